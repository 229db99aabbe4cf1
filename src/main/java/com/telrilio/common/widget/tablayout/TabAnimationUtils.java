/*
 * Shares one FastOutSlowInInterpolator for tab animations and provides an integer lerp between two
 * values.
 */
package com.telrilio.common.widget.tablayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

class TabAnimationUtils {

    static final Interpolator interpolator;

    static {
        interpolator = new FastOutSlowInInterpolator();
    }

    /**
     * The result is rounded to the nearest integer, so lerp(10, 20, 0.25f) gives 10 + round(2.5) =
     * 13; a fraction outside 0 to 1 extrapolates past either end.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}

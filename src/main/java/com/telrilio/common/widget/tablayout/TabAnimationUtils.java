package com.telrilio.common.widget.tablayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.a.a.c_2;

class TabAnimationUtils {

    static final Interpolator interpolator;

    static {
        new LinearInterpolator();
        // Of the interpolators created here, only this one is kept in the field.
        interpolator = new androidx.interpolator.a.a.b_2();
        new androidx.interpolator.a.a.a();
        new c_2();
        new DecelerateInterpolator();
    }

    /**
     * Rounds the scaled distance: lerp(0, 10, 0.25f) gives 3, because 2.5 rounds up.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}

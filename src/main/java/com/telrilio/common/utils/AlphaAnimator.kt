/*
 * Fades a view's alpha between two values over the given milliseconds, optionally attaching a
 * listener, and starts the animation at once.
 */
package com.telrilio.common.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

fun animateAlpha(v: View, fromAlpha: Float, toAlpha :Float,
                 duration: Long,
                 listener: Animator.AnimatorListener? = null): Unit {
    return with(ObjectAnimator.ofFloat(v, View.ALPHA,fromAlpha,toAlpha)){
        this.duration = duration
        listener?.let { addListener(listener) }
        start()
    }
}

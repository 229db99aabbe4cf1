/*
 * TextView helpers that turn on fake bold through the text paint and place a single drawable on
 * the left or right at its intrinsic size.
 */
package com.telrilio.common.extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.fakeBoldText() {
    paint.isFakeBoldText = true
}

/**
 * 在TextView左侧设置Drawable
 *
 * @param drawable        要设置的Drawable
 */
fun TextView.setDrawableLeft(drawable: Drawable){
    // Passing null for the other three sides clears any drawables already set there.
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null , null)
}

/**
 * 在TextView右侧设置Drawable
 *
 * @param drawable        要设置的Drawable
 */
fun TextView.setDrawableRight(drawable: Drawable){
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

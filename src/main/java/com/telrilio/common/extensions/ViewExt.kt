/*
 * Margin and padding shortcuts for View; the one-axis padding setters keep the current values on
 * the other axis.
 */
package com.telrilio.common.extensions

import android.view.View
import android.view.ViewGroup

fun View.setMarginTop(topMargin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.topMargin = topMargin
        // Assigning layoutParams again makes the view lay out with the new margin; views without
        // margin params are left unchanged.
        layoutParams = this
    }
}

fun View.setPadding(horizontal: Int, vertical: Int) {
    setPadding(horizontal, vertical, horizontal, vertical)
}

fun View.setPaddingHorizontal(padding: Int) {
    setPadding(padding, paddingTop, padding, paddingBottom)
}

fun View.setPaddingVertical(padding: Int) {
    // Uses start/end padding, while setPaddingHorizontal sets left/right.
    setPaddingRelative(paddingStart, padding, paddingEnd, padding)
}

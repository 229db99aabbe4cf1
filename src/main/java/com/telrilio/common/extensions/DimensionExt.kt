/*
 * Converts dp and sp integers to whole pixels using the system display metrics.
 */
package com.telrilio.common.extensions

import android.content.res.Resources

fun Int.dpToPx(): Int {
    val density = Resources.getSystem().displayMetrics.density
    // Adding 0.5 rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
    return (this * density + 0.5f).toInt()
}

fun Int.spToPx(): Int {
    val density = Resources.getSystem().displayMetrics.scaledDensity
    return (this * density + 0.5f).toInt()
}

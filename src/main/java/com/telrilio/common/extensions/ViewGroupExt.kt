/*
 * Inflates a layout with this group as parent, so its layout params apply; nothing is attached by
 * default.
 */
package com.telrilio.common.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes,this,attachToRoot)
}

/*
 * Chooses the foreground overlay of a preview thumbnail from whether the image equals current and
 * whether current is marked cancelled.
 */
@file:JvmName("PreviewForegroundBinder")

package com.telrilio.common.modules.image.select

import android.widget.FrameLayout
import com.telrilio.common.R
import com.telrilio.common.entries.Image
import com.telrilio.common.extensions.findDrawable

/**
 *<pre>
 *    desc   : 图片顶部前景数据绑定器
 *</pre>
 */
fun updatePreviewForeground(view:FrameLayout, image: Image?, current: Image) {
    // When they are equal, the overlay shows current as unselected or selected. Otherwise, a
    // cancelled current gives the not-current unselected shape, and any other case gives a
    // transparent one. A null image always takes the second branch.
    val drawable  = view.context.findDrawable(if(image == current) if(current.cancelSelected) R.drawable.shape_preview_image_current_unselected else R.drawable.shape_preview_image_current_selected
    else if(current.cancelSelected) R.drawable.shape_preview_image_not_current_unselected else R.drawable.shape_transparent)
    view.foreground = drawable
}

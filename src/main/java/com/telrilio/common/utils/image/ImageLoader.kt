/*
 * Builds the Glide request options for one ImageView load and passes them, with the placeholder
 * and disk strategy, to the loadUrl extension. Every load is center-cropped, and a corner radius
 * adds a GlideCorner transform after the crop. Null arguments fall back to defaults.
 */
package com.telrilio.common.utils.image

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.telrilio.common.extensions.loadUrl
import com.telrilio.common.utils.glide.corner.GlideCorner

object ImageLoader {

    /**
     * 加载图片的具体实现
     *
     * @param view 需要显示图片的imageView
     * @param uri 图片地址
     * @param placeHolder 预览图
     * @param corner 圆角
     * @param cornerPosition 需要圆角的位置，默认四边都需要启用圆角
     * @param extraRequestOption 额外的glide控制选项
     * @param cacheMode 缓存模式，默认采用自动策略
     */
    @JvmStatic
    fun loadImage(view: ImageView, uri: Uri?, placeHolder: Drawable?,
                  corner: Int?, cornerPosition: GlideCorner.Position?,
                  extraRequestOption: RequestOptions?, cacheMode: DiskCacheStrategy?) {
        // With a radius but no position, all corners are rounded.
        val glidePosition = cornerPosition ?: GlideCorner.Position.All
        val defaultRoundOptions =
                if (corner == null) {
                    RequestOptions.centerCropTransform()
                } else {
                    RequestOptions()
                            .transform(CenterCrop(), GlideCorner(corner, glidePosition))
                }
        extraRequestOption?.let { defaultRoundOptions.apply(it) }
        // When no strategy is given, Glide's AUTOMATIC disk caching is used.
        val diskStrategy = cacheMode ?: DiskCacheStrategy.AUTOMATIC
        view.loadUrl(uri, defaultRoundOptions, placeHolder, diskStrategy)
    }
}

/*
 * Loads images into an ImageView with Glide from either a Uri or a URL string. Each shorter
 * overload passes a null listener, or turns a placeholder resource into a drawable, and then hands
 * off to one of the two full overloads. The full overloads build request options from the
 * placeholder plus the caller's options, then start a load bound to the view's context.
 */
package com.telrilio.common.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

/**
 * @param uri Uri
 * @param listener RequestListener<Drawable>?
 * @param options RequestOptions
 * @param placeholder Drawable?
 * @param cacheMode DiskCacheStrategy
 */
@SuppressLint("CheckResult")
fun ImageView.loadUrl(uri: Uri?,
                      listener: RequestListener<Drawable>?,
                      options: RequestOptions,
                      placeholder: Drawable?,
                      cacheMode: DiskCacheStrategy
) {
    // A null Uri starts no request, so the view keeps whatever it already shows; the String
    // overloads have no such check and pass a null URL on to Glide.
    if (uri == null) {
        return
    }
    // Placeholder options are created first and the caller's options are merged on top, so a
    // placeholder set inside options wins over the drawable argument.
    val requestOptions = (placeholder?.let { RequestOptions.placeholderOf(it) } ?: RequestOptions())
        .apply(options)
    // diskCacheStrategy is set before apply(requestOptions), so a strategy given inside options
    // replaces cacheMode.
    Glide.with(context)
        .load(uri)
        .diskCacheStrategy(cacheMode)
        .apply(requestOptions)
        .addListener(listener)
        .into(this)
}
@SuppressLint("CheckResult")
fun ImageView.loadUrl(uri: Uri?, options: RequestOptions, placeholder: Drawable?, cacheMode: DiskCacheStrategy) {
    loadUrl(uri, null, options, placeholder, cacheMode)
}
/*加载url*/
@SuppressLint("CheckResult")
fun ImageView.loadUrl(url: String?,
                      listener: RequestListener<Drawable>?,
                      options: RequestOptions,
                      placeholder: Drawable?,
                      cacheMode: DiskCacheStrategy
) {
    val requestOptions = (placeholder?.let { RequestOptions.placeholderOf(it) } ?: RequestOptions()).apply(options)
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(cacheMode)
        .apply(requestOptions)
        .addListener(listener)
        .into(this)
}
@SuppressLint("CheckResult")
fun ImageView.loadUrl(imageUrl: String?, requestOptions: RequestOptions = RequestOptions.centerCropTransform(), placeholderDrawableRes: Int = -1, cacheMode: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC) {
    // The resource id, including the default -1, goes to findDrawable unchanged; with center crop
    // and automatic disk caching as defaults, a call needs only the URL.
    loadUrl(imageUrl, requestOptions, context.findDrawable(placeholderDrawableRes), cacheMode)
}

@SuppressLint("CheckResult")
fun ImageView.loadUrl(url: String?, options: RequestOptions, placeholder: Drawable?, cacheMode: DiskCacheStrategy) {
    loadUrl(url, null, options, placeholder, cacheMode)
}

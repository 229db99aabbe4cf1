/*
 * Configures a WebView with JavaScript on, UTF-8 as the default text encoding, no cache, and mixed
 * content in compatibility mode.
 */
package com.telrilio.common.utils

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
fun WebView?.webSettings(overviewWithScreen: Boolean = true) {
    // A null WebView is left untouched.
    if (this == null) {
        return
    }
    with(settings) {
        // Passing false turns off both wide viewport and overview mode.
        useWideViewPort = overviewWithScreen
        loadWithOverviewMode = overviewWithScreen
        javaScriptEnabled = true
        defaultTextEncodingName = "utf-8"
        // Every load goes to the network, and nothing is kept in an app cache.
        cacheMode = WebSettings.LOAD_NO_CACHE
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
}

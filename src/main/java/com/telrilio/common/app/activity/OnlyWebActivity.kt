/*
 * Web page activity. onCreate sets getLayoutId's layout, and through BaseActivity that reads the
 * title and URL extras, then sets up the top bar and WebView and starts loading. A custom
 * WebViewClient records main-frame load failures, which change back-key handling and call the
 * onLoadFailed hook. Downloads are handed to another app.
 */
package com.telrilio.common.app.activity

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.LayoutRes
import com.telrilio.common.R
import com.telrilio.common.extensions.setLightStatusBar
import com.telrilio.common.utils.webSettings
import com.telrilio.common.widget.TopBar

open class OnlyWebActivity : BaseActivity() {

    private var title: String? = null

    private var url: String? = null

    private var webView: WebView? = null

    private var loadFailed: Boolean = false

    override fun readIntentExtras() {
        super.readIntentExtras()
        // The page to open is read from the key_content extra; either value is null when its extra
        // is absent.
        title = intent.getStringExtra("key_title")
        url = intent.getStringExtra("key_content")
    }

    override fun initViews() {
        super.initViews()
        // The layout must contain views with ids topBar and webView; the title extra is shown in
        // the top bar.
        findViewById<TopBar>(R.id.topBar).setOnTopBarListener(this)
        findViewById<TopBar>(R.id.topBar).setText(title)
        webView = findViewById<WebView>(R.id.webView)
        initWebSettings()
        webView?.webViewClient = createWebViewClient()
        webView?.loadUrl(url)
        // Downloads are not handled in the WebView; the download URL is sent out as a browsable
        // VIEW intent.
        webView?.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        setLightStatusBar()
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.activity_base_only_web
    }

    open fun createWebViewClient(): WebViewClient {
        return WebErrorClient()
    }

    open fun initWebSettings() {
        webView.webSettings()
    }

    open fun onLoadFailed() {

    }

    /**
     * Back steps through web history. The activity's default back handling runs instead when there
     * is no WebView, no history, or a main-frame load has failed.
     */
    override fun onBackPressed() {
        if (webView == null || !webView!!.canGoBack() || loadFailed)
            super.onBackPressed()
        else {
            webView?.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused and resumed together with the activity.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    private inner class WebErrorClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Only main-frame failures count; errors for images, scripts or other subresources
            // leave loadFailed unchanged.
            if (request?.isForMainFrame == true) {
                loadFailed = true
                onLoadFailed()
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (request?.isForMainFrame == true) {
                loadFailed = true
                onLoadFailed()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The default returns false, so the WebView loads every link itself.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}

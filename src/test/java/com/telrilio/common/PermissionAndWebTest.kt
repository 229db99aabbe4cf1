/*
 * Covers the permission request task and the web page activity. The permission test starts a task
 * from a real activity, answers the system dialog through answerPermissionRequest, and checks the
 * single PermissionDetail the callback receives. It then answers a second request by hand through
 * RequestPermissionActivity. The web tests build OnlyWebActivity from title and content extras and
 * use Robolectric's WebView shadow to fire its client and download listener.
 */
package com.telrilio.common

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.TextView
import com.telrilio.common.app.activity.OnlyWebActivity
import com.telrilio.common.utils.permission.PermissionDetail
import com.telrilio.common.utils.permission.PermissionTaskFactory
import com.telrilio.common.utils.permission.RequestPermissionActivity
import com.telrilio.common.widget.TopBar
import com.telrilio.noah.LOCATION_PERMISSIONS
import com.telrilio.noah.R
import com.telrilio.noah.answerPermissionRequest
import com.telrilio.noah.idle
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs C4 and C5: the permission request and the web page screen.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionAndWebTest {

    @Test
    fun permissionTaskReportsTheDeniedPermissionsOnce() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val results = mutableListOf<PermissionDetail>()
        // Asks for both location permissions; the callback adds every PermissionDetail it
        // receives, so results.single() shows it fired once.
        PermissionTaskFactory.createTask(about).permissions(*LOCATION_PERMISSIONS).callback { results.add(it) }.start()
        answerPermissionRequest(about, denied = setOf(LOCATION_PERMISSIONS[1]))
        val detail = results.single()
        // With one permission denied, status is 1 and the detail splits the requested permissions
        // into granted and denied lists.
        assertEquals(1, detail.status)
        assertEquals(listOf(LOCATION_PERMISSIONS[0]), detail.granted)
        assertEquals(listOf(LOCATION_PERMISSIONS[1]), detail.denied)
        assertTrue(PermissionTaskFactory.hasPermissions(about, LOCATION_PERMISSIONS[0]))

        // an interrupted request answers with no permissions and no results
        PermissionTaskFactory.createTask(about).permissions(*LOCATION_PERMISSIONS).callback { results.add(it) }.start()
        // The task runs through a separate RequestPermissionActivity started from about; building
        // it from that started intent lets the test answer its request directly.
        val asking = Robolectric.buildActivity(RequestPermissionActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        // Empty permission and result arrays stand for an interrupted request; one more detail is
        // expected, again with status 1.
        asking.onRequestPermissionsResult(shadowOf(asking).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        idle()
        assertEquals(listOf(1, 1), results.map { it.status })
    }

    @Test
    fun webPageShowsItsTitleAndAfterAFailedLoadBackCloses() {
        val intent = Intent().putExtra("key_title", "Help").putExtra("key_content", "http://127.0.0.1:9/help.html")
        val web = Robolectric.buildActivity(OnlyWebActivity::class.java, intent).setup().get()
        // Top bar child 1 is the title view, filled from the key_title extra.
        assertEquals("Help", (web.findViewById<TopBar>(R.id.topBar).getChildAt(1) as TextView).text)
        val webView = web.findViewById<WebView>(R.id.webView)
        // The key_content extra is loaded as the page URL.
        assertEquals("http://127.0.0.1:9/help.html", shadowOf(webView).lastLoadedUrl)
        // Back history is made available, so only the error handling can explain back not going
        // back.
        shadowOf(webView).setCanGoBack(true)
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("http://127.0.0.1:9/help.html")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A 404 for the main frame, passed to the activity's own WebViewClient.
        shadowOf(webView).webViewClient.onReceivedHttpError(
            webView, request, WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null)
        )
        web.onBackPressed()
        // After the failed load, back skips goBack and finishes the activity even though the view
        // can go back.
        assertEquals(0, shadowOf(webView).goBackInvocations)
        assertTrue(web.isFinishing)
    }

    @Test
    fun downloadsAreHandedToAViewer() {
        val intent = Intent().putExtra("key_title", "Help").putExtra("key_content", "http://127.0.0.1:9/help.html")
        val web = Robolectric.buildActivity(OnlyWebActivity::class.java, intent).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        // The listener receives the URL, user agent, content disposition, MIME type and length;
        // the activity is expected to start a VIEW intent on the URL.
        shadowOf(webView).downloadListener.onDownloadStart("http://127.0.0.1:9/manual.pdf", "", "", "application/pdf", 10)
        val viewer = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("http://127.0.0.1:9/manual.pdf", viewer.dataString)
    }
}

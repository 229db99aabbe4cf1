/*
 * Robolectric tests run the splash screen of an app whose packed channel is baidu, where answering
 * the start-up permission request brings up PrivacyAgreementDialog. startToDialog returns the
 * splash together with the showing dialog. From there a test agrees, which is stored so that a
 * later start goes straight on to the main screen; presses back, which refuses and closes the
 * splash with nothing stored; or follows the privacy link to a web screen, where back steps
 * through the page history before closing.
 */
package com.telrilio.noah.modules

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.telrilio.common.widget.TopBar
import com.telrilio.noah.R
import com.telrilio.noah.answerPermissionRequest
import com.telrilio.noah.bleReadyPhone
import com.telrilio.noah.idle
import com.telrilio.noah.latestDialog
import com.telrilio.noah.modules.base.AppOnlyWebActivity
import com.telrilio.noah.modules.init.SplashActivity
import com.telrilio.noah.modules.main.MainActivity
import com.telrilio.noah.packChannel
import com.telrilio.noah.widget.dialog.PrivacyAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app packed for the "baidu" channel, which asks for the privacy agreement first.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyAgreementTest {

    @Before
    fun baiduChannel() {
        // Writes the channel JSON that the app's channel reader returns; it must come before any
        // activity starts so the splash reads baidu.
        packChannel("""{"channel":"baidu","id":"7"}""")
        bleReadyPhone()
    }

    /**
     * Fails at once unless the newest dialog is a showing PrivacyAgreementDialog, so each test
     * begins at the prompt.
     */
    private fun startToDialog(): Pair<SplashActivity, PrivacyAgreementDialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        answerPermissionRequest(splash)
        val dialog = latestDialog() as PrivacyAgreementDialog
        assertTrue(dialog.isShowing)
        return splash to dialog
    }

    @Test
    fun agreeingIsStoredAndLeadsToMainScreen() {
        val (splash, dialog) = startToDialog()
        dialog.findViewById<TextView>(R.id.submit).performClick()
        assertFalse(dialog.isShowing)
        // Agreeing turns canShowPrivacyAgreement false; this is the stored state that a later
        // start reads.
        assertFalse(PrivacyAgreementDialog.canShowPrivacyAgreement())
        // idle(2000) covers the splash delay before the main screen is started.
        idle(2000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        answerPermissionRequest(again)
        // The second start shows no new dialog, since latestDialog is still the first, dismissed
        // one.
        assertSame(dialog, latestDialog())
        idle(2000)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun backRefusesAndClosesTheSplash() {
        val (splash, dialog) = startToDialog()
        // Back on the dialog counts as refusal: the splash finishes, nothing starts even three
        // seconds later, and the agreement stays unaccepted.
        dialog.onBackPressed()
        assertTrue(splash.isFinishing)
        idle(3000)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(PrivacyAgreementDialog.canShowPrivacyAgreement())
    }

    @Test
    fun linkOpensThePrivacyPageWhoseBackWalksHistoryThenCloses() {
        val (splash, dialog) = startToDialog()
        val content = dialog.findViewById<TextView>(R.id.content)
        // The content must hold exactly one clickable span, the privacy link; single() fails on
        // none or on several.
        val span = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java).single()
        span.onClick(content)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(AppOnlyWebActivity::class.java.name, intent.component?.className)

        val web = Robolectric.buildActivity(AppOnlyWebActivity::class.java, intent).setup().get()
        // Child 1 of the top bar is the title view, which must read the page title.
        assertEquals("隐私协议", (web.findViewById<TopBar>(R.id.topBar).getChildAt(1) as TextView).text)
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://img.example/privacy.html", shadowOf(webView).lastLoadedUrl)
        // Fakes one history entry: while canGoBack is true, back calls goBack once and the screen
        // stays; once it is false, back finishes the screen.
        shadowOf(webView).pushEntryToHistory("https://img.example/privacy.html#terms")
        shadowOf(webView).setCanGoBack(true)
        web.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}

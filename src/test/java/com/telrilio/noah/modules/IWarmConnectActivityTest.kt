/*
 * Tests the warmer connect screen from scanning through connecting, including the not-found
 * timeout, retry and a dropped link. Each test gets a fresh OTA server and fake warmer from setUp,
 * and tearDown closes the server. The screen is driven by advertising from the fake warmer,
 * clicking submit and running the main looper. waitUntil covers results that come from Bluetooth
 * or server worker threads.
 */
package com.telrilio.noah.modules

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telrilio.noah.R
import com.telrilio.noah.app
import com.telrilio.noah.otaServerAndWarmer
import com.telrilio.noah.idle
import com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsActivity
import com.telrilio.noah.stubs.FakeWarmer
import com.telrilio.noah.stubs.OtaServer
import com.telrilio.noah.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IWarmConnectActivityTest {

    private lateinit var server: OtaServer
    private lateinit var warmer: FakeWarmer

    @Before
    fun setUp() {
        // Destructures the pair into the fields; this call also makes the phone Bluetooth-ready.
        otaServerAndWarmer().let { (server, warmer) -> this.server = server; this.warmer = warmer }
    }

    @After
    fun tearDown() = server.close()

    private fun IWarmConnectActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not visible.
     */
    private fun IWarmConnectActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun scanningFindsTheWarmerThenConnectsAndBinds() {
        val screen = Robolectric.buildActivity(IWarmConnectActivity::class.java).setup().get()
        assertTrue(screen.visible(R.id.connectingContainer))
        assertEquals(app.getString(R.string.warm_scaning), screen.text(R.id.ingView))
        // The spinner animator is read from the view's tag, where the screen keeps it.
        val spinner = screen.findViewById<View>(R.id.connectingImage).tag as ObjectAnimator
        assertEquals("rotation" to 800L, spinner.propertyName to spinner.duration)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.connectTipsContainer).visibility)

        // Advertising only after the screen has started shows that a warmer appearing mid-scan is
        // found.
        warmer.advertise()
        idle()
        assertTrue(screen.visible(R.id.connectTipsContainer))
        assertEquals(app.getString(R.string.connect), screen.text(R.id.submit))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.connectStep3).visibility)

        screen.findViewById<Button>(R.id.submit).performClick()
        idle()
        assertEquals(app.getString(R.string.warm_connecting), screen.text(R.id.ingView))
        // connected, services found: the version-read and notify jobs run against the warmer
        waitUntil { server.checks.isNotEmpty() }
        // Exactly one check was made, and it carried these two values.
        assertEquals("V5_ED" to "V1.30", server.checks.single())
        waitUntil { warmer.notifying }
        waitUntil { screen.isFinishing }
        // Collects every started activity until none are left, so the assertion also proves that
        // nothing else was started.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        assertEquals(listOf(IWarmSettingsActivity::class.java.name), started.map { it.component?.className })

        // Frames that arrive after the hand-over still reach the screen: this one leaves the
        // not-found text hidden, and the next one replaces it with the failure text and a retry
        // button.
        warmer.notify(byteArrayOf('C'.code.toByte(), 'G'.code.toByte(), 0x01, 0x00, 0x01))
        idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.unfindWarm).visibility)
        warmer.notify(byteArrayOf('C'.code.toByte(), 'G'.code.toByte(), 0x02, 0x00, 0x00))
        idle()
        assertEquals(app.getString(R.string.warm_connect_failed), screen.text(R.id.unfindWarm))
        assertEquals(app.getString(R.string.retry), screen.text(R.id.submit))
    }

    @Test
    fun noWarmerInSixtySecondsIsNotFoundAndRetryScansAgain() {
        val screen = Robolectric.buildActivity(IWarmConnectActivity::class.java).setup().get()
        // At 59 seconds of looper time the screen is still scanning; the next second reaches the
        // 60 second limit.
        idle(59_000)
        assertEquals(app.getString(R.string.warm_scaning), screen.text(R.id.ingView))
        idle(1_000)
        assertTrue(screen.visible(R.id.unfindWarm))
        assertEquals(app.getString(R.string.unfind_warm), screen.text(R.id.unfindWarm))
        assertEquals(app.getString(R.string.retry), screen.text(R.id.submit))

        // The warmer advertises before retry, so the new scan finds it and offers connect again.
        warmer.advertise()
        screen.findViewById<Button>(R.id.submit).performClick()
        idle()
        assertEquals(app.getString(R.string.connect), screen.text(R.id.submit))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.unfindWarm).visibility)
    }

    @Test
    fun aDroppedLinkFailsTheConnection() {
        val screen = Robolectric.buildActivity(IWarmConnectActivity::class.java).setup().get()
        // found while scanning, as a phone reports it
        warmer.advertise()
        idle()
        screen.findViewById<Button>(R.id.submit).performClick()
        waitUntil { server.checks.isNotEmpty() }
        // The link is dropped only after the version check reached the server, so it was up.
        warmer.dropConnection()
        idle()
        assertEquals(app.getString(R.string.warm_connect_failed), screen.text(R.id.unfindWarm))
        assertEquals(app.getString(R.string.retry), screen.text(R.id.submit))
        // the finished scan's timeout does not turn the failure into "not found"
        idle(60_000)
        assertEquals(app.getString(R.string.warm_connect_failed), screen.text(R.id.unfindWarm))
    }
}

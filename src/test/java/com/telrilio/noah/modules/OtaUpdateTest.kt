/*
 * Robolectric tests run the firmware update that follows a connection made through the connect
 * screen to a FakeWarmer, against an OtaServer that holds releases by key. OtaFixture gives each
 * test a fresh server and warmer, clears OtaManager's status first and closes the server
 * afterwards. Its newVersionDialog waits for the prompt that a newer release brings up. The tests
 * follow these paths: download, progress, the bytes the warmer received and the success toast;
 * cancel, which leads to the control screen; a skipped check after a recent update; the error-code
 * toast when writes fail; the unlock-then-firmware route for version 1.1; and the Ghid device's
 * prompt without cancel. NewOtaVersionPromptTest checks on which calls the prompt is allowed for
 * each key.
 */
package com.telrilio.noah.modules

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.telrilio.common.utils.StorageUtils
import com.telrilio.noah.R
import com.telrilio.noah.app
import com.telrilio.noah.otaServerAndWarmer
import com.telrilio.noah.connectThroughConnectScreen
import com.telrilio.noah.idle
import com.telrilio.noah.latestDialog
import com.telrilio.noah.latestToast
import com.telrilio.noah.manager.OtaManager
import com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsActivity
import com.telrilio.noah.stubs.FakeWarmer
import com.telrilio.noah.stubs.OtaServer
import com.telrilio.noah.waitUntil
import com.telrilio.noah.widget.dialog.NewOtaVersionDialog
import com.telrilio.noah.widget.dialog.OtaDownloadDialog
import com.telrilio.noah.widget.dialog.OtaProgressDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The firmware update that the connect screen runs, against the warmer and OTA server stand-ins.
 */
abstract class OtaFixture {
    protected lateinit var server: OtaServer
    protected lateinit var warmer: FakeWarmer
    /**
     * Byte patterns that change with the index, so assertArrayEquals catches a byte that is
     * dropped, repeated or moved; 300 firmware bytes need many packets to send.
     */
    protected val unlock = ByteArray(100) { (it * 3).toByte() }
    protected val firmware = ByteArray(300) { (it * 7).toByte() }

    @Before
    fun setUp() {
        otaServerAndWarmer().let { (server, warmer) -> this.server = server; this.warmer = warmer }
        // OtaManager.instance outlives a single test, so an earlier update's status is cleared
        // first; otherwise isOtaSuccess could already be true when a test starts.
        OtaManager.instance.resetStatus()
    }

    @After
    fun tearDown() = server.close()

    protected fun newVersionDialog(): NewOtaVersionDialog {
        // The prompt comes after a connection and a server check that run off the main thread, so
        // the test polls for it instead of idling once.
        waitUntil { latestDialog() is NewOtaVersionDialog }
        return latestDialog() as NewOtaVersionDialog
    }

    /**
     * Drains the screen's started intents in order, as class names, leaving the queue empty.
     */
    protected fun startedScreens(screen: IWarmConnectActivity) =
        generateSequence { shadowOf(screen).nextStartedActivity }.map { it.component?.className }.toList()
}

@RunWith(RobolectricTestRunner::class)
class OtaUpdateTest : OtaFixture() {

    @Test
    fun newerFirmwareIsDownloadedFlashedAndTheScreenCloses() {
        // Registered under "V5_ED", the key a warmer with default settings is checked under;
        // release version 1.5 must rank above the warmer's version for the prompt to appear.
        server.releases["V5_ED"] = OtaServer.Release(1.5f, unlock, firmware)
        warmer.advertise()
        val screen = connectThroughConnectScreen()
        val dialog = newVersionDialog()
        // A normal device's prompt offers cancel, unlike the Ghid case, where cancel is GONE.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cancel).visibility)
        dialog.findViewById<TextView>(R.id.submit).performClick()
        idle()
        assertTrue(latestDialog() is OtaDownloadDialog)
        // The connect screen's container is hidden while the download dialog shows.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.container).visibility)

        waitUntil { latestDialog() is OtaProgressDialog }
        val progress = latestDialog() as OtaProgressDialog
        // Allows up to 20 seconds, because packets are written one by one, each waiting for its
        // write callback, until the warmer holds as many bytes as the firmware.
        waitUntil(20_000) { warmer.firmware.size() == firmware.size }
        waitUntil { progress.findViewById<ProgressBar>(R.id.progressBar).progress == 100 }
        assertEquals("100%", progress.findViewById<TextView>(R.id.progressText).text.toString())
        assertArrayEquals(firmware, warmer.firmware.toByteArray())
        // The file OtaManager downloaded must equal both the release and what the warmer received.
        assertArrayEquals(firmware, OtaManager.newFile.readBytes())

        // The stored time of the last update turns positive only after a success; idle(1000) then
        // runs a second of queued main-looper work, after which the toast and finish must have
        // happened.
        waitUntil { StorageUtils["key_last_ota_date_time", 0L] > 0L }
        idle(1000)
        assertEquals(app.getString(R.string.ota_update_success), latestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cancellingOpensTheControlScreen() {
        server.releases["V5_ED"] = OtaServer.Release(1.5f, unlock, firmware)
        warmer.advertise()
        val screen = connectThroughConnectScreen()
        newVersionDialog().findViewById<TextView>(R.id.cancel).performClick()
        idle()
        // Cancel must start exactly one screen, the settings screen.
        assertEquals(listOf(IWarmSettingsActivity::class.java.name), startedScreens(screen))
    }

    @Test
    fun aRecentUpdateSkipsTheCheck() {
        // Stamps the last update as ten seconds ago, which counts as recent, so the connect screen
        // goes to settings and never asks the server; checks stays empty.
        StorageUtils.put("key_last_ota_date_time", System.currentTimeMillis() - 10_000)
        server.releases["V5_ED"] = OtaServer.Release(1.5f, unlock, firmware)
        warmer.advertise()
        val screen = connectThroughConnectScreen()
        waitUntil { screen.isFinishing }
        assertEquals(listOf(IWarmSettingsActivity::class.java.name), startedScreens(screen))
        assertTrue(server.checks.isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class OtaFailureTest : OtaFixture() {

    @Test
    fun aFailingFlashToastsItsErrorCode() {
        server.releases["V5_ED"] = OtaServer.Release(1.5f, unlock, firmware)
        warmer.advertise()
        connectThroughConnectScreen()
        val dialog = newVersionDialog()
        // Writes are refused only once the prompt shows, so the connection and the version check
        // still succeed and only the flash fails.
        warmer.refuseWrites()
        dialog.findViewById<TextView>(R.id.submit).performClick()
        waitUntil(20_000) { latestToast()?.startsWith(app.getString(R.string.ota_update_failed)) == true }
        // The toast joins the failure text and the error code in brackets; this refusal must
        // produce "(ERROR:4)".
        assertEquals(app.getString(R.string.ota_update_failed) + "(ERROR:4)", latestToast())
    }
}

@RunWith(RobolectricTestRunner::class)
class OtaLegacyFirmwareTest : OtaFixture() {

    @Test
    fun oldFirmwareIsUnlockedThenUpdatedAsGhid() {
        // With version text "V:1.1;" the warmer is checked under key "Test" as "V1.10" (see the
        // last assertion), and the unlock image is flashed before the firmware.
        warmer.versionText = "V:1.1;"
        warmer.unlockImage = unlock
        server.releases["Test"] = OtaServer.Release(1.5f, unlock, firmware)
        warmer.advertise()
        val screen = connectThroughConnectScreen()
        newVersionDialog().findViewById<TextView>(R.id.submit).performClick()
        // the unlock image goes first; the warmer restarts as "Ghid" and takes the firmware
        waitUntil(30_000) { OtaManager.instance.isOtaSuccess() }
        // isOtaSuccess is already true after the unlock image, yet the screen stays open because
        // the firmware step still follows; idle(600) lets the warmer come back under its new name.
        assertFalse(screen.isFinishing)
        idle(600)
        assertEquals("Ghid", warmer.device.name)
        assertArrayEquals(unlock, OtaManager.unlockFile.readBytes())
        waitUntil(30_000) { warmer.firmware.size() == firmware.size }
        assertArrayEquals(firmware, warmer.firmware.toByteArray())
        waitUntil { StorageUtils["key_last_ota_date_time", 0L] > 0L }
        idle(1000)
        assertEquals(app.getString(R.string.ota_update_success), latestToast())
        assertTrue(screen.isFinishing)
        // The first check the server saw is the one under "Test", with 1.1 sent as "V1.10", two
        // decimals.
        assertEquals("Test" to "V1.10", server.checks.first())
    }
}

@RunWith(RobolectricTestRunner::class)
class OtaGhidDeviceTest : OtaFixture() {

    @Test
    fun aGhidDeviceIsCheckedAsOldWithoutCancel() {
        // the version goes out with a point where the phone writes decimals with a comma
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        // The name "Ghid" selects the old-device path, and its version, 1.1, is stored under the
        // device's address rather than read from the device.
        val ghid = FakeWarmer(name = "Ghid")
        StorageUtils.put(ghid.address, 1.1f)
        server.releases["Old"] = OtaServer.Release(1.5f, unlock, firmware)
        ghid.advertise()
        val screen = org.robolectric.Robolectric.buildActivity(IWarmConnectActivity::class.java).setup().get()
        val dialog = newVersionDialog()
        // Exactly one check, under key "Old", where the stored 1.1 goes out as "V1.10" even with a
        // German default locale.
        assertEquals("Old" to "V1.10", server.checks.single())
        // The old-device prompt hides cancel entirely, so the update cannot be declined, and the
        // screen stays open behind it.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancel).visibility)
        assertFalse(screen.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class NewOtaVersionPromptTest {

    @Test
    fun promptsOnTheFirstFourthNinthAndSixteenthTimePerKey() {
        // Asks twenty times with one key and keeps the call numbers that returned true: 1, 4, 9
        // and 16, the squares, so the gaps between prompts grow; every call is counted, shown or
        // not.
        val shown = (1..20).filter { NewOtaVersionDialog.shouldShowPrompt("url+device") }
        assertEquals(listOf(1, 4, 9, 16), shown)
        // Another key keeps its own count, so its first call is allowed.
        assertTrue(NewOtaVersionDialog.shouldShowPrompt("other"))
    }
}

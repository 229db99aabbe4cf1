/*
 * Robolectric tests start the main screen on a phone prepared by bleReadyPhone, answer the
 * permission request it makes on start, and check where each path of the add button leads. With
 * Bluetooth, location and scan permission ready it opens the connect screen; otherwise it shows a
 * dialog that leads to the location settings, asks for the scan permission again, or sends the
 * system request to switch Bluetooth on and acts on the accepted or cancelled result. Other tests
 * cover the top bar's link to the about screen, exiting with two back presses, and the dialog that
 * a Bluetooth switch-off broadcast brings up. Each test reads the started intents, dialogs and
 * toasts only after idle() has run the queued main-looper work, so the order of clicks, idle and
 * reads matters.
 */
package com.telrilio.noah.modules

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telrilio.common.widget.TopBar
import com.telrilio.noah.LOCATION_PERMISSIONS
import com.telrilio.noah.R
import com.telrilio.noah.answerPermissionRequest
import com.telrilio.noah.app
import com.telrilio.noah.bleReadyPhone
import com.telrilio.noah.idle
import com.telrilio.noah.latestDialog
import com.telrilio.noah.latestToast
import com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity
import com.telrilio.noah.modules.main.MainActivity
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Builds the activity through create, start and resume, then answers the permission request it
     * made on start, refusing those in denied, so later clicks run with that answer already given.
     */
    private fun startMain(denied: Set<String> = emptySet()): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        answerPermissionRequest(main, denied)
        return main
    }

    /**
     * Clicks the add view and runs the queued main-looper tasks, so whatever the click posted (a
     * dialog, a permission request or a started screen) is in place before the test reads it.
     */
    private fun tapAdd(main: MainActivity) {
        main.findViewById<View>(R.id.add_warm).performClick()
        idle()
    }

    @Test
    fun deniedLocationPermissionToasts() {
        bleReadyPhone()
        startMain(denied = LOCATION_PERMISSIONS.toSet())
        assertEquals(app.getString(R.string.ble_permission_denied), latestToast())
    }

    @Test
    fun addWithEverythingReadyOpensTheConnectScreen() {
        bleReadyPhone()
        val main = startMain()
        // Start-up alone must start nothing, or the read after the tap could see an earlier
        // screen; nextStartedActivity also removes what it returns from the queue.
        assertNull(shadowOf(main).nextStartedActivity)
        tapAdd(main)
        assertEquals(IWarmConnectActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun addWithLocationOffAsksToOpenLocationSettings() {
        bleReadyPhone()
        // Only the GPS provider is switched off, and the test expects that alone to make the add
        // button show the location dialog instead of starting a scan.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val main = startMain()
        tapAdd(main)
        val dialog = latestDialog()!!
        assertEquals(app.getString(R.string.scan_fail_location_close), dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<Button>(R.id.positive).performClick()
        idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun addWithoutBlePermissionRequestsIt() {
        bleReadyPhone()
        // BLUETOOTH_SCAN is revoked before the screen starts, so the add button finds it missing
        // and must request it; lastRequestedPermission then holds that request.
        shadowOf(app).denyPermissions(android.Manifest.permission.BLUETOOTH_SCAN)
        val main = startMain()
        tapAdd(main)
        assertTrue(android.Manifest.permission.BLUETOOTH_SCAN in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun bluetoothOffIsEnabledThroughTheSystemRequest() {
        bleReadyPhone()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val main = startMain()
        // The location callback already asks once; the add button asks again and waits for it.
        val first = shadowOf(main).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, first.intent.action)
        assertEquals(2000, first.requestCode)
        tapAdd(main)
        // The add button's own enable request; answering it with RESULT_OK must lead straight to
        // the connect screen, so the result handler, not another tap, does the navigation.
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertEquals(IWarmConnectActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        tapAdd(main)
        // In the second round the enable request is cancelled: the screen must toast the denial
        // and start no connect screen.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent())
        assertEquals(app.getString(R.string.ble_permission_denied), latestToast())
        // Drains every started intent, because nextStartedActivity returns null once the queue is
        // empty, which ends the sequence.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == IWarmConnectActivity::class.java.name })
    }

    @Test
    fun topBarLeftOpensAboutWhichShowsTheVersion() {
        bleReadyPhone()
        val main = startMain()
        // Child 0 of the top bar is the view clicked to reach the about screen, which is then
        // built with the very intent that was started.
        main.findViewById<TopBar>(R.id.topBar).getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, intent.component?.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        assertEquals("iwarm V3.0", about.findViewById<TextView>(R.id.version).text.toString())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        bleReadyPhone()
        val main = startMain()
        // The first back press only toasts the hint and keeps the screen; the second comes without
        // any clock advance, so it falls inside the exit window and finishes the screen.
        main.onBackPressed()
        assertEquals(app.getString(R.string.click_again_to_exit), latestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun bluetoothTurnedOffShowsTheDialogWhoseYesLeavesMainAlone() {
        bleReadyPhone()
        val main = startMain()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Sends the broadcast the system sends when the adapter switches off; idle then lets the
        // receiver run and show its dialog over whichever screen is current.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        idle()
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.bt_already_close), dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<Button>(R.id.positive).performClick()
        idle()
        // The restart intent may come from either screen, so about's queue is read first and
        // main's second; either way it must start MainActivity.
        val intent = shadowOf(about).nextStartedActivity ?: shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Masks the flags so that only NEW_TASK and CLEAR_TASK are compared; the intent may carry
        // other flags, but both of these must be set so the old task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(about.isFinishing || main.isFinishing)
    }
}

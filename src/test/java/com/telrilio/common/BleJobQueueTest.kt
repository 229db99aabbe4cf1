/*
 * Exercises the singleton BLE manager under Robolectric against a FakeWarmer device. It covers
 * scanning, connection events sent to both the caller and registered callbacks, Bluetooth state
 * listeners, and a queue that runs jobs one at a time. Each test readies the simulated phone with
 * bleReadyPhone, drives the manager, then drains the main looper with idle or polls with
 * waitUntil, because callbacks arrive asynchronously. The manager instance is shared by every
 * test, so a test that adds a callback or listener also removes it.
 */
package com.telrilio.common

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.noah.app
import com.telrilio.noah.ble.WriteCommandJob
import com.telrilio.noah.bleReadyPhone
import com.telrilio.noah.constant.Command
import com.telrilio.noah.idle
import com.telrilio.noah.stubs.FakeWarmer
import com.telrilio.noah.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * Job C15: BLEManager's scanning, connection, listeners and its one-at-a-time job queue.
 */
@RunWith(RobolectricTestRunner::class)
class BleJobQueueTest {

    /**
     * A singleton, so registered callbacks and the job queue carry across tests run in the same
     * process.
     */
    private val ble = BLEManager.instance

    /**
     * Records each newState given to onConnectionStateChange in arrival order, and whether
     * discovery completed, so a test can tell which callbacks heard which events.
     */
    private class StateRecorder : BluetoothGattCallback() {
        val states = mutableListOf<Int>()
        var discovered = false
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) { states.add(newState) }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) { discovered = true }
    }

    /**
     * Readies the phone, connects to a new fake device with a fresh recorder as the caller's
     * callback, and idles so the connection and discovery callbacks have run before returning.
     */
    private fun connectedWarmer(): Pair<FakeWarmer, StateRecorder> {
        bleReadyPhone()
        val warmer = FakeWarmer()
        val caller = StateRecorder()
        ble.connect(app, warmer.address, caller)
        idle()
        return warmer to caller
    }

    @Test
    fun scanReportsTheWarmer() {
        bleReadyPhone()
        // Advertising starts before the scan, so the device is visible as soon as startScan runs.
        FakeWarmer().advertise()
        val names = mutableListOf<String?>()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) { names.add(result.device.name) }
        }
        ble.startScan(callback, ScanFilter.Builder().build(), ScanSettings.Builder().build())
        // No idle runs between start and stop, so the expected result must already be delivered by
        // the time stopScan returns.
        ble.stopScan(callback)
        // Exactly one result is expected: the fake device, which advertises under the name
        // "Button".
        assertEquals(listOf<String?>("Button"), names)
    }

    @Test
    fun connectionEventsReachTheCallerAndTheRegisteredCallbacks() {
        bleReadyPhone()
        val warmer = FakeWarmer()
        val caller = StateRecorder()
        val registered = StateRecorder()
        // Registered before connect, so it hears the same connection and discovery events as the
        // caller.
        ble.registerCallback(registered)
        ble.connect(app, warmer.address, caller)
        idle()
        assertEquals(listOf(BluetoothProfile.STATE_CONNECTED), caller.states)
        assertEquals(listOf(BluetoothProfile.STATE_CONNECTED), registered.states)
        assertTrue(caller.discovered && registered.discovered)
        // the caller's screen goes away; the registered callback still hears the link drop
        ble.disconnect(caller)
        // The drop comes after disconnect(caller), so the caller's list staying at one entry shows
        // it was detached rather than that no event was sent.
        warmer.dropConnection()
        // Removed only after the drop, so its recording includes STATE_DISCONNECTED; removing it
        // also keeps later tests on the shared manager unaffected.
        ble.unregisterCallback(registered)
        assertEquals(listOf(BluetoothProfile.STATE_CONNECTED), caller.states)
        assertEquals(listOf(BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED), registered.states)
    }

    @Test
    fun jobsRunOneAtATimeEndingAtTheirStatusOrAfter800Ms() {
        val (warmer, _) = connectedWarmer()
        // a gatt without the warmer's service: the job finds no characteristic and sets no status
        val stranger = ShadowBluetoothGatt.newInstance(ShadowBluetoothDevice.newInstance("C0:FF:EE:00:00:99"))
        val start = System.currentTimeMillis()
        // The first job targets a gatt with no matching characteristic, so it never receives a
        // write status and the queue holds the second job until its time limit passes.
        ble.addJob(WriteCommandJob(stranger, Command.buildBind()))
        ble.addJob(WriteCommandJob(warmer.gatt!!, Command.buildBindVerify()))
        waitUntil { warmer.commands.isNotEmpty() }
        val waited = System.currentTimeMillis() - start
        // The second write is expected no sooner than 950 ms after queuing, beyond the 800 ms job
        // limit, which shows the queue blocked on the first job.
        assertTrue("second job started after $waited ms", waited >= 800 + 150)
        // single() also confirms that the first job sent nothing to the warmer.
        assertEquals(Command.buildBindVerify().toList(), warmer.commands.single().toList())
        // the second job ended at its write callback: a third follows at once
        val second = System.currentTimeMillis()
        ble.addJob(WriteCommandJob(warmer.gatt!!, Command.buildChangeStatusOff()))
        waitUntil { warmer.commands.size == 2 }
        // Staying under 800 ms shows the third job did not wait out a time limit, because the
        // second job completed through its write callback.
        assertTrue(System.currentTimeMillis() - second < 800)
    }

    @Test
    fun bluetoothTurningOffReachesTheListeners() {
        val states = mutableListOf<Int>()
        val listener = object : BLEManager.Listener {
            override fun onBluetoothStateChanged(state: Int) { states.add(state) }
        }
        ble.addListener(listener)
        // Sends the adapter-state broadcast the manager's receiver listens for; idle delivers it
        // on the main looper.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        idle()
        ble.removeListener(listener)
        // Sent after removeListener, so STATE_ON must not reach the list, which is expected to
        // hold only STATE_OFF.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        idle()
        assertEquals(listOf(BluetoothAdapter.STATE_OFF), states)
    }
}

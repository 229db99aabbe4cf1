/*
 * Wraps the Android Bluetooth LE API behind one shared instance. Adapter state broadcasts fan out
 * to Listeners, and scanning goes straight to the system scanner. connect routes every GATT event
 * through one internal callback, which starts service discovery on connect and closes the GATT on
 * disconnect. That callback forwards each event to the connecting callback, then otaDevice, then
 * the registered callbacks. The companion object checks support, permissions and location.
 */
package com.telrilio.common.utils.ble

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.telrilio.common.utils.ble.job.BleJob
import com.telrilio.common.utils.permission.PermissionTaskFactory
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The app's one way to Bluetooth LE: adapter checks, scanning, one GATT connection whose events
 * reach the connecting callback, the registered callbacks and the device being flashed, and a
 * queue that runs BleJobs one at a time on a worker thread.
 */
class BLEManager private constructor() {

    /**
     * Hears every adapter state change as a BluetoothAdapter STATE_ constant, or ERROR when the
     * broadcast lacks one.
     */
    interface Listener {
        fun onBluetoothStateChanged(state: Int)
    }

    /**
     * Copy-on-write lists let the binder thread walk them while screens add or remove entries.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val callbacks = CopyOnWriteArrayList<BluetoothGattCallback>()
    /**
     * A single thread, so jobs run in the order they were added and never overlap.
     */
    private val jobQueue = Executors.newSingleThreadExecutor()
    /**
     * Only one connecting callback exists at a time; a later connect replaces it.
     */
    private var connectCallback: BluetoothGattCallback? = null
    private var otaDevice: BluetoothGattCallback? = null

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra reports ERROR.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            listeners.forEach { it.onBluetoothStateChanged(state) }
        }
    }

    /**
     * Listens to the adapter's state changes for the listeners; called once when the app starts.
     */
    fun init(context: Context) {
        // Registered on the application context, so it keeps receiving after any activity is gone.
        context.applicationContext.registerReceiver(
            stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    fun addListener(listener: Listener) {
        // Adding the same listener twice keeps one entry, so it hears each change once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun startScan(callback: ScanCallback, filter: ScanFilter, settings: ScanSettings) {
        // Does nothing when there is no adapter or Bluetooth is off, because the scanner is then
        // null.
        adapter()?.bluetoothLeScanner?.startScan(listOf(filter), settings, callback)
    }

    fun stopScan(callback: ScanCallback) {
        adapter()?.bluetoothLeScanner?.stopScan(callback)
    }

    /**
     * Connects to the device at address; its events reach callback until disconnect. A null
     * address connects nothing.
     */
    fun connect(context: Context, address: String?, callback: BluetoothGattCallback) {
        // A null address or a missing adapter returns before the callback is stored, so the
        // previous callback keeps its events; a malformed address throws from getRemoteDevice.
        val device = address?.let { adapter()?.getRemoteDevice(it) } ?: return
        connectCallback = callback
        // false makes a direct connection rather than waiting for the device to appear; every
        // connection shares gattCallback.
        device.connectGatt(context, false, gattCallback)
    }

    /**
     * Stops handing events to the callback that connected, as its screen goes away; the link
     * itself stays for the screens that follow, until disconnect(gatt).
     */
    fun disconnect(callback: BluetoothGattCallback) {
        // The check is by identity, so a callback that did not connect changes nothing.
        if (connectCallback === callback) connectCallback = null
    }

    /**
     * Drops the link; the disconnect event still reaches every callback.
     */
    fun disconnect(gatt: BluetoothGatt) {
        // This only starts the teardown; gattCallback closes the GATT when the disconnected state
        // arrives.
        gatt.disconnect()
    }

    fun registerCallback(callback: BluetoothGattCallback) {
        // A callback that is registered here and also connecting appears twice in receivers, so it
        // gets each event twice.
        callbacks.addIfAbsent(callback)
    }

    fun unregisterCallback(callback: BluetoothGattCallback) {
        callbacks.remove(callback)
    }

    /**
     * The device being flashed gets every GATT event until another one, or null, is set.
     */
    fun setOtaDevice(device: BluetoothGattCallback?) {
        // The device gets events after the connecting callback and before the registered ones.
        otaDevice = device
    }

    fun addJob(job: BleJob) {
        // The job is queued behind any running job, so a job that blocks holds up every later one.
        jobQueue.execute(job)
    }

    fun getCharacteristic(
        gatt: BluetoothGatt,
        serviceUuid: String,
        characteristicUuid: String
    ): BluetoothGattCharacteristic? {
        // Returns null when the service or the characteristic is absent; a malformed UUID string
        // throws IllegalArgumentException.
        return gatt.getService(UUID.fromString(serviceUuid))
            ?.getCharacteristic(UUID.fromString(characteristicUuid))
    }

    /**
     * Turns notifications on or off, locally and in the characteristic's 0x2902 descriptor.
     */
    fun setNotification(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, enable: Boolean) {
        gatt.setCharacteristicNotification(characteristic, enable)
        // Without the descriptor, only the local setting changes and no write is made.
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG) ?: return
        descriptor.value = if (enable) {
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        } else {
            BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }
        // The write completes later, in onDescriptorWrite, which every receiver gets.
        gatt.writeDescriptor(descriptor)
    }

    fun writeCharacteristic(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic): Boolean {
        // true only means the write was started; the result arrives in onCharacteristicWrite.
        return gatt.writeCharacteristic(characteristic)
    }

    /**
     * Built anew for each event from the current fields, so a change takes effect with the next
     * event.
     */
    private fun receivers(): List<BluetoothGattCallback> =
        listOfNotNull(connectCallback, otaDevice) + callbacks

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts before the receivers hear of the connection; its result comes
                // later, in onServicesDiscovered.
                gatt.discoverServices()
            }
            receivers().forEach { it.onConnectionStateChange(gatt, status, newState) }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The GATT is closed only after the receivers have seen the disconnect, so they
                // can still use gatt in that call. After that it cannot be reused, and a new
                // connect is needed.
                gatt.close()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            receivers().forEach { it.onServicesDiscovered(gatt, status) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            receivers().forEach { it.onCharacteristicRead(gatt, characteristic, status) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            receivers().forEach { it.onCharacteristicWrite(gatt, characteristic, status) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            receivers().forEach { it.onCharacteristicChanged(gatt, characteristic) }
        }

        @Deprecated("Deprecated in Java")
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            receivers().forEach { it.onDescriptorRead(gatt, descriptor, status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            receivers().forEach { it.onDescriptorWrite(gatt, descriptor, status) }
        }
    }

    companion object {
        const val REQUEST_ENABLE_BLE = 2000
        private const val REQUEST_BLE_PERMISSION = 2001
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * Created on first access and shared; the private constructor allows no other instance.
         */
        val instance: BLEManager by lazy { BLEManager() }

        /**
         * Returns null on a device without Bluetooth, which the checks below treat as unsupported
         * or off.
         */
        @Suppress("DEPRECATION")
        private fun adapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

        /**
         * From Android 12, scanning and connecting need their own runtime permissions; before
         * that, scan results need fine location.
         */
        private fun blePermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }

        fun isBleSupported(context: Context): Boolean =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && adapter() != null

        fun isBleEnabled(): Boolean = adapter()?.isEnabled == true

        /**
         * Asks the user to turn Bluetooth on; the answer comes to onActivityResult with code 2000.
         */
        fun enableBle(activity: Activity) {
            activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLE)
        }

        fun isLocationEnabled(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        fun hasBlePermission(context: Context): Boolean =
            PermissionTaskFactory.hasPermissions(context, *blePermissions())

        fun requestBlePermission(activity: Activity) {
            // The results arrive in onRequestPermissionsResult with request code 2001.
            ActivityCompat.requestPermissions(activity, blePermissions(), REQUEST_BLE_PERMISSION)
        }
    }
}

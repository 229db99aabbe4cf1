/*
 * Finds a BLE device by scanning, connects to it and publishes each step as a Status through
 * LiveData for the connect screen. startScan sets a 60-second timeout on a main-looper handler.
 * ScanCallBack keeps the first result named "Button" or "Ghid". For "Button" it ends the scan so
 * the user can connect, and for "Ghid" it connects at once. GattCallBack then hands the GATT to
 * IWarmManager, runs OtaManager's version check or update, and routes notifications by their type
 * byte; bind replies end in Connected or ConnectedFailed. scanResult is the state that both
 * callbacks and the public methods share.
 */
package com.telrilio.noah.modules.iwarm.connect

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelUuid
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telrilio.common.extensions.runOnMain
import com.telrilio.common.utils.log.LogUtil
import com.telrilio.common.utils.StorageUtils
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.noah.bytes.ByteUtils2
import com.telrilio.noah.bytes.unsigned.UnsignedByte
import com.telrilio.noah.constant.Command
import com.telrilio.noah.constant.UuidConstants
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.manager.OtaManager
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel

class IWarmConnectViewModel(app: Application) : AppBaseViewModel(app) {
    /**
     * startScan sets Scanning, and stopScan sets NotFound or ReadyConnect. A failed scan also
     * gives NotFound. connectToDevice sets Connecting, and a bind reply gives Connected. A failed
     * bind reply, or a disconnect outside OTA, gives ConnectedFailed.
     */
    enum class Status {
        Scanning,
        NotFound,
        ReadyConnect,
        Connected,
        Connecting,
        ConnectedFailed,
    }

    companion object {
        private const val TAG = "IWarmConnectViewModel"
        private val uuid: ParcelUuid = ParcelUuid.fromString("00000024-0000-1000-8000-00805f9b34fb")
    }

    private val statusLiveData = MutableLiveData<Status>()
    private val bleManager = BLEManager.instance
    private val iWarmManager = IWarmManager.instance
    private val scanCallback = ScanCallBack()
    private val gattCallback = GattCallBack()
    /**
     * Holds the first matching scan result. startScan and any disconnect clear it.
     */
    var scanResult: ScanResult? = null
    private var timeoutHandler = ScanTimeoutHandler()
    private val otaManager = OtaManager.instance
    private val scanFilter = ScanFilter.Builder()
        .build()
    private val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()

    /**
     * Scanning starts as soon as the view model is built, so the first Status is Scanning without
     * any call from the screen.
     */
    init {
        startScan()
    }

    @SuppressLint("DefaultLocale")
    private fun checkBindResult(data: ByteArray) {
        // byte 3 holds the bind status, the last byte the bind result
        val status = ByteUtils2.toUnsignedInt(data[3])
        // When byte 3 is 0x01, nothing is published and the status stays Connecting until a later
        // reply. Any other value settles the result: bytes ending in 0x01 give Connected, and
        // bytes ending in 0x00 give ConnectedFailed. The data needs at least four bytes.
        if (status == 0x01) {
            Log.i(TAG, "checkBindResult: status is need receive")
        } else {
            val result = ByteUtils2.toUnsignedInt(data[data.size - 1])
            if (result == 0x01) {
                // Posted through runOnMain because this runs on the GATT callback thread, not the
                // main thread.
                runOnMain { statusLiveData.setValue(Status.Connected) }
            } else {
                runOnMain { statusLiveData.setValue(Status.ConnectedFailed) }
            }
        }
    }

    inner class ScanCallBack : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            runOnMain { statusLiveData.setValue(Status.NotFound) }

        }

        /**
         * Only the names "Button" and "Ghid" pass. "Button" stops the scan and shows ReadyConnect.
         * "Ghid" connects at once and passes false to stopScan, so Connecting is not replaced by
         * ReadyConnect.
         */
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device
            val name = device.name
            if (name != "Button" && name != "Ghid") {
                return
            }
            if (this@IWarmConnectViewModel.scanResult == null) {
                this@IWarmConnectViewModel.scanResult = result
            }
            if (name != "Ghid") {
                stopScan(true)
            } else {
                connectToDevice()
                stopScan(false)
            }
        }
    }

    inner class GattCallBack : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            Log.i("jdoe", "newState = $newState")
            // Only STATE_DISCONNECTED is handled. A disconnect after a successful OTA starts a new
            // scan, and any other disconnect shows ConnectedFailed.
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                this@IWarmConnectViewModel.scanResult = null
                if (otaManager.isOtaSuccess()) {
                    runOnMain { startScan() }
                } else {
                    runOnMain { statusLiveData.setValue(Status.ConnectedFailed) }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            Log.i("jdoe", "onServicesDiscovered")
            // The GATT is stored in IWarmManager before the calls below use it. A "Ghid" device
            // either starts the OTA with the new file or checks the version saved under its
            // address, using 0f when none is saved. Any other device, or no stored result, queues
            // a version read and enables notifications.
            iWarmManager.gatt = gatt
            scanResult?.device?.let {
                if (it.name == "Ghid") {
                    if (otaManager.isOtaSuccess()) {
                        otaManager.startOta(OtaManager.newFile)
                    } else {
                        Log.i("jdoe", "connect address = " + gatt.device.address)
                        val version = StorageUtils.get(gatt.device.address, 0f)

                        otaManager.checkVersion(version, true)
                    }
                } else {
                    otaManager.addReadVersionJob(gatt)
                    iWarmManager.enableNotify()
                }
            } ?: let {
                otaManager.addReadVersionJob(gatt)
                iWarmManager.enableNotify()
            }
        }

        override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor, status: Int) {
            super.onDescriptorRead(gatt, descriptor, status)
            if (descriptor.uuid == UuidConstants.INSTANCE.getDescriptorUuid()) {
                otaManager.readDeviceVersion(descriptor)
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            val data = characteristic.value
            // Byte 2 of each notification is the command type, so the data needs at least three
            // bytes. Bind replies go to checkBindResult, three types are only logged, and every
            // other type goes to onTempStatusReceived.
            val type = UnsignedByte.toUnsignedInt(data[2])
            if (type == Command.Type.Bind.key || type == Command.Type.BindVerify.key) {
                checkBindResult(data)
            } else if (type == Command.Type.ReadTemperature.key) {
                LogUtil.d(TAG, "GattCallBack ReadTemperature")
            } else if (type == Command.Type.SetTemperature.key) {
                LogUtil.d(TAG, "GattCallBack SetTemperature")
            } else if (type == Command.Type.ChangeStatus.key) {
                LogUtil.d(TAG, "GattCallBack ChangeStatus")
            } else {
                iWarmManager.onTempStatusReceived(data)
            }
        }
    }

    fun connectToDevice() {
        val address = scanResult?.device?.address
        bleManager.connect(getContext(), address, gattCallback)
        // Connecting is set as soon as connect returns, not when the link is up. Connected only
        // follows a bind reply.
        statusLiveData.setValue(Status.Connecting)
    }

    fun getDeviceAddress(): String {
        return scanResult?.device?.address ?: ""
    }

    fun getStatusLiveData(): LiveData<Status> = statusLiveData

    fun isGhidDevice(): Boolean {
        return scanResult?.device?.name == "Ghid"
    }

    fun startScan() {
        Log.i("jdoe", "startScan")
        scanResult = null
        iWarmManager.gatt = null
        statusLiveData.setValue(Status.Scanning)
        // Stopping first lets a repeated call restart the scan with the same callback.
        bleManager.stopScan(scanCallback)
        bleManager.startScan(scanCallback, scanFilter, scanSettings)
        // stop scanning after 60 seconds
        timeoutHandler.removeMessages(1)
        val msg = Message()
        msg.what = 1
        timeoutHandler.sendMessageDelayed(msg, 60000)
    }

    fun stopScan(showResult: Boolean = true) {
        Log.i("jdoe", "stopScan")
        bleManager.stopScan(scanCallback)
        // The scan is over, so its pending timeout must not reset a later status.
        timeoutHandler.removeMessages(1)
        // The timeout passes true, so it shows NotFound or ReadyConnect depending on whether a
        // result was kept.
        if (!showResult) {
            return
        }
        val status =
            if (scanResult == null)
                Status.NotFound
            else
                Status.ReadyConnect
        statusLiveData.setValue(status)
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopScan publishes a final status first. The remaining messages are then cleared and the
        // link is closed through the same callback.
        stopScan()
        timeoutHandler.removeCallbacksAndMessages(null)
        bleManager.disconnect(gattCallback)
    }


    @SuppressLint("HandlerLeak")
    inner class ScanTimeoutHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                stopScan()
            }
        }
    }
}

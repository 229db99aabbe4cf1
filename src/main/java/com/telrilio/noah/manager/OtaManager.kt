/*
 * Runs a firmware over-the-air upgrade for a BLE device. It reads the device's version, asks
 * AppModel whether a newer release exists, downloads one or two binaries with Aria and streams the
 * chosen file to the device over GATT. The caller drives it in this order: readDeviceVersion or
 * checkVersion, then startDownload. Finished downloads then reach complete through the listener
 * proxy, complete calls startOta, and the Device callback reports the outcome. Progress, state and
 * result are published through LiveData, while the plain status field mirrors the state for
 * synchronous checks such as isOtaSuccess.
 */
package com.telrilio.noah.manager

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.telrilio.common.extensions.runOnMain
import com.telrilio.common.extensions.toJson
import com.telrilio.common.utils.StorageUtils
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.noah.App
import com.telrilio.noah.ble.ReadVersionJob
import com.telrilio.noah.entries.OtaVersion
import com.telrilio.noah.modules.base.mvvm.model.AppModel
import com.telink.ota.ble.Device
import com.telink.ota.ble.UuidInfo
import com.telink.ota.fundation.OtaSetting
import com.telink.ota.fundation.StatusCode
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OtaManager private constructor() {

    companion object {

        /**
         * This is the single shared instance; the private constructor forces callers through it,
         * so all download and upgrade state below is shared across the process.
         */
        val instance: OtaManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OtaManager() }

        /**
         * Recomputed on every access from the app's external ota directory; it is fetched only for
         * firmware below 1.2, and it is the file flashed in that case.
         */
        val unlockFile
            get() = File(App.instance.getExternalFilesDir("ota"), "unlock.bin")

        val newFile
            get() = File(App.instance.getExternalFilesDir("ota"), "new.bin")
    }

    private val bleManager: BLEManager = BLEManager.instance

    private val progressLive = MutableLiveData<Int>()

    // same values as status, plus 4 right before the upgrade starts
    private val stateLive = MutableLiveData<Int>()

    // 0 - idle / upgrade success , 1 - no new version , 2 - new version available
    private val resultLive = MutableLiveData<Int>()

    init {
        // Starts at 0 so observers see the idle value before any version check runs.
        resultLive.value = 0
    }

    // 0 - none , 1 - downloading , 2 - download failed , 5 - upgrading , 6 - upgrade success , 7 - upgrade failed , 8 - no upgrade
    private var status = 0

    /**
     * Set only when checkVersion finds a newer release; complete uses its URLs to tell the two
     * downloads apart.
     */
    private var otaVersion: OtaVersion? = null

    /**
     * Overwritten by every OTA status callback, including success, so it holds the last reported
     * code rather than only failures.
     */
    private var errorCode = 0

    private var unlockDownloaded = false

    private var firmwareDownloaded = false

    /**
     * Stays 0 until a version is read, and 0 falls on the legacy side of the 1.2 threshold.
     */
    private var firmwareVersion = 0.0f

    private fun downloadNewFile() {
        // Does nothing when no newer version has been found.
        val otaVersion = this.otaVersion ?: return
        val file = newFile

        if (file.exists()) {
            file.delete()
        }

        // The load URL becomes the task key, which complete matches against download_url_F.
        Aria.download(this)
                .load(otaVersion.download_url_F)
                .setFilePath(file.absolutePath)
                .ignoreCheckPermissions()
                .ignoreFilePathOccupy()
                .create()
    }

    /**
     * Keeps only the first dot, so "1.2.3" becomes "1.23", which passes the 1.2 threshold. A
     * string without a dot gives 0, and non-numeric parts make toFloat throw.
     */
    private fun parseVersion(versionStr: String) : Float{
        if (!versionStr.contains(".")){
            return 0F
        }

        val split = versionStr.split(".")

        val sb = StringBuilder()

        split.forEachIndexed { index, s ->
            sb.append(s)
            if (index == 0){
                sb.append(".")
            }
        }

        Log.i("OtaManager","versionStr = $sb")

        return sb.toString().toFloat()
    }

    private fun downloadUnlockFile() {
        val otaVersion = this.otaVersion ?: return

        val file = unlockFile

        if (file.exists()) {
            file.delete()
        }

        Aria.download(this)
                .load(otaVersion.download_url)
                .setFilePath(file.absolutePath)
                .ignoreCheckPermissions()
                .ignoreFilePathOccupy()
                .create()
    }

    /**
     * Kept by name because the listener proxy invokes it.
     */
    @Keep
    fun complete(task: DownloadTask) {
        val otaVersion = this.otaVersion ?: return

        val key: String = task.key

        // Each finished download arrives in its own call, so these flags build up across calls
        // until resetStatus clears them.
        if (key == otaVersion.download_url) {
            unlockDownloaded = true
        } else if (key == otaVersion.download_url_F) {
            firmwareDownloaded = true
        }

        var file : File? = null

        // At 1.2 or above, any completed task starts the upgrade with new.bin. Below 1.2, both
        // files must finish and then unlock.bin is flashed. For example, at version 1.1 with only
        // new.bin done, file stays null and nothing starts.
        if (firmwareVersion >= 1.2F){
            file = newFile
        }else{
            if (unlockDownloaded && firmwareDownloaded) {
                file = unlockFile
            }
        }

        if (file != null) {
            startOta(file)
        }
    }

    fun startOta(file: File) {
        // With no connection held by IWarmManager, this returns without changing status or
        // publishing any state.
        val gatt: BluetoothGatt? = IWarmManager.instance.gatt

        if (gatt == null) {
            Log.i("OtaManager","gatt is null")
            return
        }

        status = 5

        // Both values are set in one main-thread block, so active observers see state 4
        // immediately followed by 5.
        runOnMain {
            stateLive.value = 4
            stateLive.value = 5
        }

        val setting = OtaSetting()
        setting.serviceUUID = UuidInfo.OTA_SERVICE_UUID
        setting.characteristicUUID = UuidInfo.OTA_CHARACTERISTIC_UUID
        // The whole binary is read into memory before the transfer begins.
        setting.firmwareData = file.readBytes()
        setting.readInterval = 10

        val device = Device(App.instance)
        device.refreshCache()
        device.gatt = gatt
        device.setConnStateConnected()
        device.deviceStateCallback = deviceStateCallback

        device.startOta(setting)

        bleManager.setOtaDevice(device)
    }

    @Keep
    fun failed(task: DownloadTask?) {
        // A failure of either download marks the whole download step failed; the other task is
        // left running.
        status = 2

        runOnMain {
            stateLive.value = 2
        }
    }

    fun addReadVersionJob(gatt: BluetoothGatt) {
        val infoJob = ReadVersionJob(gatt)

        // A device without the version descriptor is reported as not upgradable (8), and no read
        // job is queued.
        if (infoJob.descriptor == null) {
            runOnMain {
                stateLive.value = 8
                status = 8
            }
            return
        }

        bleManager.addJob(infoJob)
    }

    private val deviceStateCallback: Device.DeviceStateCallback = object : Device.DeviceStateCallback {
        override fun onConnectionStateChange(device: Device?, state: Int) {
        }

        override fun onOtaStateChanged(device: Device, statusCode: StatusCode) {
            Log.i("OtaManager","statusCode = $statusCode ,code = ${statusCode.code}")
            errorCode = statusCode.code
            when (statusCode) {
                StatusCode.SUCCESS -> {
                    status = 6
                    val gatt = IWarmManager.instance.gatt
                    val address = gatt?.device?.address ?: ""
                    // Stores the version read before the upgrade, keyed by the device address.
                    StorageUtils.put(address, getFirmwareVersion())
                    runOnMain {
                        resultLive.value = 0
                        stateLive.value = 6
                    }
                }
                StatusCode.STARTED -> {
                    status = 5
                    runOnMain {
                        stateLive.value = 5
                    }
                }
                else -> {
                    status = 7
                    runOnMain {
                        stateLive.value = 7
                    }
                }
            }

            Log.i("OtaManager","last = ${isOtaSuccess()}")

        }

        override fun onOtaProgressUpdate(progress: Int) {
            Log.i("OtaManager","otaProgress = $progress")
            runOnMain {
                progressLive.value = progress
            }
        }
    }

    /**
     * Runs on GlobalScope, so it is not tied to any screen's lifecycle. Passing 0 keeps the
     * firmwareVersion already read from the device.
     */
    fun checkVersion(version: Float = 0.0F, fromGh: Boolean = false) = GlobalScope.launch {
        if (version != 0.0F) {
            firmwareVersion = version
        }

        val resultVersion = AppModel.instance.getOtaVersion(getFirmwareVersion(), fromGh)

        // A missing response is reported the same way as "no new version".
        if (resultVersion == null) {
            status = 8
            runOnMain {
                resultLive.value = 1
                stateLive.value = 8
            }
            return@launch
        }else{
            Log.i("OtaManager","otaVersion = ${resultVersion.toJson()}")
        }

        if (resultVersion.hasNewVersion) {
            this@OtaManager.otaVersion = resultVersion

            // Registering this manager with Aria is what routes download callbacks to the proxy,
            // and it happens only when an upgrade exists.
            Aria.download(this@OtaManager).register()

            runOnMain {
                resultLive.value = 2
            }
        } else {
            status = 8
            runOnMain {
                resultLive.value = 1
                stateLive.value = 8
            }
        }

        Unit
    }

    fun getErrorCode(): Int {
        return errorCode
    }

    fun getFirmwareVersion(): Float {
        return firmwareVersion
    }

    fun isOtaSuccess(): Boolean {
        return status == 6
    }

    fun getProgress(): LiveData<Int> {
        return progressLive
    }

    fun getState(): LiveData<Int> {
        return stateLive
    }

    fun getResult(): LiveData<Int> {
        return resultLive
    }

    fun getDownloadUrlF(): String {
        return otaVersion?.download_url_F ?: "1"
    }

    fun isLegacyVersion() : Boolean{
        return firmwareVersion < 1.2f
    }

    fun readDeviceVersion(des: BluetoothGattDescriptor) {

        // If fewer than 30,000 ms have passed since the stored timestamp, state 8 is posted and no
        // check runs. A missing value reads as 0, so the check proceeds.
        val lastTime = StorageUtils.get("key_last_ota_date_time",0L)

        if (System.currentTimeMillis() - lastTime < 30 * 1000){
            runOnMain { stateLive.value = 8 }
            return
        }

        val firmware = String(des.value)

        // Drops the first two characters and the last one before parsing, so the value needs at
        // least three characters.
        val substring = firmware.substring(2, firmware.length - 1)

        Log.i("OtaManager","readDeviceVersion versionStr = $firmware")

        firmwareVersion = parseVersion(substring)

        checkVersion()
    }

    fun resetStatus() {
        // All fields, including the plain ones, change only once this main-thread block runs, so a
        // reset is not immediate for callers on other threads.
        runOnMain {
            resultLive.value = 0
            stateLive.value = 0
            status = 0
            unlockDownloaded = false
            firmwareDownloaded = false
        }
    }

    /**
     * Must run on the main thread, because stateLive is set directly here. It also needs a prior
     * checkVersion that found a release; otherwise both downloads return silently after status 1.
     */
    fun startDownload() {
        status = 1
        stateLive.value = 1

        // 1.2 及以上版本只下载 new.bin文件
        if (firmwareVersion < 1.2f){
            downloadUnlockFile()
        }

        // new.bin is downloaded on every path.
        downloadNewFile()
    }
}

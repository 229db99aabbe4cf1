/*
 * Process-wide singleton that holds the current connection and turns calls into queued BLE jobs.
 * It also parses the device's text status reports into temperature and isPassiveEnabled.
 * sendCommand and enableNotify do nothing until gatt is set, and disconnect clears it.
 */
package com.telrilio.noah.manager

import android.bluetooth.BluetoothGatt
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.common.utils.log.LogUtil
import com.telrilio.noah.ble.OpenNotifyJob
import com.telrilio.noah.ble.WriteCommandJob
import java.io.UnsupportedEncodingException
import kotlin.LazyThreadSafetyMode

class IWarmManager private constructor() {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IWarmManager() }
    }

    private val bleManager = BLEManager.instance
    var gatt: BluetoothGatt? = null
    var temperature = 0
        private set
    var isPassiveEnabled = true
        private set

    fun sendCommand(command: ByteArray) {
        val gatt = gatt ?: return
        bleManager.addJob(WriteCommandJob(gatt, command))
    }

    fun enableNotify() {
        val gatt = gatt ?: return
        bleManager.addJob(OpenNotifyJob(gatt))
    }

    fun disconnect() {
        gatt?.also { bleManager.disconnect(it) }
        gatt = null
    }

    fun onTempStatusReceived(data: ByteArray) {
        val string = try {
            data.toString(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            LogUtil.e("IWarmManager", "isTempPassiveChanged: e = $e")
            return
        }
        if (!string.contains("Temp") || !string.contains("Status")) {
            return
        }

        // 以空格分隔的 key=value 项：第一项为温度，第二项为状态
        val values = string.split(" ")
        // "Temp=45 Status=0" gives temperature 45 and isPassiveEnabled true, while a status
        // starting with 1 gives false. Only the first character of the status value is read.
        val temp = values[0].trim().split("=")
        temperature = temp[1].toInt()
        val status = values[1].trim().split("=")
        val enabled = status[1].substring(0, 1)
        isPassiveEnabled = (enabled.toInt() == 0)
    }
}

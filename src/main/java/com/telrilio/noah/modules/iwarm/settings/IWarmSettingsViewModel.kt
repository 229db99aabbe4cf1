/*
 * Holds the settings screen's state as LiveData and talks to the device through IWarmManager
 * commands and a GATT callback registered with BLEManager. initData must run first: it sets the
 * isZh flag that both text computations dereference, then registers the callback and sends bind,
 * turn-on and bind-verify commands. Incoming notifications are sorted by their byte at index 2.
 * Temperature readings update the actual temperature text, acknowledgements are only logged, and
 * anything else is read as a status packet that updates the target temperature and power state.
 * While resumed, a bind-verify query repeats every two seconds until onDestroy cancels it.
 */
package com.telrilio.noah.modules.iwarm.settings

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telrilio.common.extensions.runOnMain
import com.telrilio.common.utils.log.LogUtil
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.noah.R
import com.telrilio.noah.bytes.unsigned.UnsignedByte
import com.telrilio.noah.constant.Command
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.manager.LanguageManager
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class IWarmSettingsViewModel(app: Application) : AppBaseViewModel(app) {

    /**
     * When true, both temperature texts show the plain number; otherwise they show level strings.
     */
    private val _isZH = MutableLiveData<Boolean>()
    private val powerStatus = MutableLiveData<Boolean>()
    private val actualTemperatureText = MutableLiveData<String>()
    private val targetTemperatureText = MutableLiveData<String>()
    private val targetProgress = MutableLiveData<Int>()

    private val manager = IWarmManager.instance
    private val bleManager = BLEManager.instance
    private val gattCallback = GattCallback()
    /**
     * Created without a Looper argument, so it posts to the thread that builds the view model; it
     * carries the repeating query.
     */
    private val handler = Handler()

    fun getActualTemperatureText(): LiveData<String> {
        return actualTemperatureText
    }

    fun getTargetTemperatureText(): LiveData<String> {
        return targetTemperatureText
    }

    fun getTargetProgress(): LiveData<Int> {
        return targetProgress
    }

    fun getPowerStatus(): LiveData<Boolean> {
        return powerStatus
    }

    fun getIsZh(): LiveData<Boolean> {
        return _isZH
    }

    fun disconnectDevice() {
        manager.disconnect()
    }

    fun refreshLanguage() {
        _isZH.value = LanguageManager.getInstance().isZh(context)
    }

    /**
     * Wrapped in runOnMain because it is called from the GATT callback, and LiveData.value may
     * only be set on the main thread. Example when not zh: 38 gives level_1, 39 and 46 give
     * level_2, and 47 or more gives level_3.
     */
    private fun computeActualTemperature(temp: Int) = runOnMain {
        actualTemperatureText.value = when {
            _isZH.value!! -> temp.toString()
            temp < 39 -> {
                context.getString(R.string.level_1)
            }
            temp < 47 -> {
                context.getString(R.string.level_2)
            }
            else -> {
                context.getString(R.string.level_3)
            }
        }
    }

    private fun computeTargetTemperature(temp: Int) = runOnMain {
        val isZh = _isZH.value!!
        // Clamps into 30..53 first, so 60 becomes 53 and progress 100, and 10 becomes 30 and
        // progress 0.
        val fixedTemperature = max(min(temp, 53), 30)
        Log.i("dev", "_temp = $temp ,temp = $fixedTemperature")
        // maps 30..53 onto the 0..100 progress range, rounded so the inverse below gives the
        // temperature back
        targetProgress.value = ((fixedTemperature - 30) * 4.347826f).roundToInt()

        // Uses the same thresholds as the actual temperature, but on the clamped value.
        targetTemperatureText.value = when {
            isZh -> fixedTemperature.toString()
            fixedTemperature < 39 -> {
                context.getString(R.string.level_1)
            }
            fixedTemperature < 47 -> {
                context.getString(R.string.level_2)
            }
            else -> {
                context.getString(R.string.level_3)
            }
        }
    }

    private fun handleTemperatureData(result: ByteArray) {
        // Reads the last byte as unsigned, so the reading runs 0..255 whatever the packet length.
        val actualTemp = UnsignedByte.toUnsignedInt(result.last())
        computeActualTemperature(actualTemp)
    }

    private fun sendTargetTemperature(temp: Int) {
        val bytes = Command.buildSetTemperature(temp)
        manager.sendCommand(bytes)
    }

    private fun parseTargetTemp(result: ByteArray) {
        // The manager must parse the packet first, because temperature and isPassiveEnabled are
        // read back from it on the next lines.
        manager.onTempStatusReceived(result)
        computeTargetTemperature(manager.temperature)
        runOnMain {
            powerStatus.value = manager.isPassiveEnabled
        }
    }

    /**
     * A user drag only sends the rounded temperature to the device, and the shown target then
     * changes only when parseTargetTemp handles a status packet. Progress set in code, where
     * fromUser is false, recomputes the texts and progress directly.
     */
    fun onTemperatureSlide(progress: Int, fromUser: Boolean) {
        // This is the inverse of the progress mapping, rounded. Progress 22, which 35 maps to,
        // gives 35.06 and so 35 again.
        val temp = 30 + (progress)/ 4.347826f

        if (fromUser) {
            sendTargetTemperature(temp.roundToInt())
        } else {
            computeTargetTemperature(temp.roundToInt())
        }
    }

    fun turnOff() {
        manager.sendCommand(Command.buildChangeStatusOff())
    }

    fun turnOn() {
        manager.sendCommand(Command.buildChangeStatusOn())
    }

    private fun scheduleQueryAfterDelay() {
        // Clears any pending post first, so resuming again restarts one loop instead of stacking a
        // second one.
        handler.removeCallbacksAndMessages(null)
        // Re-posts itself after each send, so the query repeats every 2000 ms; onPause does not
        // stop it, only onDestroy does.
        handler.postDelayed({
            manager.sendCommand(Command.buildBindVerify())
            scheduleQueryAfterDelay()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loop and unregisters the callback, so later packets no longer reach this view
        // model.
        handler.removeCallbacksAndMessages(null)
        bleManager.unregisterCallback(gattCallback)
    }

    override fun onResume() {
        super.onResume()
        scheduleQueryAfterDelay()
    }

    override fun initData() {
        super.initData()
        _isZH.value = LanguageManager.getInstance().isZh(context)
        powerStatus.value = manager.isPassiveEnabled
        // The actual temperature starts as 0, which is level_1 when not zh, until a
        // ReadTemperature packet arrives.
        computeActualTemperature(0)
        computeTargetTemperature(manager.temperature)

        // Registered before any command is sent, so replies to the bind commands are not missed.
        bleManager.registerCallback(gattCallback)
        manager.sendCommand(Command.buildBind())
        turnOn()
        manager.sendCommand(Command.buildBindVerify())
    }

    inner class GattCallback : BluetoothGattCallback() {

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            val value = characteristic.value
            // Needs at least three bytes; the type at index 2 is read unsigned before it is
            // compared with the Command.Type keys.
            val header = UnsignedByte.toUnsignedInt(value[2])
            if (header == Command.Type.Bind.key) {
                LogUtil.d(TAG, "GattCallBack Bind")
                return
            }

            if (header == Command.Type.BindVerify.key) {
                LogUtil.d(TAG, "GattCallBack BindVerify")
                return
            }

            if (header == Command.Type.ReadTemperature.key) {
                handleTemperatureData(value)
                return
            }

            if (header == Command.Type.SetTemperature.key) {
                LogUtil.d(TAG, "GattCallBack SetTemperature")
                return
            }

            if (header == Command.Type.ChangeStatus.key) {
                LogUtil.d(TAG, "GattCallBack ChangeStatus")
                return
            }

            // Any type not matched above falls through to here and is handled as a status packet.
            parseTargetTemp(value)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                showToast(R.string.iwarm_disconnect)
                // Cleared after the toast so the manager no longer holds the disconnected
                // connection.
                manager.gatt = null
            }
        }
    }

    companion object {
        private const val TAG = "IWarmSettingsViewModel"
    }

}

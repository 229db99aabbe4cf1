/*
 * Queued BLE job that writes one command to a fixed characteristic and waits for confirmation.
 * doWork finds the characteristic, retrying once after 150 ms, stores the command as its value and
 * hands it to bleUtil. onCharacteristicWrite completes the job only when the callback comes from
 * the same device and carries the same bytes.
 */
package com.telrilio.noah.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.telrilio.common.utils.ble.job.BleJob
import com.telrilio.common.utils.ble.job.JobStatus
import com.telrilio.common.utils.log.LogUtil

class WriteCommandJob(private val gatt: BluetoothGatt,
                      private val command: ByteArray
) : BleJob() {

    override fun doWork() {
        var writeCharacteristic = bleUtil.getCharacteristic(gatt,
            "226C0000-6476-4566-7562-66734470666D",
            "226C00AA-6476-4566-7562-66734470666D")

        if (writeCharacteristic == null) {
            LogUtil.e("WriteJob", "WriteJob: writeCharacteristic is null")
            Thread.sleep(150)
            writeCharacteristic = bleUtil.getCharacteristic(
                gatt,
                "226C0000-6476-4566-7562-66734470666D",
                "226C00AA-6476-4566-7562-66734470666D")
        }

        if (writeCharacteristic == null) {
            LogUtil.e("WriteJob", "WriteJob: writeCharacteristic retry but is null")
            return
        }

        // 写入命令
        writeCharacteristic.value = command
        bleUtil.writeCharacteristic(gatt, writeCharacteristic)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        // 非当前的gatt，直接终止
        if (this.gatt.device.address != gatt.device.address) {
            return
        }
        // 校验是否是对应的command
        if (command.contentEquals(characteristic.value)) {
            setStatus(JobStatus.Success)
        }
    }
}

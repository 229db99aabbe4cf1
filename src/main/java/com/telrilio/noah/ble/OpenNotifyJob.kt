/*
 * Queued BLE job that turns on notifications for one fixed characteristic. doWork looks the
 * characteristic up through bleUtil, retries once after 150 ms, then asks bleUtil to enable
 * notification. Success is reported from onDescriptorWrite, which follows that descriptor write.
 */
package com.telrilio.noah.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import com.telrilio.common.utils.ble.job.BleJob
import com.telrilio.common.utils.ble.job.JobStatus

class OpenNotifyJob(private val gatt: BluetoothGatt) : BleJob() {

    override fun doWork() {
        var writeCharacteristic = bleUtil.getCharacteristic(gatt,
            "226C0000-6476-4566-7562-66734470666D",
            "226C00BB-6476-4566-7562-66734470666D")

        // 未找到时稍等后再取一次
        if (writeCharacteristic == null) {
            Thread.sleep(150)
            writeCharacteristic = bleUtil.getCharacteristic(gatt,
                "226C0000-6476-4566-7562-66734470666D",
                "226C00BB-6476-4566-7562-66734470666D")
        }

        if (writeCharacteristic == null) {
            return
        }

        bleUtil.setNotification(gatt, writeCharacteristic, true)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        // Any descriptor write seen by this job marks it done, because the descriptor is not
        // checked.
        setStatus(JobStatus.Success)
    }
}

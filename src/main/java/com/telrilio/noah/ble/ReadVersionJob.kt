/*
 * Queued BLE job that reads one descriptor of a fixed characteristic. The descriptor is resolved
 * once, when the job is constructed, so services must already be discovered on gatt by then.
 * doWork fails the job at once if the descriptor was not found. Otherwise it starts an
 * asynchronous read whose result arrives in onDescriptorRead.
 */
package com.telrilio.noah.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import com.telrilio.common.utils.ble.job.BleJob
import com.telrilio.common.utils.ble.job.JobStatus
import com.telrilio.noah.constant.UuidConstants
import java.util.UUID

class ReadVersionJob(private val gatt: BluetoothGatt) : BleJob() {

    /**
     * Null when the service, the characteristic or the descriptor is missing.
     */
    val descriptor = findVersionDescriptor()

    private fun findVersionDescriptor(): BluetoothGattDescriptor? {
        val server = gatt.getService(UUID.fromString("226c0000-6476-4566-7562-66734470666d"))
        if (server == null) {
            Log.i("ReadVersionJob", "server is null")
            return null
        }

        val characteristic = server.getCharacteristic(UUID.fromString("226c00aa-6476-4566-7562-66734470666d"))
        if (characteristic == null) {
            Log.i("ReadVersionJob", "Characteristic is null")
            return null
        }
        return characteristic.getDescriptor(UuidConstants.INSTANCE.getDescriptorUuid())
    }

    override fun doWork() {
        if (descriptor == null) {
            setStatus(JobStatus.Failed)
            return
        }

        gatt.readDescriptor(descriptor)
    }

    override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorRead(gatt, descriptor, status)

        // Only a read of this fixed descriptor UUID completes the job, and reads of other
        // descriptors leave it pending.
        if (descriptor?.uuid.toString() == "00002901-0000-1000-8000-00805f9b34fb") {
            setStatus(JobStatus.Success)
        }
    }
}

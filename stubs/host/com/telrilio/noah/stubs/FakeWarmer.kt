/*
 * Stand-in for the Bluetooth LE warmer, a device that can't be had here, built on Robolectric's
 * Bluetooth shadows. It advertises under its name ("Button", or "Ghid" after an unlock image),
 * offers the warmer's service (write characteristic 226c00aa with the 0x2901 version descriptor,
 * notify characteristic 226c00bb, OTA characteristic 226c00cc), answers the command frames as a
 * warmer does and takes firmware writes.
 */
package com.telrilio.noah.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.UUID

class FakeWarmer(
    val address: String = "C0:FF:EE:00:00:01",
    name: String = "Button",
    /** The text of the 0x2901 descriptor, which the app reads as the firmware version. */
    var versionText: String = "V:1.3;",
) {
    var temperature = 40
    /** 0 heating, 1 off, as the status frames report it. */
    var status = 0
    /** The last byte of the bind-result frame: 1 bound, 0 refused. */
    var bindResult = 1
    /** The image that, once flashed whole, makes the warmer restart as "Ghid". */
    var unlockImage: ByteArray? = null
    /** Command frames written to 226c00aa, in order, each once the warmer has answered it. */
    val commands: MutableList<ByteArray> = mutableListOf()
    val firmware = ByteArrayOutputStream()
    /** Whether the app turned notifications on in 226c00bb's 0x2902 descriptor. */
    var notifying = false
        private set
    var gatt: BluetoothGatt? = null
        private set

    private val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    val device: BluetoothDevice = adapter.getRemoteDevice(address)
    private val main = Handler(Looper.getMainLooper())
    private var appCallback: BluetoothGattCallback? = null

    private val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val writeCharacteristic = BluetoothGattCharacteristic(
        WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_READ,
        BluetoothGattCharacteristic.PERMISSION_WRITE or BluetoothGattCharacteristic.PERMISSION_READ
    )
    private val versionDescriptor = BluetoothGattDescriptor(VERSION, BluetoothGattDescriptor.PERMISSION_READ)
    private val notifyCharacteristic = BluetoothGattCharacteristic(
        NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
    )
    private val otaCharacteristic = BluetoothGattCharacteristic(
        OTA, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
    )

    init {
        writeCharacteristic.addDescriptor(versionDescriptor)
        notifyCharacteristic.addDescriptor(
            BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE or BluetoothGattDescriptor.PERMISSION_READ)
        )
        service.addCharacteristic(writeCharacteristic)
        service.addCharacteristic(notifyCharacteristic)
        service.addCharacteristic(otaCharacteristic)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { onConnect(it) }
    }

    /**
     * Starts advertising: a scan running now or started later reports the warmer.
     */
    fun advertise() {
        val scanner = adapter.bluetoothLeScanner
        // The result carries a null scan record, so nothing can be read from a ScanRecord and only
        // device.name gives the name; on Android, a result from a real advertisement carries its
        // parsed ScanRecord.
        val result = ScanResult(device, null, -50, System.nanoTime())
        shadowOf(scanner).addScanResult(result)
        shadowOf(scanner).scanCallbacks.toList().forEach {
            it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        }
    }

    /** The warmer drops the link, as when it is switched off or restarts. */
    fun dropConnection() {
        gatt?.let { shadowOf(it).notifyDisconnection(address) }
    }

    /** Sends a notification from 226c00bb, as the warmer does on its own. */
    fun notify(frame: ByteArray) {
        val gatt = gatt ?: return
        notifyCharacteristic.value = frame
        // The notification goes out whether or not notifying is set, and it runs at once on the
        // caller's thread. A GATT server that follows the Bluetooth specification notifies only
        // after the client has enabled notifications in the 0x2902 descriptor.
        appCallback?.onCharacteristicChanged(gatt, notifyCharacteristic)
    }

    /** Makes every further write to the warmer fail. */
    fun refuseWrites() {
        gatt?.let { shadowOf(it).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE) }
    }

    private fun onConnect(gatt: BluetoothGatt) {
        this.gatt = gatt
        versionDescriptor.value = versionText.toByteArray()
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        val callback = shadow.gattCallback
        appCallback = callback
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                callback.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) =
                callback.onServicesDiscovered(gatt, status)

            override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) =
                callback.onDescriptorRead(gatt, descriptor, status, value)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                if (descriptor.uuid == CLIENT_CONFIG) {
                    notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                }
                callback.onDescriptorWrite(gatt, descriptor, status)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val value = characteristic.value.copyOf()
                callback.onCharacteristicWrite(gatt, characteristic, status)
                when (characteristic.uuid) {
                    WRITE -> answer(value)
                    OTA -> takeFirmware(value)
                }
            }
        })
        main.post { shadow.notifyConnection(address) }
    }

    private fun answer(command: ByteArray) {
        when (command[2].toInt()) {
            0x01 -> notify(byteArrayOf('C'.code.toByte(), 'G'.code.toByte(), 0x01, 0x00, bindResult.toByte()))
            0x03 -> notify(byteArrayOf('C'.code.toByte(), 'G'.code.toByte(), 0x03, 0x01, temperature.toByte()))
            0x04 -> {
                temperature = command.last().toInt() and 0xff
                notify("Temp=$temperature Status=$status".toByteArray())
            }
            0x05 -> {
                status = if (command.last().toInt() == 1) 0 else 1
                notify("Temp=$temperature Status=$status".toByteArray())
            }
        }
        // recorded once answered, so a test that waits for a command also has its reply
        commands.add(command)
    }

    private fun takeFirmware(packet: ByteArray) {
        firmware.write(packet)
        val unlock = unlockImage ?: return
        if (firmware.toByteArray().contentEquals(unlock)) {
            // Restarts with the unlocked loader, which advertises as "Ghid".
            firmware.reset()
            main.postDelayed({
                shadowOf(device).setName("Ghid")
                dropConnection()
                advertise()
            }, 500)
        }
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("226c0000-6476-4566-7562-66734470666d")
        val WRITE: UUID = UUID.fromString("226c00aa-6476-4566-7562-66734470666d")
        val NOTIFY: UUID = UUID.fromString("226c00bb-6476-4566-7562-66734470666d")
        val OTA: UUID = UUID.fromString("226c00cc-6476-4566-7562-66734470666d")
        val VERSION: UUID = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb")
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

/*
 * Builds the command frames sent to the device. Each frame starts with 'C', 'G', a type byte and
 * 0x01, followed by a payload whose first byte counts the data bytes after it. ByteUtils.concat
 * joins the header and the payload.
 */
package com.telrilio.noah.constant

import com.telrilio.noah.bytes.ByteUtils
import com.telrilio.noah.bytes.ByteUtils2

object Command {

    fun buildBind(): ByteArray {
        val command = byteArrayOf(
            'C'.toByte(), 'G'.toByte(),
            0x1,
            0x1
        )

        // A count of 8 followed by eight bytes, so the whole bind frame is 13 bytes.
        val dataLength = byteArrayOf(0x8, 0x1, 0x2, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8)

        return ByteUtils.concat(command, dataLength)
    }

    fun buildBindVerify(): ByteArray {
        return byteArrayOf('C'.toByte(), 'G'.toByte(), 0x3, 0x1, 0x0)
    }

    fun buildSetTemperature(temperature: Int): ByteArray {
        val command = byteArrayOf('C'.toByte(), 'G'.toByte(), 0x04, 0x01)
        val data = byteArrayOf(0x1, ByteUtils2.toByte(temperature))
        return ByteUtils.concat(command, data)
    }

    fun buildChangeStatusOff(): ByteArray {
        val command = byteArrayOf('C'.toByte(), 'G'.toByte(), 0x05, 0x01)
        val data = byteArrayOf(0x1, 0x00)
        return ByteUtils.concat(command, data)
    }

    fun buildChangeStatusOn(): ByteArray {
        val command = byteArrayOf('C'.toByte(), 'G'.toByte(), 0x05, 0x01)
        // This yields 'C' 'G' 05 01 01 01: type 5, one data byte, value 1.
        val data = byteArrayOf(0x1, 0x01)
        return ByteUtils.concat(command, data)
    }

    enum class Type(val key: Int, des: String) {
        Bind(0x1, "Bind"),
        BindVerify(0x2, "BindVerify"),
        ReadTemperature(0x3, "ReadTemperature"),
        SetTemperature(0x4, "SetTemperature"),
        ChangeStatus(0x5, "ChangeStatus")
    }
}

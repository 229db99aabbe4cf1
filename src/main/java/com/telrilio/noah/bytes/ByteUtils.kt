/*
 * Byte-array helpers used when assembling command frames.
 */
package com.telrilio.noah.bytes

object ByteUtils {

    /**
     * 拼接两个数组
     */
    fun concat(byte1: ByteArray, byte2: ByteArray): ByteArray {
        // The result is byte1 then byte2, so sizes 4 and 9 give 13 bytes.
        val byteResult = ByteArray(byte1.size + byte2.size)
        System.arraycopy(byte1, 0, byteResult, 0, byte1.size)
        System.arraycopy(byte2, 0, byteResult, byte1.size, byte2.size)
        return byteResult
    }
}

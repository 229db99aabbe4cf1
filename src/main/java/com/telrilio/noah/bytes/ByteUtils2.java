package com.telrilio.noah.bytes;

public class ByteUtils2 {

    /**
     * Converts the given byte to an (unsigned) int.
     *
     * @param value The unsigned byte.
     * @return The unsigned value.
     */
    public static int toUnsignedInt(byte value) {
        return value & 0xff;
    }

    /**
     * Keeps only the low 8 bits: 200 becomes -56 and 256 becomes 0.
     */
    public static byte toByte(int value) {
        return (byte) value;
    }
}

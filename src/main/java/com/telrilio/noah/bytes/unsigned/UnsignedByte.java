package com.telrilio.noah.bytes.unsigned;

public final class UnsignedByte {
    /**
     * Returns the value of the specified byte as an int without sign
     * extension, treating the value as unsigned.
     *
     * @param value the specified byte
     * @return the value of the argument
     */
    public static final int toUnsignedInt(byte value) {
        // The mask drops sign extension, so byte -1 gives 255 and byte -128 gives 128.
        return value & 0xff;
    }
}

/*
 * Stand-in for the Telink OTA library (com.telink.ota), which no registry here serves: what one
 * firmware update writes, and where.
 */
package com.telink.ota.fundation;

import java.util.UUID;

public class OtaSetting {
    public UUID serviceUUID;
    public UUID characteristicUUID;
    public byte[] firmwareData;
    /** Progress is reported after every readInterval packets, and after the last one. */
    public int readInterval;
}

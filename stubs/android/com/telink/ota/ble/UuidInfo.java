/*
 * Stand-in for the Telink OTA library (com.telink.ota), which no registry here serves: the UUIDs
 * of the service and characteristic that take the firmware, those of the warmer.
 */
package com.telink.ota.ble;

import java.util.UUID;

public final class UuidInfo {
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("226c0000-6476-4566-7562-66734470666d");
    public static final UUID OTA_CHARACTERISTIC_UUID = UUID.fromString("226c00cc-6476-4566-7562-66734470666d");

    private UuidInfo() {
    }
}

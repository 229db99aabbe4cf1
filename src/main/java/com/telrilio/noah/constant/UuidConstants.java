/*
 * Singleton that exposes one fixed UUID, parsed once when the class loads; every call to
 * getDescriptorUuid returns that same UUID instance.
 */
package com.telrilio.noah.constant;

import java.util.UUID;

public final class UuidConstants {

    private UuidConstants() {
    }

    public static final UuidConstants INSTANCE = new UuidConstants();

    private static final UUID descriptorUuid = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");

    public final UUID getDescriptorUuid() {
        return descriptorUuid;
    }
}

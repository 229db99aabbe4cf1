/*
 * Stand-in for the Telink OTA library (com.telink.ota), which no registry here serves: the states
 * and failures of a firmware update, each with its code.
 */
package com.telink.ota.fundation;

public enum StatusCode {
    SUCCESS(0),
    STARTED(1),
    FAILED_NOT_CONNECTED(2),
    FAILED_SERVICE_NOT_FOUND(3),
    FAILED_WRITE(4),
    FAILED_NO_RESPONSE(5),
    FAILED_DISCONNECTED(6);

    private final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

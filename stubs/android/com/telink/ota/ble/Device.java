/*
 * Stand-in for the Telink OTA library (com.telink.ota), which no registry here serves. startOta
 * writes the firmware to the OTA characteristic through the connected gatt in 16-byte packets,
 * each waiting for its write callback (which BLEManager hands to this device), and reports
 * STARTED, the progress in percent and SUCCESS or the failure to the DeviceStateCallback.
 */
package com.telink.ota.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.telink.ota.fundation.OtaSetting;
import com.telink.ota.fundation.StatusCode;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Device extends BluetoothGattCallback {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;
    private static final int PACKET_SIZE = 16;
    private static final long WRITE_TIMEOUT_MS = 2000;
    private static final long START_DELAY_MS = 200;

    public interface DeviceStateCallback {
        void onConnectionStateChange(Device device, int state);

        void onOtaStateChanged(Device device, StatusCode statusCode);

        void onOtaProgressUpdate(int progress);
    }

    private final Semaphore written = new Semaphore(0);
    private BluetoothGatt gatt;
    private DeviceStateCallback deviceStateCallback;
    private volatile int connectionState = STATE_DISCONNECTED;
    private volatile boolean writeFailed;

    public Device(Context context) {
    }

    /** Forgets the packets acknowledged by an earlier update. */
    public void refreshCache() {
        written.drainPermits();
        writeFailed = false;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void setConnStateConnected() {
        connectionState = STATE_CONNECTED;
    }

    public DeviceStateCallback getDeviceStateCallback() {
        return deviceStateCallback;
    }

    public void setDeviceStateCallback(DeviceStateCallback callback) {
        this.deviceStateCallback = callback;
    }

    /** Flashes on a thread of its own and returns at once. */
    public void startOta(OtaSetting setting) {
        Thread thread = new Thread(() -> runOta(setting), "ota");
        thread.start();
    }

    private void runOta(OtaSetting setting) {
        try {
            // Lets the caller hand this device the GATT events before the first packet goes out.
            Thread.sleep(START_DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        if (gatt == null || connectionState != STATE_CONNECTED) {
            report(StatusCode.FAILED_NOT_CONNECTED);
            return;
        }
        BluetoothGattService service = gatt.getService(setting.serviceUUID);
        BluetoothGattCharacteristic characteristic =
                service == null ? null : service.getCharacteristic(setting.characteristicUUID);
        if (characteristic == null) {
            report(StatusCode.FAILED_SERVICE_NOT_FOUND);
            return;
        }
        report(StatusCode.STARTED);
        byte[] data = setting.firmwareData;
        int packets = (data.length + PACKET_SIZE - 1) / PACKET_SIZE;
        // In the Telink library readInterval makes it read from the device every so many packets;
        // this stub sends no read and only spaces the progress reports, e.g. interval 8 over 19
        // packets reports 42, 84 and 100.
        int interval = Math.max(1, setting.readInterval);
        for (int i = 0; i < packets; i++) {
            if (connectionState != STATE_CONNECTED) {
                report(StatusCode.FAILED_DISCONNECTED);
                return;
            }
            int from = i * PACKET_SIZE;
            // Writes the raw slice of at most 16 bytes; the library's OTA packets also carry a
            // packet index and a CRC, and it sends OTA start and end commands, none of which this
            // stub writes.
            characteristic.setValue(Arrays.copyOfRange(data, from, Math.min(data.length, from + PACKET_SIZE)));
            if (!gatt.writeCharacteristic(characteristic) || writeFailed) {
                report(StatusCode.FAILED_WRITE);
                return;
            }
            try {
                if (!written.tryAcquire(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    report(StatusCode.FAILED_NO_RESPONSE);
                    return;
                }
            } catch (InterruptedException e) {
                report(StatusCode.FAILED_NO_RESPONSE);
                return;
            }
            if ((i + 1) % interval == 0 || i == packets - 1) {
                DeviceStateCallback callback = deviceStateCallback;
                if (callback != null) callback.onOtaProgressUpdate((i + 1) * 100 / packets);
            }
        }
        report(StatusCode.SUCCESS);
    }

    private void report(StatusCode code) {
        DeviceStateCallback callback = deviceStateCallback;
        if (callback != null) callback.onOtaStateChanged(this, code);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) writeFailed = true;
        written.release();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            connectionState = STATE_DISCONNECTED;
            written.release();
        }
        DeviceStateCallback callback = deviceStateCallback;
        if (callback != null) callback.onConnectionStateChange(this, newState);
    }
}

/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle), which no registry here serves.
 * It reads the channel JSON, {"channel": "...", other keys...}, that a packaging step wrote as an
 * ID-value pair into the APK Signing Block of the app's APK (the file at sourceDir). No block, no
 * pair or no file gives null.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    /** ID of the signing-block pair that holds the channel JSON. */
    static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        Map<String, String> info = getChannelInfo(context);
        return info == null ? null : info.get("channel");
    }

    public static String get(Context context, String key) {
        Map<String, String> info = getChannelInfo(context);
        return info == null ? null : info.get(key);
    }

    /**
     * This stub returns the plain map, channel key included; in the Walle library getChannelInfo
     * returns a ChannelInfo object and the map comes from getChannelInfoMap.
     */
    public static Map<String, String> getChannelInfo(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try {
            String json = readBlockValue(apk, CHANNEL_BLOCK_ID);
            if (json == null) return null;
            JSONObject object = new JSONObject(json);
            Map<String, String> info = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                info.put(key, object.getString(key));
            }
            return info;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Finds the End of Central Directory, then the signing block just before the central
     * directory, and returns the value stored under id as UTF-8 text.
     */
    static String readBlockValue(String path, int id) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            if (length < 22) return null;
            int tailSize = (int) Math.min(length, 22 + 0xffff);
            byte[] tail = new byte[tailSize];
            file.seek(length - tailSize);
            file.readFully(tail);
            ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tailSize - 22; i >= 0; i--) {
                if (buffer.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDirectory = buffer.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirectory < 24) return null;
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) return null;
            long blockSize = footer.getLong(0);
            // The library also reads the size copy stored at blockStart and rejects the block when
            // it differs from the footer's; this stub never reads that copy.
            long blockStart = centralDirectory - blockSize - 8;
            if (blockStart < 0) return null;
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int pairId = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) return null;
                if (pairId == id) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

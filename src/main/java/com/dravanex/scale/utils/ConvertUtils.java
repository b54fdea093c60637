package com.dravanex.scale.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 字节, 数值, 字符串之间的转换
 */
public class ConvertUtils {
    private ConvertUtils() {
    }

    /**
     * Unsigned value of one byte.
     */
    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    /**
     * Big endian: the first byte is the most significant, so bytes2Int(0x12, 0x34) is 0x1234.
     */
    public static int bytes2Int(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Big endian, like bytes2Int.
     */
    public static long bytes2Long(byte... bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Each byte as its unsigned value.
     */
    public static int[] bytes2Ints(byte[] bytes) {
        if (bytes == null) {
            return new int[0];
        }
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return values;
    }

    /**
     * Big endian, keeping the lowest len bytes: int2Bytes(0x1234, 2) gives 12 34.
     */
    public static byte[] int2Bytes(int value, int len) {
        byte[] bytes = new byte[len];
        for (int j = 0; j < len; j++) {
            bytes[len - j - 1] = (byte) ((value >> (8 * j)) & 0xFF);
        }
        return bytes;
    }

    /**
     * Upper-case hex, one pair per byte, separated by spaces.
     */
    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "AA:BB:CC:DD:EE:FF" to {0xAA, 0xBB, ...}; an invalid MAC gives six zeros.
     */
    public static int[] convertMacToInts(String mac) {
        int[] values = new int[6];
        if (TextUtils.isEmpty(mac)) {
            return values;
        }
        String[] parts = mac.split(":");
        if (parts.length != 6) {
            return values;
        }
        try {
            for (int i = 0; i < 6; i++) {
                values[i] = Integer.parseInt(parts[i], 16) & 0xFF;
            }
        } catch (NumberFormatException e) {
            return new int[6];
        }
        return values;
    }

    public static byte[] strToAscii(String str) {
        if (str == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[str.length()];
        for (int i = 0; i < str.length(); i++) {
            bytes[i] = (byte) str.charAt(i);
        }
        return bytes;
    }

    /**
     * Stops at the first zero byte, so zero-padded fields give just their text.
     */
    public static String asciiToStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (b == 0) {
                break;
            }
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The first chunk holds maxByteCount bytes, later ones defaultByteCount; chunks are zero
     * padded to their full size. Input no longer than maxByteCount comes back as one chunk.
     */
    public static ArrayList<byte[]> splitArray(byte[] byteArr, int maxByteCount, int defaultByteCount) {
        ArrayList<byte[]> list = new ArrayList<>();
        if (byteArr.length <= maxByteCount) {
            list.add(byteArr);
            return list;
        }
        byte[] first = new byte[maxByteCount];
        System.arraycopy(byteArr, 0, first, 0, maxByteCount);
        list.add(first);
        int offset = maxByteCount;
        while (offset < byteArr.length) {
            int size = Math.min(defaultByteCount, byteArr.length - offset);
            byte[] chunk = new byte[defaultByteCount];
            System.arraycopy(byteArr, offset, chunk, 0, size);
            list.add(chunk);
            offset += size;
        }
        return list;
    }

    /**
     * Advertised to a broadcast scale: scale MAC (6 bytes), model id (2 bytes), unit (1 byte),
     * zero padded to 16 bytes. Null when the MAC or model id can't be encoded.
     */
    public static UUID buildUuid(String mac, String modelId, int unit) {
        byte[] bytes = new byte[16];
        if (!putMac(bytes, 0, mac) || !putModel(bytes, 6, modelId)) {
            return null;
        }
        bytes[8] = (byte) unit;
        return toUuid(bytes);
    }

    /**
     * Scale MAC, phone MAC, model id, unit and one state byte: bit 7 the phone has a network,
     * bit 6 the app is closing, bits 0-5 the visitor count.
     */
    public static UUID buildUuidQS1(String mac, String appMac, String modelId, int unit,
                                    boolean appHasNet, boolean appIsClosed, int visitorCount) {
        byte[] bytes = new byte[16];
        if (!putMac(bytes, 0, mac) || !putMac(bytes, 6, appMac) || !putModel(bytes, 12, modelId)) {
            return null;
        }
        bytes[14] = (byte) unit;
        bytes[15] = (byte) ((appHasNet ? 0x80 : 0) | (appIsClosed ? 0x40 : 0) | (visitorCount & 0x3F));
        return toUuid(bytes);
    }

    /**
     * Scale MAC, phone MAC, model id and unit.
     */
    public static UUID buildUuidFoodiet(String mac, String appMac, String modelId, int unit) {
        byte[] bytes = new byte[16];
        if (!putMac(bytes, 0, mac) || !putMac(bytes, 6, appMac) || !putModel(bytes, 12, modelId)) {
            return null;
        }
        bytes[14] = (byte) unit;
        return toUuid(bytes);
    }

    private static boolean putMac(byte[] target, int offset, String mac) {
        if (TextUtils.isEmpty(mac) || mac.split(":").length != 6) {
            return false;
        }
        int[] values = convertMacToInts(mac);
        for (int i = 0; i < 6; i++) {
            target[offset + i] = (byte) values[i];
        }
        return true;
    }

    private static boolean putModel(byte[] target, int offset, String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return false;
        }
        try {
            int model = Integer.parseInt(modelId, 16);
            target[offset] = (byte) ((model >> 8) & 0xFF);
            target[offset + 1] = (byte) (model & 0xFF);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static UUID toUuid(byte[] bytes) {
        long msb = 0;
        long lsb = 0;
        for (int i = 0; i < 8; i++) {
            msb = (msb << 8) | (bytes[i] & 0xFF);
        }
        for (int i = 8; i < 16; i++) {
            lsb = (lsb << 8) | (bytes[i] & 0xFF);
        }
        return new UUID(msb, lsb);
    }
}

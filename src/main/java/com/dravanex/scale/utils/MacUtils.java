/*
 * Reads the phone's own Wi-Fi MAC by scanning the network interfaces for the one named wlan0 and
 * formatting its six hardware-address bytes as upper-case hex pairs joined by colons.
 */
package com.dravanex.scale.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 手机自身的 MAC 地址 (广播秤用它判断自己是否被本机连接)
 */
public class MacUtils {
    /**
     * A locally administered address that still splits into six hex parts, returned whenever the
     * real address can't be obtained.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    private MacUtils() {
    }

    /**
     * The wlan0 hardware address as "AA:BB:CC:DD:EE:FF"; "02:00:00:00:00:00" when it can't be
     * read, so callers can always split it into six parts.
     */
    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A missing or odd-length address ends the search at once instead of checking
                // further interfaces.
                if (macBytes == null || macBytes.length != 6) {
                    return DEFAULT_MAC;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return DEFAULT_MAC;
        }
        // Reached when no interface is named wlan0.
        return DEFAULT_MAC;
    }
}

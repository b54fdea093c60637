/*
 * Reads Wi-Fi state through the system WifiManager: whether the radio is on, the connected
 * network's name without quotes, and whether a scanned network with a given SSID is on the 5 GHz
 * band. Every method looks up the manager again from the context it is passed, so no state is kept
 * between calls.
 */
package com.torravel.health.measure.nativeview.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtils {

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 判断wifi是否打开
     */
    public static boolean isWifiOpen(Context context) {
        WifiManager wm = getWifiManager(context);
        if (wm != null) {
            int wifiState = wm.getWifiState();
            // Only WIFI_STATE_ENABLED counts as open; the enabling, disabling and unknown states
            // fall through to false.
            if(wifiState == WifiManager.WIFI_STATE_DISABLED) {
                return false;
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前wifi名称
     */
    public static String getWifiName(Context context) {
        String wifiName = "";
        WifiManager wm = getWifiManager(context);
        if (wm != null) {
            int wifiState = wm.getWifiState();
            if(wifiState != WifiManager.WIFI_STATE_ENABLED) {
                return "";
            }
            WifiInfo info = wm.getConnectionInfo();
            wifiName = info.getSSID().toString();
            // getSSID wraps UTF-8 names in double quotes, so a reported "Home" becomes Home here.
            wifiName = wifiName.replaceAll("\"", "");
        }
        return wifiName;
    }

    /**
     * 判断扫描结果中指定SSID的wifi是否为5G频段
     */
    public static boolean is5GHZ(Context context, String deviceSSID) {
        WifiManager wm = getWifiManager(context);
        List<ScanResult> scanResults = wm.getScanResults();
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult scanITem = scanResults.get(i);
            // The match is exact and case-sensitive, and the first matching entry in the 5 GHz
            // range returns true, so a dual-band network sharing one SSID is reported as 5 GHz.
            if (scanITem.SSID.equals(deviceSSID)) {
                if (is5GHZ(scanITem.frequency)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean is5GHZ(int freq) {
        // The range is inclusive and in MHz: 5180 gives true, 2437 gives false.
        return freq >= 4900 && freq <= 5900;
    }
}

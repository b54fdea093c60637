/*
 * Builds intents for two screens: the system Wi-Fi settings page, and a network-matching activity
 * that receives the chosen Wi-Fi name and password as extras.
 */
package com.torravel.health.measure.nativeview.util;

import android.content.Intent;
import android.provider.Settings;

import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.measure.nativeview.activity.MatchNetworkActivity;

public class IntentUtils {

    /**
     * 跳转到系统Wifi设置页面
     */
    public static Intent toWifiSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        return intent;
    }

    /**
     * 跳转到匹配手机与设备网络的页面
     */
    public static Intent toMatchNetworkActivity(BaseActivity activity, Class<MatchNetworkActivity> activityClass, String wifiName, String wifiPassword) {
        Intent intent = new Intent(activity, activityClass);
        // The receiving activity has to read these exact keys, wifiName and password, to get the
        // values back.
        intent.putExtra("wifiName", wifiName);
        intent.putExtra("password", wifiPassword);
        return intent;
    }

}

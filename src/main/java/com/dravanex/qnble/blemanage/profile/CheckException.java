/*
 * Defines integer codes for Bluetooth availability, permission, scan, connection, measurement and
 * WiFi problems. sendCheckException sends a chosen code as a local broadcast.
 */
package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;

public class CheckException {

    /**
     * Unlike the BleProfileService names, these keys carry no package prefix. Receivers must
     * register for exactly this string.
     */
    public static final String ACTION_BLE_CHECK_EXCEPTION = "ACTION_BLE_CHECK_EXCEPTION";
    public static final String EXTRA_BLE_CHECK_CODE = "EXTRA_BLE_CHECK_CODE";


    /**
     * 未打开蓝牙
     */
    public static final int BLE_EXCEPTION_STATUS_CLOSE = 1200;
    /**
     * 没有开启定位权限
     */
    public static final int BLE_EXCEPTION_PERMISSION_LOCATION_NOT_OPEN = 1201;

    /**
     * 没有获取定位权限
     */
    public static final int BLE_EXCEPTION_PERMISSION_LOCATION_NOT_AUTHOR = 1202;

    /**
     * 手机不支持ble
     */
    public static final int BLE_EXCEPTION_PERMISSION_PHONE_NOT_SUPPORT = 1203;



    /**
     * 连接超时
     */
    public static final int BLE_EXCEPTION_CONNECT_TIMEOUT = 1220;
    /**
     * 连接错误
     */
    public static final int BLE_EXCEPTION_CONNECT_ERROR = 1221;

    /**
     * The codes fall into blocks: 1200s for the adapter, permissions and support, 1210s for
     * scanning, 1220s for connecting, 1230s for measurement and 1240s for WiFi. These two codes
     * extend the connection block after 1220 and 1221.
     */
    public static final int BLE_EXCEPTION_CONNECT_SERVICE_ERROR = 1222;

    public static final int BLE_EXCEPTION_CONNECT_CHARACTERISTICS_ERROR = 1223;


    /**
     * 没有扫描到设备
     */
    public static final int BLE_EXCEPTION_SCAN_NO_DEVICE = 1210;

    public static final int BLE_EXCEPTION_SCAN_BROADCAST_NO_COMPANY_DEVICE = 1211;

    /**
     * 广播数据没有获取到
     */
    public static final int BLE_EXCEPTION_SCAN_BROADCAST_DATA = 1212;

    public static final int BLE_EXCEPTION_SCAN_BROADCAST_DATA_UNBIND = 1213;

    /**
     * 没有收到测量数据
     */
    public static final int BLE_EXCEPTION_MEASURE_NO_DATA_RECIEVE = 1230;


    public static final int BLE_EXCEPTION_MEASURE_HARDWARE_DATA_EXCEPTION = 1231;

    /**
     * 未测量到阻抗
     */
    public static final int BLE_EXCEPTION_MEASURE_NOT_MEASURED_IMPEDANCE = 1232;

    public static final int BLE_EXCEPTION_MEASURE_MEASURED_NOT_IMPEDANCE = 1233;

    //=======================================================================================


    public static final int WIFI_EXCEPTION_SCALE_REPLAY_FAIL = 1240;

    /**
     * No code is defined for 1241, so the WiFi block runs 1240, 1242 and 1243.
     */
    public static final int WIFI_EXCEPTION_START_FAIL = 1242;

    public static final int WIFI_EXCEPTION_PROTOCOL_FAIL = 1243;


    /**
     * Logs the code through QNLogUtils.logAndWrite, then broadcasts it as an int under
     * EXTRA_BLE_CHECK_CODE. The value is passed on as given and is not checked against the
     * constants above.
     */
    public static void sendCheckException(Context context, int checkCode){
        QNLogUtils.logAndWrite("CheckException", "CheckException code:" + checkCode);
        Intent intent = new Intent(ACTION_BLE_CHECK_EXCEPTION);
        intent.putExtra(EXTRA_BLE_CHECK_CODE, checkCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

/*
 * Static entry points that get the WristBleServiceManager instance for the given context and hand
 * it connect, disconnect and state queries. The BleProfileService subclass adds nothing else here.
 */
package com.dravanex.wrist.ble;

import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.wrist.model.WristDevice;

/**
 * @des 手环蓝牙服务
 */

public class WristBleService extends BleProfileService {
    private static final String TAG = "WristBleService";


    /**
     * 连接手环设备
     */
    public static void connectDev(Context context, WristDevice bluetoothDevice, boolean isFirstTimeBind) {
        WristBleServiceManager.getInstance(context).connectDev(bluetoothDevice,isFirstTimeBind);
    }

    public static void disconnect(Context context) {
        WristBleServiceManager.getInstance(context).disconnectDev();
    }

    public static int getBleState(Context context) {
        return WristBleServiceManager.getInstance(context).getWristBleState();
    }
}

/*
 * Static start and stop calls that forward to the ScaleBleServiceManager instance for the given
 * context. The service class holds no connection state of its own; the manager does all the
 * connecting and disconnecting.
 */
package com.dravanex.scale.measure.ble;

import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * 蓝牙连接秤的入口: 连接和断开交给 ScaleBleServiceManager, 状态和数据以本地广播发出
 */
public class ScaleBleService extends BleProfileService {
    private static final String TAG = "ScaleBleService";

    /**
     * The context is used both to obtain the manager and as an argument to startConnect.
     */
    public static void start(Context context, BleScale scale, BleUser user) {
        ScaleBleServiceManager.getInstance(context).startConnect(context, scale, user);
    }

    public static void stop(Context context) {
        ScaleBleServiceManager.getInstance(context).stopConnect();
    }
}

/*
 * Static entry points that start or stop a height-scale connection by forwarding to the shared
 * HeightScaleBleServiceManager instance.
 */
package com.dravanex.heightscale.ble;

import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class HeightScaleBleService extends BleProfileService {

    private static final String TAG = "HeightScaleBleService";

    /**
     * 启动蓝牙连接
     */
    public static void start(Context context, BleScale bleScale, BleUser bleUser) {
        HeightScaleBleServiceManager.getInstance(context)
                .startConnect(context, bleScale, bleUser);
    }

    /**
     * 断开连接
     */
    public static void stop(Context context) {
        // Stopping destroys the shared manager, so the next start works with a new instance.
        HeightScaleBleServiceManager.getInstance(context).stopConnect();
    }
}

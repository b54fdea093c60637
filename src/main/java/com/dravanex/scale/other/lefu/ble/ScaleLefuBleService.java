/*
 * Entry points that route start and stop requests for a Lefu scale to the singleton service
 * manager.
 */
package com.dravanex.scale.other.lefu.ble;

import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Service for 乐福秤 services
 */
public class ScaleLefuBleService extends BleProfileService {
    private static final String TAG = "ScaleLefuBleService";

    /**
     * A null scale or user makes startConnect disconnect instead of connect.
     */
    public static void start(Context context, BleScale scale, BleUser user) {
        ScaleLefuBleServiceManager.getInstance(context).startConnect(context, scale, user);
    }

    public static void stop(Context context) {
        ScaleLefuBleServiceManager.getInstance(context).stopConnect();
    }
}

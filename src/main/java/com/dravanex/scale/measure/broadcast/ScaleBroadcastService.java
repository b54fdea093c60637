package com.dravanex.scale.measure.broadcast;

import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * 广播秤的入口: 扫描和解码交给 ScaleBroadcastServiceManager
 */
public class ScaleBroadcastService extends BleProfileService {
    private static final String TAG = "ScaleBroadcastService";

    /**
     * @param showRate passed on to the scan, which then logs each advertisement it reports
     */
    public static void start(Context context, BleScale scale, BleUser user, boolean showRate) {
        ScaleBroadcastServiceManager.getInstance(context).startConnect(scale, user, showRate);
    }

    public static void stop(Context context) {
        ScaleBroadcastServiceManager.getInstance(context).stopConnect();
    }
}

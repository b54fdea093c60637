/*
 * Declares a broadcast receiver whose onReceive handler takes no action on any intent delivered to
 * it.
 */
package com.torravel.health.measure.nativeview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态监测广播接收
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

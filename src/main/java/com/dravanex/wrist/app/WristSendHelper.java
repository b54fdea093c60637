/*
 * Packs a wrist command into an intent and sends it through LocalBroadcastManager, so it reaches
 * only receivers registered in this app's process. Every overload sets the same action and stores
 * the command code under the same extra key, then adds zero, one or two payload extras. A receiver
 * reads the code to know which payload key to look for.
 */
package com.dravanex.wrist.app;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

public class WristSendHelper {
    
    /**
     * Returns the result of sendBroadcast: true if at least one registered receiver matched the
     * action, false otherwise.
     */
    protected static boolean sendWristCmd(Context context, int wristCmdType) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
    /**
     * The overload is chosen by the payload's static type. A boolean and an int stored under the
     * same key therefore land as different extra types, and the receiver must read the matching
     * type.
     */
    protected static boolean sendWristCmd(Context context, int wristCmdType, String key, boolean value) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        sendIntent.putExtra(key, value);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
    protected static boolean sendWristCmd(Context context, int wristCmdType, String key, int value) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        sendIntent.putExtra(key, value);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
    /**
     * Handles every Parcelable model object; the bound on T keeps putExtra on its Parcelable
     * overload.
     */
    protected static <T extends Parcelable> boolean sendWristCmd(Context context, int wristCmdType, String key, T value) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        sendIntent.putExtra(key, value);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
    public static boolean sendWristCmd(Context context, int wristCmdType, String key, byte[] value) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        sendIntent.putExtra(key, value);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
    public static boolean sendWristCmd(Context context, int wristCmdType, String key, String value) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        sendIntent.putExtra(key, value);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
    /**
     * Stores two int extras in one intent, in argument order. This is used for a mode value paired
     * with a result flag.
     */
    public static boolean sendWristCmd(Context context, int wristCmdType, String key, int value, String key1, int value1) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_send_cmd");
        sendIntent.putExtra("extra_wrist_cmd_type", wristCmdType);
        sendIntent.putExtra(key, value);
        sendIntent.putExtra(key1, value1);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }
    
}

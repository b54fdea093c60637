/*
 * Sends scale commands as in-process broadcasts. Each public method picks an integer command code
 * and an optional payload, and a private sendCmd overload builds an Intent with action
 * "action_send_wsp_cmd", stores the code under "extra_wsp_cmd_type", adds the payload under the
 * given key and broadcasts it through LocalBroadcastManager, so only receivers registered with
 * that manager in this process get it. A single shared instance keeps the Context it was given on
 * first use.
 */
package com.dravanex.scale.wsp;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * This Manager is used to send command to scale which support `弱联网`.
 */
public class QNWSPSendManager {

    private Context context;
    private static QNWSPSendManager ourInstance;

    /**
     * Creates the instance on the first call; the context argument of any later call is ignored.
     */
    public static QNWSPSendManager getInstance(Context context) {
        if (ourInstance == null){
            ourInstance = new QNWSPSendManager(context);
        }
        return ourInstance;
    }

    private QNWSPSendManager(Context context) {
        this.context = context;
    }

    /**
     * The overloads differ only in payload type, and a receiver must read the payload with the
     * matching Intent getter, for example getDoubleExtra for the double one.
     */
    private <T extends Parcelable> void sendCmd(int cmd, String extraType, T data){
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmd);
        intent.putExtra(extraType, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private <T extends Parcelable> void sendCmd(int cmd, String extraType, ArrayList<T> data){
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmd);
        intent.putParcelableArrayListExtra(extraType, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendCmd(int cmd, String extraType, int data){
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmd);
        intent.putExtra(extraType, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendCmd(int cmd, String extraType, double data){
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmd);
        intent.putExtra(extraType, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Command with no payload, so the receiver sees only the command code.
     */
    private void sendCmd(int cmd){
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmd);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Carries two payloads, an int and a long under separate keys; startOTA is its only caller
     * here.
     */
    private void sendCmd(int cmd, String extraType, int data, String extraOther, long other){
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", cmd);
        intent.putExtra(extraType, data);
        intent.putExtra(extraOther, other);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Broadcasts the delayed-disconnect command for the scale.
     */
    public void notifyScaleDelayDisconnect(){
        sendCmd(817);
    }

    /**
     * To update measurement record stored by scale.
     */
    public void updateScaleMeasureRecord(double time){
        // The time is sent as a double, so it must be read with getDoubleExtra under
        // "EXTRA_TYPE_UPDATE_MEASURE_RECORD".
        sendCmd(818, "EXTRA_TYPE_UPDATE_MEASURE_RECORD", time);
    }
    /**
     * To start upgrade firmware of scale.
     * @param version New version to upgraded.
     * @param other Additional value sent along with the version.
     */
    public void startOTA(int version, long other){
        sendCmd(819,
                "EXTRA_TYPE_START_OTA_VERSION", version,
                "EXTRA_TYPE_START_OTA_OTHER", other);
    }
}

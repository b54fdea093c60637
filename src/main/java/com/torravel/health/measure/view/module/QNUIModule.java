/*
 * Exposes small UI actions to React Native under the name QNUI. It reports a view size by local
 * broadcast, shows a text dialog whose button choice resolves a promise, and opens the
 * device-binding screen. Each method works through the current Activity, so calls need one to be
 * attached.
 */
package com.torravel.health.measure.view.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.TextDialog;

public class QNUIModule extends ReactContextBaseJavaModule {

    public QNUIModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QNUI";
    }

    @ReactMethod
    public void onGetViewSize(int width, int height) {
        Log.e("hdr", "拿到视图的宽高: " + width + " " + height);
        Intent intent = new Intent();
        // Receivers registered on LocalBroadcastManager for this action get the size as the int
        // extras width and height.
        intent.setAction("action_view_width");
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    /**
     * 弹出提示窗口
     */
    @ReactMethod
    public void onMessageDailog(String title, final Promise promise) {
        // Cancel resolves with tipsFlag false and confirm resolves with tipsFlag true, so the JS
        // side learns which button was pressed. The promise is settled only when one of the two
        // buttons fires.
        new TextDialog.Builder().setMessage(title).setContext(getCurrentActivity()).setButtonListener(new BaseDialog.ButtonClickAdapter() {
            @Override
            public void onCancel() {
                // Cancel runs the adapter's default onCancel first, while onConfirm does not call
                // super.
                super.onCancel();
                try {
                    WritableMap map = Arguments.createMap();
                    map.putBoolean("tipsFlag", false);
                    promise.resolve(map);
                } catch (Exception e) {
                    promise.reject("删除弹窗提示", "温馨提示失败");
                }
            }

            @Override
            public void onConfirm() {

                try {
                    WritableMap map = Arguments.createMap();
                    map.putBoolean("tipsFlag", true);
                    promise.resolve(map);
                } catch (Exception e) {
                    promise.reject("删除弹窗提示", "温馨提示失败");
                }
            }
        }).build().show();


    }

    /**
     * 进入绑定设备页面
     */
    @ReactMethod
    public void toBleDeviceView() {
        // The intent comes from the companion factory on BindDeviceActivity and is started from
        // the current Activity.
        getCurrentActivity().startActivity(BindDeviceActivity.Companion.newIntent(getCurrentActivity()));
    }

}

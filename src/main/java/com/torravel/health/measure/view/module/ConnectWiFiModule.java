/*
 * Lets JavaScript open the system Wi-Fi settings and wait on a promise until the network comes
 * back. setWiFi stores the promise, opens the settings screen and registers a connectivity
 * receiver on the current activity. When a fresh broadcast arrives while the network is available,
 * the receiver resolves the stored promise with a map saying whether Wi-Fi is connected, then
 * clears receiverTag and unregisters itself. The promise and receiver live in fields shared by
 * both sides, so a later setWiFi call replaces the promise that gets resolved.
 */
package com.torravel.health.measure.view.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.torravel.health.domain.config.ApiConfig;

public class ConnectWiFiModule extends ReactContextBaseJavaModule {

    ConnectionChangeReceiver connectionChangeReceiver;
    Promise promise;
    /**
     * True while a receiver is registered, so setWiFi registers at most once until onReceive
     * clears it.
     */
    private boolean receiverTag = false;   //广播接受者标识

    public ConnectWiFiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ConnectWiFi";
    }

    @ReactMethod
    public void setWiFi(Promise promise){
        this.promise = promise;
        connectionChangeReceiver = new ConnectionChangeReceiver();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getCurrentActivity().startActivity(intent);
        if (!receiverTag) {
            getCurrentActivity().registerReceiver(connectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverTag = true;
        }
    }


    class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so registering delivers the last broadcast at once;
            // skipping it waits for a real change, and an unavailable network keeps waiting.
            if (!isInitialStickyBroadcast() && ApiConfig.isNetworkAvailable(context)) {
                try{
                    //已经连接上网络
                    boolean wifiFlag = ApiConfig.isWifiConnected(getCurrentActivity());
                    WritableMap map = Arguments.createMap ();
                    map.putBoolean("",wifiFlag);
                    promise.resolve(map);
                }catch(IllegalViewOperationException e){
                    promise.reject(e);
                }

                if (connectionChangeReceiver != null && receiverTag) {
                    receiverTag = false;
                    try{
                        // Any failure to unregister is swallowed; receiverTag is already cleared
                        // before the attempt.
                        getCurrentActivity().unregisterReceiver(connectionChangeReceiver);
                    }catch (Exception e){

                    }

                }
            }

        }
    }

    /**
     * Emits the named event with its params to JavaScript listeners through the device event
     * emitter.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}

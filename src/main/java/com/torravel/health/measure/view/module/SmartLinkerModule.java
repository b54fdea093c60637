/*
 * Drives Wi-Fi provisioning through the SmartLinker library for React Native, under the name
 * SmartLinker. startSetWifi begins linking and keeps its promise in lastPromise. That single
 * promise is then settled and cleared by the listener callbacks onLinked or onTimeOut, or by a
 * later stopSetWifi or startSetWifi, so at most one request is pending. The linker is obtained on
 * the main thread after construction, and this module registers as its listener.
 */
package com.torravel.health.measure.view.module;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.smartlink.linker.LinkResult;
import com.smartlink.linker.SmartLinker;
import com.smartlink.linker.SmartLinkerListener;
import com.smartlink.linker.impl.SmartLinkerFactory;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class SmartLinkerModule extends ReactContextBaseJavaModule implements SmartLinkerListener {
    /**
     * Assigned by the posted Runnable, not in the constructor body, so it stays null until the
     * main looper runs that task.
     */
    protected SmartLinker mSmartLinker;
    //需要保存的对象
    private Promise lastPromise;

    public SmartLinkerModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Creation and listener registration are posted to the main looper instead of running on
        // the thread that builds the module.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mSmartLinker = SmartLinkerFactory.getInstance();
                mSmartLinker.setListener(SmartLinkerModule.this);
            }
        });
    }

    /***
     * react-native调用的名字
     */
    @Override
    public String getName() {
        return "SmartLinker";
    }


    @ReactMethod
    public void getWifiSSID(Promise promise) {
        try {
            WifiManager wifiManager = (WifiManager) this.getReactApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {

                    // Android wraps a named network in double quotes, so the quoted value "Home"
                    // becomes Home. A value of two characters or fewer, or one not quoted at both
                    // ends, is returned unchanged.
                    String SSID = wifiInfo.getSSID();
                    //去除两端的引号
                    if (SSID.length() > 2 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
                        SSID = SSID.substring(1, SSID.length() - 1);
                    }
                    promise.resolve(SSID);
                }
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void startSetWifi(String ssid, String pwd, Promise promise) {
        // A running link is stopped and its pending promise rejected with code restart before the
        // new promise replaces it.
        if (mSmartLinker.isLinking()) {
            //停止上次的配置
            mSmartLinker.stop();
            if (lastPromise != null) {
                lastPromise.reject("restart", "重启了配网");
            }
        }
        try {
            lastPromise = promise;
            // The network name sent to the linker comes from getSSid(), which reads the currently
            // connected SSID, and is sent together with the given password.
            mSmartLinker.start(getCurrentActivity(), pwd, getSSid());
        } catch (Exception e) {
            // On failure the new promise is rejected, linking is stopped, and lastPromise is
            // cleared so that no later callback can settle it again.
            promise.reject("error", e.getLocalizedMessage());

            //停止smartlinker
            mSmartLinker.stop();
            //重置promise
            lastPromise = null;
        }

    }

    @ReactMethod
    public void stopSetWifi() {
        if (mSmartLinker.isLinking()) {
            mSmartLinker.stop();
        }
        // Any pending request is rejected with code stop, even when the linker was not linking.
        if (lastPromise != null) {
            lastPromise.reject("stop", "停止配网");
            lastPromise = null;
        }
    }

    @Override
    public void onLinked(LinkResult linkResult) {
        // A result that arrives with no pending promise is dropped; otherwise mac and ip are sent
        // to JS and the promise is released.
        if (lastPromise != null) {
            WritableMap writableMap = new WritableNativeMap();

            String macAddress = linkResult.getMac();
            writableMap.putString("mac", macAddress);
            writableMap.putString("ip", linkResult.getIp());
            lastPromise.resolve(writableMap);

            //回调完毕，释放promise
            lastPromise = null;
        }
    }

    /**
     * Nothing is settled here; a request ends only through onLinked, onTimeOut, stopSetWifi or a
     * restart.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onTimeOut() {

        if (lastPromise != null) {
            lastPromise.reject("time_out", "配网超时");
            //回调完毕，释放promise
            lastPromise = null;
        }

    }

    /**
     * Uses the same quote stripping as getWifiSSID and falls back to an empty name when no Wi-Fi
     * manager or connection info is available.
     */
    private String getSSid() {
        WifiManager wifiManager = (WifiManager) this.getReactApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String SSID = wifiInfo.getSSID();
                //去除两端的引号
                if (SSID.length() > 2 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
                    SSID = SSID.substring(1, SSID.length() - 1);
                }
                return SSID;
            }
        }
        return "";
    }
}

/*
 * Hosts the SetupWifiScale React Native screen: onCreate builds an instance manager from the
 * bundled JavaScript asset, fills launch properties from the current user, stored measurements,
 * network state and API settings, and sets the mounted root view as content. Pause, resume and
 * destroy are passed on to the manager, and back presses go to JavaScript first.
 */
package com.torravel.health.measure.view.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.torravel.health.base.ui.activity.BaseActivity;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.AppReactPackage;
import com.torravel.health.user.model.UserManager;
import com.react.rnspinkit.RNSpinkitPackage;

import java.util.Map;

public class SetupWifiScaleActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    ReactRootView mReactRootView;
    ReactInstanceManager mReactInstanceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置视图
        mReactRootView = new ReactRootView(this);
        // Developer support is switched by BleLogger.debugMode, the manager starts already marked
        // RESUMED, and the three packages supply the native modules and views the bundle can use.
        mReactInstanceManager =
                ReactInstanceManager
                        .builder()
                        .setApplication(getApplication())
                        .setBundleAssetName("index.android.bundle")
                        .setJSMainModuleName("index.android")
                        .setUseDeveloperSupport(BleLogger.debugMode)
                        .setInitialLifecycleState(LifecycleState.RESUMED)
                        .addPackage(new MainReactPackage())
                        .addPackage(new AppReactPackage())
                        .addPackage(new RNSpinkitPackage())
                        .build();

        Bundle bundle = new Bundle();
        int appColor = getAppMode();
        // A missing session_key preference gives a null sessionKey property.
        String sessionKey = PrefsManager.getInstanceOrNull().getString("session_key", null);
        // Alpha is dropped and each channel is written as two lowercase hex digits, so appColor
        // 0xFF3399CC becomes "#3399cc".
        bundle.putString("themeColor", String.format("#%02x%02x%02x", Color.red(appColor), Color.green(appColor), Color.blue(appColor)));
        bundle.putString("sessionKey", sessionKey);

        bundle.putLong("userId", UserManager.INSTANCE.getCurrentUser().userId);
        bundle.putBoolean("isWiFiFlag", ApiConfig.isWifiConnected(getBaseActivity()));
        // isHasWeightFlag is true only when the measurement store already holds a record for the
        // current user's id.
        if (MeasuredDataStore.instance.findRecord(UserManager.INSTANCE.getCurrentUser().userId) != null) {
            bundle.putBoolean("isHasWeightFlag", true);
        } else {
            bundle.putBoolean("isHasWeightFlag", false);
        }
        //HOST
        bundle.putString("api", ApiConfig.HOST);

        //公共参数
        Map<String, String> commonParams = ApiConfig.getCommonParams();
        // Common parameters go in as top-level string properties, so one whose key matches a
        // property set above replaces it.
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // The name must match a component registered by the JavaScript bundle, which receives this
        // bundle as its initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "SetupWifiScale", bundle);
        setContentView(mReactRootView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            // Passing this activity as the back-button handler lets JavaScript hand unconsumed
            // back presses to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The root view is unmounted before the manager gets onHostDestroy and is destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called when JavaScript leaves a back press unhandled; it goes to the superclass directly
        // so the press is not routed back to JavaScript.
        super.onBackPressed();
    }
}

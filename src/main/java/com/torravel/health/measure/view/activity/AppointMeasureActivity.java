/*
 * Hosts a React Native screen named "AppointMeasure" inside a native activity. onCreate reads the
 * device MAC, user id and master flag from the launching intent. It then builds a React instance
 * manager that loads the bundled JS asset with three packages, and starts the React app with those
 * values, the theme color, the session key, the API host and the common API parameters as initial
 * props. Pause, resume and destroy are forwarded to the manager. Back presses go to React first,
 * which calls invokeDefaultOnBackPressed when it does not handle them.
 */
package com.torravel.health.measure.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.torravel.health.base.ui.activity.BaseActivity;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.view.MeasureReactPackage;
import com.react.rnspinkit.RNSpinkitPackage;

import java.util.Map;

/**
 * 预约测量页面
 */
public class AppointMeasureActivity extends BaseActivity implements DefaultHardwareBackBtnHandler{

    /**
     * Intent extra keys that a launcher must use; missing extras fall back to a null MAC, user id
     * 0 and master false.
     */
    private static String keyMac = "key_mac";
    private static String keyUserId = "key_user_id";
    private static String keyMaster = "key_master";

    //react相关的内容
    ReactRootView reactRootView;
    ReactInstanceManager reactInstanceManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String mac = intent.getStringExtra(keyMac);
        long userId= intent.getLongExtra(keyUserId,0);
        boolean master= intent.getBooleanExtra(keyMaster,false);

        reactRootView = new ReactRootView(this);
        // Developer support follows BleLogger.debugMode, and the instance starts in the RESUMED
        // state before onResume has run.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .setUseDeveloperSupport(BleLogger.debugMode)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .addPackage(new MainReactPackage())
                .addPackage(new MeasureReactPackage())
                .addPackage(new RNSpinkitPackage())
                .build();

        int appColor = getAppMode();//应用当前模式 对应于 app theme color
        // The session key is null when nothing is stored under "session_key".
        String sessionKey = PrefsManager.getInstanceOrNull().getString("session_key", null);
        Bundle initProps = new Bundle();//传递相关的参数
        // Only the RGB channels are formatted, as lowercase hex, so alpha is dropped; for example
        // 0xFF3399CC becomes "#3399cc".
        initProps.putString("themeColor",String.format("#%02x%02x%02x", Color.red(appColor), Color.green(appColor), Color.blue(appColor)));
        initProps.putBoolean("master",master);
        initProps.putString("mac",mac);
        initProps.putLong("userId",userId);
        initProps.putString("sessionKey",sessionKey);
        initProps.putString("api", ApiConfig.HOST);
        // Common params are added after the fixed keys, so a common param with the same name as
        // "api" or "mac" replaces that value in the Bundle.
        for (Map.Entry<String, String> param : ApiConfig.getCommonParams().entrySet()) {
            initProps.putString(param.getKey(), param.getValue());
        }
        // The module name must match the component registered on the JS side, or nothing renders.
        reactRootView.startReactApplication(reactInstanceManager, "AppointMeasure", initProps);
        setContentView(reactRootView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reactInstanceManager != null) {
            // Passing this as the back button handler lets React call invokeDefaultOnBackPressed
            // when it does not consume a back press.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (reactRootView != null) {
            // The root view is unmounted before its manager is destroyed, so the JS app is
            // detached while the manager is still alive.
            reactRootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly, because calling the overridden onBackPressed would send
        // the press back into React.
        super.onBackPressed();
    }
}

/*
 * Hosts the UnKnownMeasure React Native screen, built the same way as the other React screens: a
 * manager over the bundled JavaScript, launch properties from the current user, stored sync times,
 * the weight-unit preference and API settings, then the root view set as content. Lifecycle calls
 * and back presses are forwarded to the manager.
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
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserManager;
import com.react.rnspinkit.RNSpinkitPackage;

import kotlin.Pair;

import java.util.Map;

public class UnKnownMeasureActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    ReactRootView mReactRootView;
    ReactInstanceManager mReactInstanceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置视图
        mReactRootView = new ReactRootView(this);
        // Developer support follows BleLogger.debugMode, and the manager is created already in the
        // RESUMED state with the three packages as its native modules and views.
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
        // If no session_key preference is stored, sessionKey is passed as null.
        String sessionKey = PrefsManager.getInstanceOrNull().getString("session_key", null);
        // Only the RGB channels are kept, as lowercase hex: appColor 0xFF3399CC yields "#3399cc".
        bundle.putString("themeColor", String.format("#%02x%02x%02x", Color.red(appColor), Color.green(appColor), Color.blue(appColor)));
        bundle.putString("sessionKey", sessionKey);

        // The current user is read once here and reused for the name, id and sync-time lookup.
        User cur = UserManager.INSTANCE.getCurrentUser();
        bundle.putString("username", cur.getDisplayName());
        bundle.putLong("userid", cur.userId);
        // The pair's first value becomes lastSynTime and its second previousDataTime.
        Pair<String, String> datas = MeasuredDataStore.instance.getSyncTimes(cur.userId);

        bundle.putString("lastSynTime", datas.getFirst());
        bundle.putString("previousDataTime", datas.getSecond());
        bundle.putString("weightUnit", PrefsManager.getInstanceOrNull().getWeightUnitText());
        //HOST
        bundle.putString("api", ApiConfig.HOST);

        //公共参数
        Map<String, String> commonParams = ApiConfig.getCommonParams();
        // Each common parameter becomes a string property, replacing any property set above under
        // the same key.
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // The component name must match one registered by the JavaScript bundle, and this bundle
        // is its initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "UnKnownMeasure", bundle);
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
            // This activity is the back-button handler, so JavaScript can return unconsumed
            // presses through invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The React application is unmounted first, then the manager is told the host is gone and
        // destroyed.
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
        // Back presses go to JavaScript while a manager exists; otherwise the activity handles
        // them itself.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly, so a press JavaScript did not consume is not sent back to
        // it.
        super.onBackPressed();
    }
}

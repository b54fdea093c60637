/*
 * Exposes one JavaScript-callable method, under the module name AppointMeasure, that opens the
 * main screen at its first tab from the current activity.
 */
package com.torravel.health.measure.view.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.torravel.health.main.view.activity.MainActivity;

public class AppointMeasureModule extends ReactContextBaseJavaModule {

    public AppointMeasureModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppointMeasure";
    }


    @ReactMethod
    public void goBackToMainPage(){
        // Tab index 0 selects the first tab; getCurrentActivity must not return null here.
        getCurrentActivity().startActivity(MainActivity.newTabIntent(getCurrentActivity(),0));
    }
}

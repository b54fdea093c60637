/*
 * Registers a React Native module that JavaScript reaches as QNDeviceInfo and declares one
 * promise-based method, fetchEnterWeight.
 */
package com.torravel.health.measure.view.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceInfoModule extends ReactContextBaseJavaModule {

  public DeviceInfoModule (ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this string, not by the class name.
    return "QNDeviceInfo";
  }

  @ReactMethod
  public void fetchEnterWeight(Promise promise) {
  }
}

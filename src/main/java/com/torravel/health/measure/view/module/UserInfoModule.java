/*
 * Exposes the current user's display name and id to React Native as a map resolved through a
 * promise.
 */
package com.torravel.health.measure.view.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserManager;

public class UserInfoModule extends ReactContextBaseJavaModule {
    public UserInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return null;
    }

    @ReactMethod
    public void getUserInfo(Promise promise) {
        WritableMap map = Arguments.createMap();
        try {
            // Any exception thrown while reading the user or filling the map rejects the promise
            // with code user_info_error. The numeric userId is sent as a string.
            User user = UserManager.INSTANCE.getCurrentUser();
            map.putString("username", user.getDisplayName());
            map.putString("userid", String.valueOf(user.userId));
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("user_info_error", "获取用户信息出错");
        }
    }
}

/*
 * Gives JavaScript two calls about measurements. aynsMeasure starts syncing measured data for the
 * signed-in user, then resolves its promise with a map whose isHaveMeasureFlag says whether that
 * user's latest stored measurement carries the given remark. toMeasureView builds a Device from
 * string arguments, inserts it through the device DAO and opens the main screen's first tab. No
 * state is kept between calls.
 */
package com.torravel.health.measure.view.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.measure.Device;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.service.SynMeasuredDataService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserManager;

public class AynsMeasureModule extends ReactContextBaseJavaModule {

    public AynsMeasureModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AynsMeasureModule";
    }

    @ReactMethod
    public void aynsMeasure(String remark, Promise promise) {
        try{
            //同步测量数据
            if (UserManager.INSTANCE.getCurrentUser() != null) {
                User currentUser = UserManager.INSTANCE.getCurrentUser();
                // The sync is keyed by the user id read above; with no signed-in user nothing is
                // synced.
                SynMeasuredDataService.startSync(getCurrentActivity(), currentUser.userId);
            }

            //判断是否有对应的测量
            WritableMap map = Arguments.createMap();
            // With no current user the lookup is skipped, so the flag below ends up false.
            MeasuredDataModel measuredDataModel = UserManager.INSTANCE.getCurrentUser() == null ? null : MeasuredDataStore.INSTANCE.getLatestData(UserManager.INSTANCE.getCurrentUser().userId);
            // Exact, case-sensitive match: a latest record with remark "A1" matches only "A1", and
            // a null remark never matches.
            if(measuredDataModel != null && measuredDataModel.remark != null && measuredDataModel.remark.equals(remark)){
                map.putBoolean("isHaveMeasureFlag",true);
            }else{
                map.putBoolean("isHaveMeasureFlag",false);
            }
            promise.resolve(map);
        }catch(IllegalViewOperationException e){
            promise.reject(e);
        }
    }

    @ReactMethod
    public void toMeasureView(String scaleName, String internalModel, String mac,String scaleType, String deviceType) {
        Device device = new Device();
        device.setScaleName(scaleName);
        device.setInternalModel(internalModel);
        device.setMac(mac);
        // Integer.parseInt throws NumberFormatException for a non-numeric value such as "abc",
        // before anything is inserted.
        device.setScaleType(Integer.parseInt(scaleType));
        device.setDeviceType(Integer.parseInt(deviceType));
        device.setStatus(2);
        DatabaseManager.INSTANCE.getDeviceDao().insert(device);
        BleLogger.logDebug("", new Object[]{});
        getCurrentActivity().startActivity(MainActivity.newTabIntent(getCurrentActivity(), 0));
    }


}

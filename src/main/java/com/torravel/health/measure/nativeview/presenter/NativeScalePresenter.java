/*
 * Fetches a scale's details by MAC, turns them into a DeviceInfo record, saves it through
 * MeasureService, then decides which state the attached MeasureCallback should show. Control runs
 * from loadScaleInfo to saveScaleInfo, but only on a "20000" reply whose data holds "scale_name",
 * and then to the save's onComplete. On completion the MAC is stored as the current device in
 * persistent preferences. The current user's last stored measurement then picks between onMeasured
 * and onStop. Any failure along the way shows a toast and calls onError.
 */
package com.torravel.health.measure.nativeview.presenter;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.domain.core.exception.BusinessException;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.DeviceInfo;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.nativeview.api.NativeApiClient;
import com.torravel.health.measure.nativeview.callback.MeasureCallback;
import com.torravel.health.measure.service.MeasureService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.user.model.UserManager;

import java.util.Date;

public class NativeScalePresenter implements Presenter<MeasureCallback>{

    MeasureCallback view;
    NativeApiClient apiClient = NativeApiClient.INSTANCE;
    /**
     * Each presenter gets its own MeasureService, which only saveScaleInfo uses.
     */
    MeasureService measureService = new MeasureService();

    @Override
    public void attach(MeasureCallback view) {
        this.view=view;
    }


    public void loadScaleInfo(final String mac){
        apiClient.fetchScaleInfo(mac).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                JsonObject status = jsonObject.get("status").getAsJsonObject();

                if(status.has("code")){
                    if(status.get("code").getAsString().equals("20000")){
                        // Reached only on a "20000" code, where "data" must be an object.
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // Without "scale_name" nothing is saved and no callback runs.
                        if(data.has("scale_name")){
                            final DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.scaleName = data.get("scale_name").getAsString();
                            // internal_model and scale_type are read without has checks, so they
                            // must be present whenever scale_name is.
                            deviceInfo.internalModel = data.get("internal_model").getAsString();
                            deviceInfo.scaleType = data.get("scale_type").getAsInt();
                            deviceInfo.mac = mac;
                            // The measure time is the moment the reply is handled, not a value
                            // from the server.
                            deviceInfo.measureTime = new Date();

                            if (data.has("device_type")) {
                                deviceInfo.deviceType = data.get("device_type").getAsInt();
                            } else {
                                // A missing device_type defaults to 0.
                                deviceInfo.deviceType = 0;
                            }
                            deviceInfo.bindLink = "1";
                            saveScaleInfo(deviceInfo);
                        }

                    }else{
                        ToastUtil.showToast(view.getContext(), "");
                        view.onError();
                    }

                }else{
                    // A status with no code is handled the same way as a failed code.
                    ToastUtil.showToast(view.getContext(), "");
                    view.onError();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if(e instanceof BusinessException){

                    ToastUtil.showToast(view.getContext(),e.getMessage());
                }else{
                    ToastUtil.showToast(view.getContext(),"");
                }
                view.onError();
            }
        });

    }

    /**
     * Saves the record and updates preferences and the view only once the save stream completes;
     * onNext ignores the emitted JSON.
     */
    private void saveScaleInfo(final DeviceInfo deviceInfo) {
        measureService.saveRecord(deviceInfo).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject s) {
                super.onNext(s);

            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The result of getInstanceOrNull is used directly, so PrefsManager must already
                // be set up at this point.
                SharedPreferences.Editor editor = PrefsManager.getInstanceOrNull().editPersistent();
                editor.putString("current_device", deviceInfo.mac);
                editor.apply();
                // Reads the newest stored measurement for the current user to decide whether a new
                // weighing is still needed.
                MeasuredDataModel data = MeasuredDataStore.INSTANCE.getLastByUserId(UserManager.INSTANCE.getCurrentUser().userId);
                if(data!=null){
                    // A record with weight 0 or dataId 0 is treated like no record and calls
                    // onMeasured. For example, weight 0 with dataId 12 still calls onMeasured;
                    // only a non-zero weight together with a non-zero dataId calls onStop.
                    if(data.weight==0||data.dataId==0){
                        BleLogger.logDebug("", new Object[]{});
                        view.onMeasured(deviceInfo);
                    }else{
                        view.onStop();
                    }
                }else{
                    BleLogger.logDebug("", new Object[]{});
                    view.onMeasured(deviceInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BleLogger.logDebug("", new Object[]{});
                // Uses the same error mapping as loadScaleInfo: a BusinessException shows its
                // text, anything else shows a fixed text.
                if(e instanceof BusinessException){

                    ToastUtil.showToast(view.getContext(),e.getMessage());
                }else{
                    ToastUtil.showToast(view.getContext(),"");
                }
                view.onError();

            }
        });
    }

}

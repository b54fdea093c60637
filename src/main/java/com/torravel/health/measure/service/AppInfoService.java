/*
 * Handles app-level server data for the measure feature. fetchAppInfo syncs with the server,
 * applies the debug flag, caches a holiday image, forwards task data and maps the reply to
 * optional update info. The other path resolves a scale's ProductFeatures from the local store,
 * registering the device with the server when no local entry exists, and pairs it with a user to
 * build a MeasureReport. Two default builders supply feature flags when no stored model is found,
 * and MeasureService calls them for the same purpose.
 */
package com.torravel.health.measure.service;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.measure.store.DeviceInfoService;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.user.service.impl.UserServiceImpl;
import com.torravel.health.main.model.NewVersionInfo;
import com.torravel.health.measure.convert.MeasureDataConverter;
import com.torravel.health.measure.model.MeasureReport;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.torravel.health.other.image.ImageLoader;
import com.torravel.health.user.model.User;
import com.torravel.health.user.store.UserStore2;

import java.util.Date;

import rx.functions.Func1;

public class AppInfoService extends ScheduledPresenter {
    DeviceInfoService parameterRequest=new DeviceInfoService();
    UserServiceImpl userRequest=new UserServiceImpl();
    /**
     * Taken once when the service is built; the holiday branch of fetchAppInfo calls
     * editPersistent on it, so a PrefsManager instance must exist by then.
     */
    PrefsManager preferences= PrefsManager.getInstanceOrNull();
    /**
     * Returns null unless version is a JSON object with a message. Once message exists,
     * download_url, message_flag and show_flag are read without checks, and each flag counts as
     * true only when it equals 1.
     */
    Func1<JsonObject,NewVersionInfo> versionMapper=new Func1<JsonObject, NewVersionInfo>() {
        @Override
        public NewVersionInfo call(JsonObject data) {
            NewVersionInfo version=null;
            if(data.has("version")){
                JsonElement versionData=data.get("version");
                if(versionData.isJsonObject()){
                    JsonObject obj=versionData.getAsJsonObject();
                    if(obj.has("message")){
                        version=new NewVersionInfo();
                        version.title=obj.get("message").getAsString();
                        version.versionCode=obj.get("download_url").getAsString();
                        version.forced=obj.get("message_flag").getAsInt()==1;
                        version.optional=obj.get("show_flag").getAsInt()==1;
                    }
                }
            }
            return version;
        }
    };
    MeasureDataConverter dataConverter=new MeasureDataConverter();
    public rx.Observable<NewVersionInfo> fetchAppInfo(){
        return wrapIo(parameterRequest.syncDevices().doOnNext(new rx.functions.Action1<JsonObject>() {
            @Override
            public void call(JsonObject data) {
                //设置调试标记
                int debugFlag=0;
                // Without debug_flag the value stays 0, so BLE debug logging is switched off on
                // every sync that omits it.
                if(data.has("debug_flag")){
                    debugFlag= data.get("debug_flag").getAsInt();
                }
                BleLogger.setBleDebugEnabled(debugFlag==1);
                //节日头像加载
                if(!data.has("holiday_images")||data.get("holiday_images").getAsJsonArray().size()==0){
                    return;
                }
                // Only the first holiday entry is used; the check above ensures the array has at
                // least one.
                JsonObject holidays=data.getAsJsonArray("holiday_images").get(0).getAsJsonObject();
                SharedPreferences.Editor editor= preferences.editPersistent();
                Date dateA= DateUtils.parse(holidays.get("start_date").getAsString());
                Date dateB= DateUtils.parse(holidays.get("end_date").getAsString());
                assert dateB != null;
                // 86400000 ms is one day, so end_date is treated as inclusive: the entry is kept
                // until one day after end_date, and that shifted time is what gets stored as the
                // end.
                if(dateB.getTime() + 86400000>System.currentTimeMillis()){
                    editor.putLong("key_holiday_image_date_start",dateA.getTime());
                    editor.putLong("key_holiday_image_date_end",dateB.getTime() + 86400000);
                    JsonArray images=holidays.getAsJsonArray("holiday_image");
                    int minSquareIndex=-1,minSquare=Integer.MAX_VALUE;
                    for(int i=0;i<images.size();++i){
                        // Each size is text such as 640*480, split on a literal asterisk and
                        // trimmed, which gives an area of 307200. The smallest area wins, and
                        // because the comparison is strict, the earlier image wins a tie.
                        String[] imgSize= images.get(i).getAsJsonObject().get("size").getAsString().split("\\*");
                        int w=Integer.parseInt(imgSize[0].trim()),h= Integer.parseInt(imgSize[1].trim());
                        int square=w*h;
                        if(minSquare>square){
                            minSquare=square;
                            minSquareIndex=i;
                        }
                    }
                    // With no images the block returns before apply, so none of the puts above are
                    // written.
                    if(minSquareIndex<0){
                        return;
                    }
                    String url=images.get(minSquareIndex).getAsJsonObject().get("file_url").getAsString();
                    editor.putString("key_holiday_image_url",url);
                    editor.apply();
                    ImageLoader.load(url);
                }
            }
        }).doOnNext(new rx.functions.Action1<JsonObject>() {
            @Override
            public void call(JsonObject data) {
                // A task object, when present, is passed to the user service's sync callback
                // before versionMapper runs.
                if(data.has("task")){
                    JsonObject task=data.getAsJsonObject("task");
                    userRequest.syncTasksCallback.call(task);
                }
            }
        }).map(versionMapper));
    }

    public rx.Observable<ProductFeatures> fetchMeasureData(final String scaleName, final String internalModel, final String mac){
        // The local lookup runs on the calling thread when this method is called, not when the
        // Observable is subscribed.
        ProductFeatures data=dataConverter.convert(parameterRequest.findDevice(scaleName,internalModel));
        if(data==null){
            // When there is no local entry, the device is uploaded with its MAC and the store is
            // read again after the reply, so the emitted value is still null if no entry was added
            // locally.
            return wrapIo(this.parameterRequest.uploadDevice(scaleName,internalModel,mac).map(new Func1<JsonObject, ProductFeatures>() {
                @Override
                public ProductFeatures call(JsonObject data) {
                    return dataConverter.convert(parameterRequest.findDevice(scaleName,internalModel));
                }
            }));
        }
        return wrapIo(rx.Observable.just(data));
    }

    public rx.Observable<MeasureReport>fetchMeasureWithUser(final MeasuredDataModel data, final User user){
        return this.fetchMeasureData(data.scaleName,data.internalModel,data.mac).flatMap(new Func1<ProductFeatures, rx.Observable<MeasureReport>>() {
            @Override
            public rx.Observable<MeasureReport> call(ProductFeatures model) {
                // A null model falls back to defaultScaleData, so the report gets feature flags in
                // every case.
                if(model==null){
                    model= defaultScaleData();
                }
                final MeasureReport report=new MeasureReport(data,model);
                rx.Observable<MeasureReport>ob;
                if(user!=null){
                    report.user=user;
                    ob= rx.Observable.just(report);
                }else{
                    // Without a given user, the user is loaded by the measurement's userId and
                    // attached to the same report before it is emitted.
                    ob=UserStore2.instance.loadUserModel(data.userId,null,true).map(new Func1<User, MeasureReport>() {
                        @Override
                        public MeasureReport call(User user) {
                            report.user=user;
                            return report;
                        }
                    });
                }
                return ob;
            }
        });
    }

    /**
     * Flag set for manually entered data when no MANUALINPUT model is stored; findManualData uses
     * it.
     */
    public ProductFeatures defaultMeasureData(){
        ProductFeatures defaultData=new ProductFeatures();
        defaultData.weightFlag=1;
        defaultData.bmiFlag=1;
        defaultData.bodyFatRateFlag=1;
        defaultData.waterFlag=1;
        defaultData.muscleRateFlag=1;
        defaultData.boneMassFlag=1;
        defaultData.bmrFlag=1;
        defaultData.bodyAgeFlag=1;
        defaultData.waistHipFlag=1;
        return defaultData;
    }

    /**
     * Unlike defaultMeasureData, this also enables visceralFatFlag and sets a product model and
     * code; it is used when a scale has no stored model.
     */
    public ProductFeatures defaultScaleData(){
        ProductFeatures defaultData=new ProductFeatures();
        defaultData.weightFlag=1;
        defaultData.bmiFlag=1;
        defaultData.bodyFatRateFlag=1;
        defaultData.visceralFatFlag=1;
        defaultData.waterFlag=1;
        defaultData.muscleRateFlag=1;
        defaultData.boneMassFlag=1;
        defaultData.bmrFlag=1;
        defaultData.bodyAgeFlag=1;
        defaultData.waistHipFlag=1;
        defaultData.productModel="QN-Scale";
        defaultData.productCode="0000";
        return defaultData;
    }

}

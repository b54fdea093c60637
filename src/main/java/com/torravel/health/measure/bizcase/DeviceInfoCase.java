/*
 * Handles device configuration. initDeviceInfo fetches the server configuration and, for each
 * emitted JsonObject, sets the BLE debug log switch, stores and downloads a holiday image, and
 * saves a task before mapping the payload to VersionData. Device rules are read from the local
 * repository first; when one is missing, the server is asked once and the store is read again.
 * getReportWithMeasuredData builds a report from a measurement on top of that lookup. The case
 * also builds the two in-code fallback DeviceInfoModels that BleCase uses when no stored rule
 * matches.
 */
package com.torravel.health.measure.bizcase;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;
import com.torravel.health.main.model.VersionData;
import com.torravel.health.measure.mapper.DeviceInfoModelMapper;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.store.UserStore;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 设备信息的用例
 */


public class DeviceInfoCase extends BizCase {
    DeviceInfoRepositoryImpl deviceInfoRepository = new DeviceInfoRepositoryImpl();
    UserRepositoryImpl userRepository = new UserRepositoryImpl();
    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Maps the config payload to VersionData. It returns null when there is no "version" key, the
     * value is not an object, or it has no "message". Once "message" is present, "download_url",
     * "message_flag" and "show_flag" are read without checks, and each flag counts as set only
     * when it equals 1.
     */
    Func1<JsonObject, VersionData> checkVersionAction = new Func1<JsonObject, VersionData>() {
        @Override
        public VersionData call(JsonObject jsonObject) {
            if (!jsonObject.has("version")) return null;
            JsonElement element = jsonObject.get("version");
            if (element.isJsonObject()) {
                JsonObject vObject = element.getAsJsonObject();
                if (!vObject.has("message")) return null;
                VersionData v = new VersionData();
                v.message = vObject.get("message").getAsString();
                v.downloadUrl = vObject.get("download_url").getAsString();
                v.isForce = vObject.get("message_flag").getAsInt() == 1;
                v.needShow = vObject.get("show_flag").getAsInt() == 1;
                return v;
            }
            return null;
        }
    };
    DeviceInfoModelMapper deviceInfoModelMapper = new DeviceInfoModelMapper();

    /**
     * 获取配置信息
     */
    public Observable<VersionData> initDeviceInfo() {
        // Both doOnNext steps run before map, so the debug switch, holiday image and task are
        // handled even when the version mapping yields null.
        return prepareThread(deviceInfoRepository.getDeviceInfo()
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        //解析ble日志开关
                        int flag = jsonObject.has("debug_flag") ? jsonObject.get("debug_flag").getAsInt() : 0;
                        // A missing debug_flag counts as 0, which turns BLE debug logging off.
                        LogUtils.initBleDebug(flag == 1);
                        //解析节日图片数据
                        if (jsonObject.has("holiday_images") && jsonObject.get("holiday_images").getAsJsonArray().size() != 0) {
                            // Only the first entry of holiday_images is used.
                            JsonObject images = jsonObject.getAsJsonArray("holiday_images").get(0).getAsJsonObject();
                            SharedPreferences.Editor editor = spHelper.getPersistentEditor();
                            Date pullStart = DateUtils.stringToDate(images.get("start_date").getAsString());
                            Date pullEnd = DateUtils.stringToDate(images.get("end_date").getAsString());
                            // The stored end is one day (86400000 ms) after end_date, so the image
                            // stays valid through the whole end day. An entry whose end plus one
                            // day has already passed is skipped before anything is written.
                            if (pullEnd.getTime() + 86400000L <= System.currentTimeMillis()) {
                                return;
                            }
                            editor.putLong("key_holiday_image_date_start", pullStart.getTime());
                            editor.putLong("key_holiday_image_date_end", pullEnd.getTime() + 86400000L);
                            JsonArray jsonArray = images.getAsJsonArray("holiday_image");
                            JsonObject image;
                            // i stays -1 when holiday_image is empty; min starts at the largest
                            // int so the first parsed area always replaces it.
                            int i = -1;
                            int min = Integer.MAX_VALUE;

                            // 选出尺寸最小的图片
                            for (int j = 0; j < jsonArray.size(); j++) {
                                image = jsonArray.get(j).getAsJsonObject();
                                // Sizes are "width*height"; for example "750*1334" gives area
                                // 1000500. The strict comparison keeps the first of several equal
                                // areas.
                                String[] size = image.get("size").getAsString().split("\\*");
                                int w = Integer.parseInt(size[0].trim());
                                int h = Integer.parseInt(size[1].trim());
                                int area = w * h;
                                if (min > area) {
                                    i = j;
                                    min = area;
                                }
                            }
                            // Returning here also drops the pending start and end puts, since
                            // apply is reached only after an image url is chosen.
                            if (i == -1) {
                                return;
                            }
                            String url = jsonArray.get(i).getAsJsonObject().get("file_url").getAsString();
                            editor.putString("key_holiday_image_url", url);
                            // The start, end and url values are saved together, and only then is
                            // the chosen image downloaded.
                            editor.apply();
                            ImageUtils.downloadImage(url);
                        }
                    }
                }).doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        if (jsonObject.has("task")) {
                            // The task object is handed to the user repository's
                            // saveMissionAction.
                            userRepository.saveMissionAction.call(jsonObject.getAsJsonObject("task"));
                        }
                    }
                }).map(checkVersionAction)
        );
    }

    /**
     * 先在本地查找设备信息，找不到时从服务器获取
     */
    public Observable<DeviceInfoModel> getDeviceInfoWithScaleName(final String scaleName, final String internalModel, final String mac) {
        DeviceInfoModel deviceInfoModel = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName(scaleName, internalModel));
        if (deviceInfoModel != null)
            LogUtils.saveBleLog("本地初步查找设备信息:", "参数：" + scaleName + "-" + internalModel + "-" + mac + " 结果:" + deviceInfoModel.toString());
        // When the local lookup fails, the server is asked once and the local store is read again
        // in map. If the rule is still missing, DeviceInfoModel.defaultModel is built from the
        // same scaleName and internalModel, so this path emits a model rather than null. A local
        // hit is logged and emitted through Observable.just.
        return deviceInfoModel == null
                ? prepareThread(deviceInfoRepository.getSingleDeviceInfoFromServer(scaleName, internalModel, mac)
                .map(new Func1<JsonObject, DeviceInfoModel>() {//保存设备规则后
                    @Override
                    public DeviceInfoModel call(JsonObject jsonObject) {
                        DeviceInfoModel dim = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName(scaleName, internalModel));
                        if (dim == null) {
                            dim = DeviceInfoModel.defaultModel(scaleName, internalModel);
                        }
                        LogUtils.saveBleLog("服务器查找设备信息:", "参数：" + scaleName + "-" + internalModel + "-" + mac + " 结果:" + dim.toString());
                        return dim;
                    }
                }))
                : prepareThread(Observable.just(deviceInfoModel));
    }

    /**
     * 根据测量数据生成报告，未传入用户时获取用户详情
     */
    public Observable<ReportData> getReportWithMeasuredData(final MeasuredDataModel m, @Nullable final UserModel u) {
        // Device info falls back to the in-code unknown model if the lookup emits null. A passed
        // user is attached directly; otherwise the user detail for m.userId is fetched, and the
        // report is emitted only after it arrives.
        return getDeviceInfoWithScaleName(m.scaleName, m.internalModel, m.mac)
                .flatMap(new Func1<DeviceInfoModel, Observable<ReportData>>() {
                    @Override
                    public Observable<ReportData> call(DeviceInfoModel deviceInfoModel) {
                        if (deviceInfoModel == null) {
                            deviceInfoModel = getUnknownDeviceInfo();
                        }
                        final ReportData reportData = new ReportData(m, deviceInfoModel);
                        if (u != null) {
                            reportData.user = u;
                            return Observable.just(reportData);
                        } else {
                            return UserStore.INSTANCE
                                    .getUserDetail(m.userId, null, true)
                                    .map(new Func1<UserModel, ReportData>() {
                                        @Override
                                        public ReportData call(UserModel userModel) {
                                            reportData.user = userModel;
                                            return reportData;
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 获取输入设备信息
     */
    public DeviceInfoModel getInputDeviceInfo() {
        // Every flag set here is 1. Compared with getUnknownDeviceInfo, it leaves visfat unset and
        // has no scale name or internal model.
        DeviceInfoModel model = new DeviceInfoModel();
        model.weight = 1;
        model.bmi = 1;
        model.bodyfat = 1;
        model.water = 1;
        model.muscle = 1;
        model.bone = 1;
        model.bmr = 1;
        model.bodyage = 1;
        model.whr = 1;
        return model;
    }

    /**
     * 获取未知设备
     */
    public DeviceInfoModel getUnknownDeviceInfo() {
        // Sets the same flags as getInputDeviceInfo plus visfat, with a fixed scale name and
        // internal model "0000".
        DeviceInfoModel model = new DeviceInfoModel();
        model.weight = 1;
        model.bmi = 1;
        model.bodyfat = 1;
        model.visfat = 1;
        model.water = 1;
        model.muscle = 1;
        model.bone = 1;
        model.bmr = 1;
        model.bodyage = 1;
        model.whr = 1;
        model.scaleName = "QN-Scale";
        model.internalModel = "0000";
        return model;
    }

    /**
     * Maps every stored rule with no fallback applied.
     */
    public List<DeviceInfoModel> getAllDeviceInfo() {
        return deviceInfoModelMapper.transform(deviceInfoRepository.getAllDeviceInfo());
    }
}

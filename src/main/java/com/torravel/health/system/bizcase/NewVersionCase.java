/*
 * Wraps three kinds of server calls from NewVersionApiImpl and maps their JSON into app models:
 * the version check, the wristband data history and the service status. Each public method returns
 * an Observable passed through prepareThread from BizCase. getWristTotalData picks one of two
 * endpoints by isToll. Both branches null-check the reply, log its status object and hand it to
 * convertWristTotalDataResult, which reads the status object field by field.
 */
package com.torravel.health.system.bizcase;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.system.net.impl.NewVersionApiImpl;
import com.torravel.health.main.model.ServiceStatusBean;
import com.torravel.health.main.model.VersionData;
import com.torravel.health.wristband.model.WristTotalDataResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class NewVersionCase extends BizCase {

    /**
     * Built on the shared ApiConnection singleton.
     */
    NewVersionApiImpl newVersionApi = new NewVersionApiImpl(ApiConnection.getInstance());

    public Observable<VersionData> checkVersion() {
        return prepareThread(newVersionApi.checkVersion().map(new Func1<JsonObject, VersionData>() {
            @Override
            public VersionData call(JsonObject jsonObject) {
                JsonElement version = jsonObject.get("app");
                VersionData data = null;
                // When app holds anything other than an object, such as JSON null, data stays null
                // and null is emitted, so subscribers must handle a null VersionData.
                if (version.isJsonObject()) {
                    JsonObject object = version.getAsJsonObject();
                    data = new VersionData();
                    data.message = object.get("message").getAsString();
                    data.downloadUrl = object.get("download_url").getAsString();
                    // Both flags mean true only when they equal 1; 0 or any other value gives
                    // false.
                    data.isForce = object.get("message_flag").getAsInt() == 1;
                    data.needShow = object.get("show_flag").getAsInt() == 1;
                }
                return data;
            }
        }));
    }

    /*拉取手环数据  isToll 为 true 取新接口  否则  取老接口*/
    public Observable<WristTotalDataResult> getWristTotalData(String param, String latestDate, boolean isToll) {
        // isToll picks getNewWristTotalData, keyed by latestDate; otherwise
        // getHistoryWristTotalData is used, keyed by param and ignoring latestDate.
        if (isToll) {//true取新接口
            return prepareThread(newVersionApi.getNewWristTotalData(latestDate).map(new Func1<JsonObject, WristTotalDataResult>() {
                @Override
                public WristTotalDataResult call(JsonObject jsonObject) {
                    // A missing or JSON-null reply emits null instead of a result object.
                    if (jsonObject == null || jsonObject.isJsonNull()) {
                        return null;
                    }
                    Gson gson = new Gson();
                    // status must be present, because toString is called on it directly before the
                    // conversion.
                    String status = jsonObject.getAsJsonObject("status").toString();
                    LogUtils.log("getWristTotalData", status);
                    if (status.isEmpty()) {
                        return null;
                    } else {
                        return convertWristTotalDataResult(jsonObject);
                    }
                }
            }));
        } else {//false取的老接口
            return prepareThread(newVersionApi.getHistoryWristTotalData(param).map(new Func1<JsonObject, WristTotalDataResult>() {
                @Override
                public WristTotalDataResult call(JsonObject jsonObject) {
                    // Same null handling as the other branch: a missing or JSON-null reply emits
                    // null.
                    if (jsonObject == null || jsonObject.isJsonNull()) {
                        return null;
                    }
                    Gson gson = new Gson();
                    String status = jsonObject.getAsJsonObject("status").toString();
                    LogUtils.log("getWristTotalData", status);
                    if (status.isEmpty()) {
                        return null;
                    } else {
                        return convertWristTotalDataResult(jsonObject);
                    }
                }
            }));
        }

    }

    @NonNull
    private WristTotalDataResult convertWristTotalDataResult(JsonObject jsonObject) {
        try {
            WristTotalDataResult result = new WristTotalDataResult();
            List<WristTotalDataResult.WristbandsBean> list = new ArrayList<>();
            JsonObject statusObject = jsonObject.getAsJsonObject("status");
            String code = statusObject.get("code").getAsString();
            String last_updated_at = statusObject.get("last_updated_at").getAsString();
            String pre_updated_at = statusObject.get("pre_updated_at").getAsString();
            result.setCode(code);
            result.setLast_updated_at(last_updated_at);
            result.setPre_updated_at(pre_updated_at);
            JsonArray asJsonArray = statusObject.getAsJsonArray("wristbands");
            for (int i = 0; i < asJsonArray.size(); i++) {
                WristTotalDataResult.WristbandsBean bandsBean = new WristTotalDataResult.WristbandsBean();
                JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                // id is read as a number, while user_id is read as a string and parsed with
                // Integer.valueOf. Both 42 and "42" therefore give 42, and non-numeric text throws
                // and is caught below.
                int id = asJsonObject.get("id").getAsInt();
                bandsBean.setId(id);
                String user_id = asJsonObject.get("user_id").getAsString();
                String record_date = asJsonObject.get("record_date").getAsString();
                String local_created_at = asJsonObject.get("local_created_at").getAsString();
                bandsBean.setUser_id(Integer.valueOf(user_id));
                bandsBean.setRecord_date(record_date);
                bandsBean.setLocal_created_at(local_created_at);
                // Step, calorie, distance and the four sleep figures are each read with getAsInt
                // and copied into the bean one to one.
                int step_number = asJsonObject.get("step_number").getAsInt();
                int calorie = asJsonObject.get("calorie").getAsInt();
                int distance = asJsonObject.get("distance").getAsInt();
                int sleep_time = asJsonObject.get("sleep_time").getAsInt();
                int deep_sleep_time = asJsonObject.get("deep_sleep_time").getAsInt();
                int light_sleep_time = asJsonObject.get("light_sleep_time").getAsInt();
                int sober_time = asJsonObject.get("sober_time").getAsInt();
                bandsBean.setStep_number(step_number);
                bandsBean.setCalorie(calorie);
                bandsBean.setDistance(distance);
                bandsBean.setSleep_time(sleep_time);
                bandsBean.setDeep_sleep_time(deep_sleep_time);
                bandsBean.setLight_sleep_time(light_sleep_time);
                bandsBean.setSober_time(sober_time);
                String remark = asJsonObject.get("remark").getAsString();
                String updated_at = asJsonObject.get("updated_at").getAsString();
                bandsBean.setRemark(remark);
                bandsBean.setUpdated_at(updated_at);
                int sync_qq_flag = asJsonObject.get("sync_qq_flag").getAsInt();
                int data_source = asJsonObject.get("data_source").getAsInt();

                // The three heart-rate values are plain ints; heart_record below is kept as the
                // raw string from the reply.
                int current_heart_rate = asJsonObject.get("current_heart_rate").getAsInt();
                int average_heart_rate = asJsonObject.get("average_heart_rate").getAsInt();
                int rest_heart_rate = asJsonObject.get("rest_heart_rate").getAsInt();

                bandsBean.setSync_qq_flag(sync_qq_flag);
                bandsBean.setData_source(data_source);

                bandsBean.setCurrent_heart_rate(current_heart_rate);
                bandsBean.setAverage_heart_rate(average_heart_rate);
                bandsBean.setRest_heart_rate(rest_heart_rate);
                String heart_record = asJsonObject.get("heart_record").getAsString();
                bandsBean.setHeart_record(heart_record);
                list.add(bandsBean);
            }
            result.setWristbands(list);
            return result;
        } catch (Exception e) {
            LogUtils.log("WristTotalDataResult转换异常", e.getLocalizedMessage());
            return new WristTotalDataResult();
        }
    }


    public Observable<ServiceStatusBean> getServiceStatus() {
        return prepareThread(newVersionApi.getServiceStatus().map(new Func1<JsonObject, ServiceStatusBean>() {
            @Override
            public ServiceStatusBean call(JsonObject jsonObject) {
                // The raw reply is logged before the null check, so a null reply is logged too.
                LogUtils.log("NewVersionCase", "getServiceStatus--jsonObject:" + jsonObject);
                if (jsonObject == null || jsonObject.isJsonNull()) {
                    return null;
                }
                Gson gson = new Gson();
                // Gson maps the reply onto ServiceStatusBean by field names; keys with no matching
                // field are ignored.
                return gson.fromJson(jsonObject.toString(), ServiceStatusBean.class);
            }
        }));
    }
}

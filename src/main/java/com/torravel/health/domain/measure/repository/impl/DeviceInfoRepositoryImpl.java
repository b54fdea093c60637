/*
 * Syncs device model metadata between the server and a local greenDAO table whose rows are matched
 * by the pair of scale name and internal model. Each request sends every stored pair as a JSON
 * list, optionally with the scale being connected. The reply is written back through
 * saveDeviceInfoAction, attached with doOnNext, so storing happens before subscribers see the
 * response. Lookups then read that table by the same pair.
 */
package com.torravel.health.domain.measure.repository.impl;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.domain.measure.dao.DeviceInfoDao;
import com.torravel.health.domain.measure.mapper.DeviceInfoJsonMapper;
import com.torravel.health.domain.measure.net.DeviceInfoApi;
import com.torravel.health.domain.measure.net.impl.DeviceInfoApiImpl;
import com.torravel.health.domain.measure.repository.DeviceInfoRepository;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {
    DeviceInfoApi deviceInfoApi = new DeviceInfoApiImpl(ApiConnection.getInstance());
    SpHelper spHelper = SpHelper.getInstance();
    DeviceInfoDao deviceInfoDao = DbHelper.daoSession.getDeviceInfoDao();

    DeviceInfoJsonMapper deviceInfoJsonMapper = new DeviceInfoJsonMapper();

    
    @Override
    public Observable<JsonObject> getDeviceInfo() {
        // Passing three nulls sends only the stored devices, with no current-scale entry.
        return deviceInfoApi.getDeviceInfo(getDeviceListParams(null,null,null)).doOnNext(saveDeviceInfoAction);
    }

    /**
     * Builds the device_json parameter: one entry per stored device from simpleTransform, then the
     * current scale when both scaleName and internalModel are non-null. For example, two stored
     * devices and a scale being connected give a three-entry array. Its last entry carries the
     * current time and, if mac is non-empty, the mac.
     */
    private AjaxParams getDeviceListParams(String scaleName, String internalModel, String mac) {

        AjaxParams ajaxParams = new AjaxParams();

        List<DeviceInfo> deviceInfoList = getAllDeviceInfo();


        List<Map<String,Object>> deviceInfoMapList = new ArrayList<>(deviceInfoList.size());
        if (deviceInfoList.size() != 0) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                deviceInfoMapList.add(simpleTransform(deviceInfoList.get(i)));
            }
        }


        if (scaleName != null && internalModel != null) {
            Map<String, Object> currentScale = new HashMap<>();
            currentScale.put("internal_model", internalModel);
            currentScale.put("scale_name", scaleName);
            if(StringUtils.isNotEmpty(mac)){
                currentScale.put("mac", mac);
            }
            currentScale.put("updated_at", DateUtils.currentTime());
            deviceInfoMapList.add(currentScale);
        }
        ajaxParams.put("device_json", new Gson().toJson(deviceInfoMapList));
        return ajaxParams;
    }

    
    @Override
    public Observable<JsonObject> getSingleDeviceInfoFromServer(String scaleName,String internalModel,String mac) {
        // Calls newGetDeviceInfo rather than getDeviceInfo on the API, but stores the reply with
        // the same action.
        return deviceInfoApi.newGetDeviceInfo(getDeviceListParams(scaleName, internalModel, mac)).doOnNext(saveDeviceInfoAction);
    }

    /**
     * Sends updated_at as "0" for stored devices, unlike the current-time value given to a newly
     * connected scale.
     */
    public Map<String,Object> simpleTransform(DeviceInfo deviceInfo){
        Map<String,Object> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("internal_model",deviceInfo.getInternalModel());
        deviceInfoMap.put("scale_name",deviceInfo.getScaleName());
        deviceInfoMap.put("updated_at","0");
        return deviceInfoMap;
    }

    /**
     * Unwraps "user" and then "device_data" when present, so a bare, singly or doubly wrapped
     * reply is handled alike. A missing or empty device_list returns without touching the table.
     */
    Action1<JsonObject> saveDeviceInfoAction = new Action1<JsonObject>() {

        @Override
        public void call(JsonObject jsonObject) {
            if (jsonObject.has("user")) {
                jsonObject = jsonObject.get("user").getAsJsonObject();
            }

            if (jsonObject.has("device_data")) {
                jsonObject = jsonObject.get("device_data").getAsJsonObject();
            }

            if (!jsonObject.has("device_list")) {
                return;
            }
            JsonArray jsonArray = jsonObject.get("device_list").getAsJsonArray();
            if (jsonArray.size() == 0) {
                return;
            }

            jsonObject.get("device_version").getAsString();


            SharedPreferences.Editor editor=spHelper.getPersistentEditor();

            editor.apply();


            List<DeviceInfo> deviceInfoList = deviceInfoJsonMapper.transform(jsonArray);

            for (DeviceInfo deviceInfo:deviceInfoList){
                Log.e("hyrrrrrr","transform  "+deviceInfo.getProduct_category()+"  "+deviceInfo.getShowName());
            }


            //注意  greendao缓存问题  要清空缓存 不然 在查询 某些新插入的数据会查不到
            DbHelper.daoSession.clear();

            for(int i=0;i< deviceInfoList.size();i++){
                DeviceInfo deviceInfo = deviceInfoList.get(i);


                // Each server entry is matched on internal model and scale name. With no match it
                // is inserted as a new row; otherwise it takes the first match's id so
                // insertOrReplace overwrites that row in place. Any further rows sharing the same
                // pair are left as they are.
                List<DeviceInfo> updateList = deviceInfoDao.queryBuilder().where(
                        DeviceInfoDao.Properties.InternalModel.eq(deviceInfo.getInternalModel()),
                        DeviceInfoDao.Properties.ScaleName.eq(deviceInfo.getScaleName())
                ).build().list();

                if (updateList == null||updateList.size() == 0) {
                    deviceInfoDao.insert(deviceInfo);
                    Log.e("hyrrrrrr","insert");
                }else{
                    Log.e("hyrrrrrr","update");
                    deviceInfo.setId(updateList.get(0).getId());
                   deviceInfoDao.insertOrReplace(deviceInfo);
                }

            }

            List<DeviceInfo> storedDeviceInfoList=getAllDeviceInfo();

            for(DeviceInfo info:storedDeviceInfoList){
                Log.e("hyrrrrrr",info.getProduct_category()+"  "+info.getShowName());
            }

        }
    };

    @Override
    public Action1<JsonObject> getSaveDeviceInfoAction() {
        return saveDeviceInfoAction;
    }

    @Override
    public DeviceInfo getDeviceInfoWithScaleName(String scaleName, String internalModel) {
        String innerModel;
        if(internalModel==null){
            innerModel="0000";
        }else {
            innerModel=internalModel;
        }
        return deviceInfoDao.queryBuilder().where(
                DeviceInfoDao.Properties.ScaleName.eq(scaleName),
                DeviceInfoDao.Properties.InternalModel.eq(innerModel)
        ).limit(1).unique();
    }

    @Override
    public List<DeviceInfo> getAllDeviceInfo() {
        // Loads every row; getDeviceListParams sends this whole list on each request.
        return deviceInfoDao.loadAll();
    }

    @Override
    public void save(List<DeviceInfo> deviceInfoList) {

    }
}

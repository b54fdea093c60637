/*
 * Keeps the local device table in step with the server. syncDevices and uploadDevice both send
 * every stored device as a JSON list under device_json, and uploadDevice adds one new entry. Both
 * pass each response to syncCallback, which inserts or updates rows from the returned device list.
 * findDevice and loadAllDevices read the table. The DAO and preferences are fetched when the
 * service is built, so DatabaseManager.daoSession must already exist.
 */
package com.torravel.health.domain.measure.store;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.measure.MeasureRecord;
import com.torravel.health.domain.measure.api.DeviceSyncApi;
import com.torravel.health.domain.measure.api.impl.DeviceSyncApiImpl;
import com.torravel.health.domain.measure.dao.DeviceInfoDao;
import com.torravel.health.domain.measure.repository.DeviceService;
import com.torravel.health.domain.measure.json.ScaleParser;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.session.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoService implements DeviceService {
    DeviceSyncApi remoteDevice = new DeviceSyncApiImpl(HttpClientManager.getInstance());
    PrefsManager prefs = PrefsManager.getInstanceOrNull();
    DeviceInfoDao deviceInfoDao = DatabaseManager.daoSession.getDeviceInfoDao();
    ScaleParser deviceParser = new ScaleParser();

    public rx.Observable<JsonObject> syncDevices() {
        // With all three arguments null, only the stored devices are sent.
        RequestParams params = buildRequestParams(null, null, null);

        return remoteDevice.fetchRevisionAndHoliday(params)
                .doOnNext(syncCallback);
    }

    /**
     * Each stored device becomes a map via toParamMap. The extra entry is added only when both
     * deviceName and deviceCode are non-null, so an uploadDevice call with a null name sends just
     * the stored list.
     */
    private RequestParams buildRequestParams(String deviceName, String deviceCode, String mac) {
        RequestParams params = new RequestParams();
        List<MeasureRecord> records = loadAllDevices();
        List<Map<String, Object>> paramsList = new ArrayList<>(records.size());

        if (records.size() != 0) {
            for (int i = 0; i < records.size(); i++) {
                paramsList.add(toParamMap(records.get(i)));
            }
        }
        if (deviceName != null
                && deviceCode != null) {
            Map<String, Object> map = new HashMap<>();
            // The new entry puts deviceCode under internal_model and deviceName under scale_name
            // and stamps updated_at with the current date-time; mac is included only when it is
            // not blank.
            map.put("internal_model", deviceCode);
            map.put("scale_name", deviceName);
            if (StringUtils.isNotBlank(mac)) {
                map.put("mac", mac);
            }
            map.put("updated_at", DateUtils.getCurrentDateTime());

            paramsList.add(map);
        }
        // The list is serialized to one JSON string and sent as a single device_json parameter; an
        // empty table gives an empty JSON array.
        String jsonList = new Gson().toJson(paramsList);
        params.put("device_json", jsonList);
        return params;
    }

    public rx.Observable<JsonObject> uploadDevice(String deviceName, String deviceCode, String mac) {
        RequestParams params = buildRequestParams(deviceName, deviceCode, mac);

        return remoteDevice.syncDevices(params)
                .doOnNext(syncCallback);
    }

    public Map<String, Object> toParamMap(MeasureRecord dataModel) {
        Map<String, Object> map = new HashMap<>();
        // The record's name goes to internal_model, its code to scale_name and extraB to
        // updated_at.
        map.put("internal_model", dataModel.getName());
        map.put("scale_name", dataModel.getCode());
        map.put("updated_at", dataModel.getExtraB());

        return map;
    }

    @Override
    public rx.functions.Action1<JsonObject> getSyncCallback() {
        return syncCallback;
    }

    /**
     * Unwraps user and then device_data when present, so a bare, user-wrapped or doubly wrapped
     * response all reach device_list. A missing or empty list changes nothing.
     */
    rx.functions.Action1<JsonObject> syncCallback = new rx.functions.Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            if (jsonObject.has("user")) {
                jsonObject = jsonObject.get("user").getAsJsonObject();
            }
            if (jsonObject.has("device_data")) {
                jsonObject = jsonObject.get("device_data").getAsJsonObject();
            }
            if (jsonObject.has("device_list")) {
                JsonArray array = jsonObject.get("device_list").getAsJsonArray();
                if (array.size() != 0) {
                    jsonObject.get("device_version").getAsString();
                    SharedPreferences.Editor editor = prefs.editPersistent();
                    editor.apply();

                    List<MeasureRecord> records = deviceParser.parseScales(array);
                    for (int i = 0; i < records.size(); i++) {
                        MeasureRecord record = records.get(i);
                        // Rows are matched on both name and code. When several rows match, only
                        // the first is overwritten: its id is copied so update replaces that row
                        // instead of adding another.
                        List<MeasureRecord> list = deviceInfoDao.queryBuilder().where(
                                DeviceInfoDao.Properties.Name.eq(record.getName()),
                                DeviceInfoDao.Properties.Code.eq(record.getCode())
                        ).build().list();

                        if (list == null || list.size() == 0) {
                            deviceInfoDao.insert(record);
                        } else {
                            record.setId(list.get(0).getId());
                            deviceInfoDao.update(record);
                        }
                    }
                }
            }
        }
    };

    @Override
    public MeasureRecord findDevice(String mac, String deviceName) {
        // A null name falls back to "0000", so such lookups find only rows stored with that name.
        if (deviceName == null) {
            deviceName = "0000";
        }
        // mac is compared with the Code column, and the result is null when no row matches.
        return deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Code.eq(mac),
                DeviceInfoDao.Properties.Name.eq(deviceName)).limit(1).unique();
    }

    public List<MeasureRecord> loadAllDevices() {
        return deviceInfoDao.loadAll();
    }
}

/*
 * Manages the local table of bound devices and the preference keys that record which scale and
 * wrist band are current. A status field tracks each row: -1 marks a device being unbound, 0 is
 * what getUnsyncedDevices selects, and 2 is set after the server accepts a device.
 * handleDeviceList replaces the table from a server list and repairs the current-device
 * preferences, and findCurrentDevice reads those preferences with fallbacks. syncDevice and
 * uploadDevices push local changes and then update statuses. The DAO and preferences are fetched
 * at construction.
 */
package com.torravel.health.domain.measure.store;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.domain.measure.api.DeviceApi;
import com.torravel.health.domain.measure.api.impl.DeviceApiImpl;
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.health.domain.measure.repository.DeviceListHandler;
import com.torravel.health.domain.measure.json.MeasureRecordParser;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.session.DatabaseManager;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class TorraVelDeviceService implements DeviceListHandler {
    TorraVelDeviceDao torraVelDeviceDao = DatabaseManager.daoSession.getTorraVelDeviceDao();
    MeasureRecordParser deviceParser = new MeasureRecordParser();

    DeviceApi remoteDevice = new DeviceApiImpl(HttpClientManager.getInstance());
    PrefsManager prefs = PrefsManager.getInstanceOrNull();
    Query<DeviceInfo> allDevicesQuery;
    Query<DeviceInfo> unsyncedQuery;

    /**
     * Both queries are built once, on the constructing thread. allDevicesQuery hides status -1
     * rows and lists higher DeviceType values first.
     */
    public TorraVelDeviceService() {
        allDevicesQuery = torraVelDeviceDao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.Status.notEq(-1))
                .orderDesc(TorraVelDeviceDao.Properties.DeviceType).build();

        unsyncedQuery = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Status.eq(0)).build();
    }

    /**
     * The row is marked -1 at once, so it drops out of getAllDevices and findCurrentDevice before
     * the server answers. It is deleted only when the remote stream completes, so after an error
     * it stays marked -1, and uploadDevices later passes its mac to replaceDevices.
     */
    public rx.Observable unbindDevice(String deviceCode) {
        DeviceInfo dataModel = torraVelDeviceDao.queryBuilder().where(
            TorraVelDeviceDao.Properties.Mac.eq(deviceCode),
            TorraVelDeviceDao.Properties.Status.notEq(-1))
                .limit(1)
                .unique();

        if(dataModel != null) {
            // 标记为deleted
            dataModel.setStatus(-1);
            torraVelDeviceDao.update(dataModel);
        }

        return remoteDevice.deleteDevice(deviceCode).doOnCompleted(new rx.functions.Action0() {
            @Override
            public void call() {
                if (dataModel != null) {
                    torraVelDeviceDao.delete(dataModel);
                }
            }
        });
    }

    @Override
    public void handleDeviceList(JsonArray array) {
        List<DeviceInfo> deviceList = deviceParser.parseRecords(array);
        List<DeviceInfo> wristBandList = new ArrayList<>();
        // A null or empty list skips all the work below, leaving both the table and the
        // preferences untouched.
        if (deviceList != null && deviceList.size() != 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getMac().equals("UNDEFINED")) {
                    deviceList.remove(i);
                    // Stepping i back keeps the element that shifted into slot i from being
                    // skipped after a removal.
                    i--;
                }
            }
            //过滤掉手环列表
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfo deviceInfo = deviceList.get(i);
                // Type 1 entries are collected in list order, which decides which one is kept
                // below.
                if (deviceInfo.getDeviceType() == 1) {
                    wristBandList.add(deviceInfo);
                }
            }
            //如果手环有多个，则只保留最后一个
            if (null != wristBandList && wristBandList.size() > 1) {
                for (int i = 0; i < wristBandList.size() - 1; i++) {
                    DeviceInfo info = wristBandList.get(i);
                    deviceList.remove(info);
                    // Each extra band is also deleted on the server. Both handlers are empty, so
                    // errors are dropped and this method does not wait for the result.
                    remoteDevice.deleteDevice(info.getMac()).subscribe(rx.functions.Actions.empty(), rx.functions.Actions.empty());
                }
                BleLogger.logInfo();
            }
            // The whole table is replaced by the filtered list, which also discards local rows
            // such as those still marked -1.
            torraVelDeviceDao.deleteAll();

            torraVelDeviceDao.insertInTx(deviceList);
            DeviceInfo currentDevice = torraVelDeviceDao.queryBuilder().where(
                    TorraVelDeviceDao.Properties.Mac.eq(prefs.getPrefString("current_device", "", true))
            ).limit(1)
                    .unique();
            // When the saved current_device matches no stored mac, every type 0 device is written
            // in turn and the last one wins; for example, scales A then B leave B as current. With
            // no type 0 device, the old value stays.
            if (currentDevice == null) {
                SharedPreferences.Editor editor = prefs.editPersistent();
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDeviceType() == 0) {
                        currentDevice = deviceList.get(i);
                        editor.putString("current_device", currentDevice.getMac());
                        editor.commit();
                    }
                }
            }
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfo info = deviceList.get(i);
                if (info.getDeviceType() == 1) {
                    // Band preferences go to the config store, unlike current_device. A band whose
                    // scaleType is not -1 is saved under key_current_device_mac, otherwise under
                    // current_wrist_band, each together with its name.
                    SharedPreferences.Editor wristEditor = prefs.editConfig();
                    if (info.getScaleType() != -1) {
                        wristEditor.putString("key_current_device_mac", info.getMac());
                        wristEditor.putString("key_wrist_band_name", info.getScaleName());
                    } else {
                        //手环
                        wristEditor.putString("current_wrist_band", info.getMac());
                        wristEditor.putString("key_wrist_band_name", info.getScaleName());
                    }
                    wristEditor.commit();
                }
            }
        }
    }

    /**
     * Returns null when nothing matches, and never returns rows with status -1.
     */
    public DeviceInfo findCurrentDevice(int deviceType) {
        DeviceInfo deviceInfo;
        if (deviceType == 1) {
            String currentWristBand = prefs.getString("current_wrist_band", "");
            deviceInfo = torraVelDeviceDao.queryBuilder().where(
                    TorraVelDeviceDao.Properties.Mac.eq(currentWristBand),
                    TorraVelDeviceDao.Properties.Status.notEq(-1))
                    .limit(1)
                    .unique();
            // Falls back to the mac saved under key_current_device_mac, the key handleDeviceList
            // uses for bands whose scaleType is not -1.
            if (deviceInfo == null) {
                String currentDeviceMac = prefs.getString("key_current_device_mac", "");
                deviceInfo = torraVelDeviceDao.queryBuilder().where(
                        TorraVelDeviceDao.Properties.Mac.eq(currentDeviceMac),
                        TorraVelDeviceDao.Properties.Status.notEq(-1))
                        .limit(1)
                        .unique();
            }
        } else {
            String currentDeviceMac = prefs.getPrefString("current_device",
                    "", true);
            BleLogger.logDebug(this.getClass().getSimpleName());
            deviceInfo = torraVelDeviceDao.queryBuilder().where(
                    TorraVelDeviceDao.Properties.Mac.eq(currentDeviceMac),
                    TorraVelDeviceDao.Properties.Status.notEq(-1))
                    .limit(1)
                    .unique();
            if (deviceInfo != null && deviceInfo.getMac() != null) {
                BleLogger.logDebug(this.getClass().getSimpleName());
            }
            // With no usable saved scale, the first non-deleted type 0 row is taken and saved as
            // current_device, so later calls find it directly.
            if (deviceInfo == null) {
                deviceInfo = torraVelDeviceDao.queryBuilder().where(
                        TorraVelDeviceDao.Properties.Status.notEq(-1)
                        , TorraVelDeviceDao.Properties.DeviceType.eq(0))
                        .limit(1)
                        .unique();
                if (deviceInfo != null) {
                    SharedPreferences.Editor editor = prefs.editPersistent();
                    editor.putString("current_device", deviceInfo.getMac());
                    editor.apply();
                }
            }
        }
        return deviceInfo;
    }

    public List<DeviceInfo> getAllDevices() {
        // greenDAO queries are bound to the thread that built them, and forCurrentThread returns
        // an instance usable on the calling thread; the field is replaced with that instance.
        allDevicesQuery = allDevicesQuery.forCurrentThread();
        return allDevicesQuery.list();
    }

    public List<DeviceInfo> getUnsyncedDevices() {
        unsyncedQuery = unsyncedQuery.forCurrentThread();
        return unsyncedQuery.list();
    }

    public rx.Observable<JsonObject> syncDevice(final DeviceInfo device, RequestParams requestParams) {
        return remoteDevice.saveDevice(requestParams).doOnNext(new rx.functions.Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                // Rows with the same mac are removed first so the table keeps one row per mac. The
                // device is then inserted and receives its row key, which the following update
                // needs in order to store status 2.
                torraVelDeviceDao.queryBuilder().where(
                        TorraVelDeviceDao.Properties.Mac.eq(device.getMac()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                torraVelDeviceDao.insert(device);

                device.setStatus(2);
                device.setDemo(device.getDemo());
                torraVelDeviceDao.update(device);
            }
        });
    }

    public rx.Observable<Boolean> uploadDevices(List<RequestParams> deviceList) {
        // Macs of rows marked -1 are sent as codes alongside the new device parameters.
        List<DeviceInfo> unsyncedList = torraVelDeviceDao.queryBuilder().where(
                TorraVelDeviceDao.Properties.Status.eq(-1)).list();
        List<String> deviceCodes = new ArrayList<>(unsyncedList.size());
        for (DeviceInfo info : unsyncedList) {
            deviceCodes.add(info.getMac());
        }

        return remoteDevice.replaceDevices(deviceList, deviceCodes).doOnNext(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Only on a true result are the status 0 rows set to 2, in one transaction; rows
                // marked -1 are left as they are.
                if (aBoolean) {
                    unsyncedQuery = unsyncedQuery.forCurrentThread();
                    List<DeviceInfo> unsyncedList = unsyncedQuery.list();
                    for (DeviceInfo device : unsyncedList) {
                        device.setStatus(2);
                    }
                    torraVelDeviceDao.updateInTx(unsyncedList);
                }
            }
        });
    }
}

/*
 * Keeps the local greenDAO table of measuring devices in step with the server, and keeps the
 * SharedPreferences keys that mark the current scale and wristband up to date. UploadStatus works
 * as a small state field: -1 marks a device waiting for deletion, which the lookup methods skip, 0
 * marks a device not yet synced, and 2 a synced one. delete and saveDevice change the local table
 * in doOnCompleted or doOnNext hooks, so that step runs only once the caller subscribes and the
 * server call succeeds. putAll replaces the whole table with the server list and then repairs the
 * stored current-device keys.
 */
package com.torravel.health.domain.measure.repository.impl;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.health.domain.measure.mapper.TorraVelDeviceMapper;
import com.torravel.health.domain.measure.net.TorraVelDeviceApi;
import com.torravel.health.domain.measure.net.impl.TorraVelDeviceApiImpl;
import com.torravel.health.domain.measure.repository.TorraVelDeviceRepository;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class TorraVelDeviceRepositoryImpl implements TorraVelDeviceRepository {


    TorraVelDeviceDao torraVelDeviceDao;
    TorraVelDeviceMapper torraVelDeviceMapper;

    TorraVelDeviceApi torraVelDeviceApi;
    SpHelper spHelper;

    /**
     * These prebuilt queries are reused; each use goes through forCurrentThread because a greenDAO
     * query belongs to the thread that built it.
     */
    Query<TorraVelDevice> getAllDeviceQuery;
    Query<TorraVelDevice> getAllUnSynDeviceQuery;

    public TorraVelDeviceRepositoryImpl() {
        torraVelDeviceDao = DbHelper.daoSession.getTorraVelDeviceDao();
        torraVelDeviceMapper = new TorraVelDeviceMapper();
        torraVelDeviceApi = new TorraVelDeviceApiImpl(ApiConnection.getInstance());
        spHelper = SpHelper.getInstance();
        // Sorting DeviceType in descending order puts wristbands (type 1) ahead of
        // body-composition scales (type 0).
        getAllDeviceQuery = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).orderDesc(TorraVelDeviceDao.Properties.DeviceType).build();
        getAllUnSynDeviceQuery = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UploadStatus.eq(0)).build();

    }

    @Override
    public Observable delete(String mac) {//先将设备标记为待删除，接口完成后再从本地删除
        // Setting status -1 before the API call hides the device from every lookup right away; if
        // the call fails, the row stays marked and saveDevices later sends its MAC with the
        // pending deletions.
        final TorraVelDevice device = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac), TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();//获取我要删除的设备  //limit:  限制查询的数量
        if (device != null) {
            device.setUploadStatus(-1);//表示该 设备为待删除
            torraVelDeviceDao.update(device);
        }
        // The row is removed only when the delete Observable completes, and an error leaves it at
        // -1. If no live device has this MAC, the server delete is still requested.
        return torraVelDeviceApi.deleteDevice(mac).doOnCompleted(new Action0() {
            @Override
            public void call() {
                if (device != null) {  //当删除了这个设备的时候   ，删除 本地数据库里面的该设备数据
                    torraVelDeviceDao.delete(device);
                }
            }
        });
    }

    @Override
    public void putAll(JsonArray jsonArray) {
        List<TorraVelDevice> torraVelDevices = torraVelDeviceMapper.transformList(jsonArray);//获取所有网络上的设备信息


        List<TorraVelDevice> devicesForBrand = new ArrayList<>();

        // A null or empty server list leaves the local table and the preferences untouched.
        if (torraVelDevices != null && torraVelDevices.size() != 0) {

            // The index steps back after each removal so the element that shifts into slot i is
            // still checked; with UNDEFINED at indexes 1 and 2, removing 1 moves the second one to
            // 1, and i-- makes the next pass check 1 again.
            for (int i = 0; i < torraVelDevices.size(); i++) {   //移除没有mac地址的设备
                if (torraVelDevices.get(i).getMac().equals("UNDEFINED")) {
                    torraVelDevices.remove(i);
                    i--;
                }
            }

            //只保留最后一个腕带设备，其余的删除
            for (int i = 0; i < torraVelDevices.size(); i++) {
                TorraVelDevice device = torraVelDevices.get(i);

                if (device.getDeviceType() == 1) {
                    devicesForBrand.add(device);
                }
            }
            // Every wristband except the last one in server order is dropped from the list and
            // deleted on the server; with wristbands A, B, C, the code deletes A and B and keeps
            // C. Delete errors are only logged and do not stop the local replace.
            if (devicesForBrand.size() > 1) {
                for (int i = 0; i < devicesForBrand.size() - 1; i++) {
                    TorraVelDevice device = devicesForBrand.get(i);
                    torraVelDevices.remove(device);
                    torraVelDeviceApi.deleteDevice(device.getMac()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.saveBleLog(TorraVelDeviceRepositoryImpl.class.getSimpleName(), "deleteDevice error:" + throwable);
                        }
                    });
                }

                LogUtils.saveBleLog(getClass().getSimpleName(), "devicesForBrand:" + devicesForBrand);
            }

            // Every local row, including any marked -1 or 0, is replaced by the server list and
            // the status values that list carries.
            torraVelDeviceDao.deleteAll();//删除所有本地的表中的设备信息
            torraVelDeviceDao.insertInTx(torraVelDevices);//将网络上的设备信息保存 到本地
            //本地设备与请求的数据不一样、
            TorraVelDevice device = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(spHelper.getString("current_device", "", true))).limit(1).unique();//sp就是SharedPreferences ，  到sp文件中获取  current_device  ,  也就是当前的设备，
            // If the stored current-scale MAC is missing from the new table, it is set to a type-0
            // device; each match writes the key, so the last type-0 device in the list wins, and
            // with none the old value stays.
            if (device == null) {
                SharedPreferences.Editor editor = spHelper.getPersistentEditor();
                for (int i = 0; i < torraVelDevices.size(); i++) {
                    if (torraVelDevices.get(i).getDeviceType() == 0) {
                        editor.putString("current_device", torraVelDevices.get(i).getMac());
                        editor.commit();
                    }
                }

            }

            // After the trimming above at most one wristband is left. Its MAC goes to
            // key_current_device_mac when its ScaleType is not -1 and to current_wrist_band
            // otherwise, and its name goes to key_wrist_band_name in both cases.
            for (int i = 0; i < torraVelDevices.size(); i++) {
                TorraVelDevice torraVelDevice = torraVelDevices.get(i);
                if (torraVelDevice.getDeviceType() == 1) {//腕带设备
                    SharedPreferences.Editor configEdit = spHelper.getConfigEditor();
                    if (torraVelDevice.getScaleType() != -1) {//拿出设备的品牌
                        configEdit.putString("key_current_device_mac", torraVelDevice.getMac());
                        configEdit.putString("key_wrist_band_name", torraVelDevice.getScaleName());
                    } else {
                        configEdit.putString("current_wrist_band", torraVelDevice.getMac());
                        configEdit.putString("key_wrist_band_name", torraVelDevice.getScaleName());
                    }
                    configEdit.commit();
                }
            }
        }

    }

    @Override
    public TorraVelDevice getCurrentDevice(int type) {
        TorraVelDevice currentDevice = null;
        // type== 1  就是  腕带   ，  type== 0   就是  身体组成
        if (type == 1) {
            // current_wrist_band is tried first, then key_current_device_mac: these are the two
            // keys putAll may write, depending on ScaleType.
            currentDevice = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(spHelper.getString("current_wrist_band", "")), TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();
            if (currentDevice == null) {
                currentDevice = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(spHelper.getString("key_current_device_mac", "")), TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();
            }
        } else {


            String curMac = spHelper.getString("current_device", "", true);// 获取当前设备

            LogUtils.log(getClass().getSimpleName(), "curMac:" + curMac);

            currentDevice = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(curMac), TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();
            if (currentDevice != null && currentDevice.getMac() != null)
                LogUtils.log(getClass().getSimpleName(), "currentDevice:" + currentDevice.getMac());
            // The fallback takes the first live type-0 row the query returns and stores its MAC so
            // the next call finds it directly; with no such row, null is returned.
            if (currentDevice == null) {//没有就赋个默认值
                currentDevice = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UploadStatus.notEq(-1), TorraVelDeviceDao.Properties.DeviceType.eq(0)).limit(1).unique();
                if (currentDevice != null) {
                    SharedPreferences.Editor editor = spHelper.getPersistentEditor();
                    editor.putString("current_device", currentDevice.getMac());
                    editor.apply();
                }
            }

        }

        return currentDevice;
    }

    /**
     * 获取当前的腕带设备
     *
     * @return
     */
    public TorraVelDevice getCurrentWrist() {//可以返回null
        // Ignores the stored preference keys and returns the first live wristband row the query
        // yields, or null if there is none.
        TorraVelDevice device = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.DeviceType.eq(1),
                TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();
        return device;
    }

    @Override
    public List<TorraVelDevice> getAllDevice() {
        // The thread-bound copy is stored back into the field, so the next call takes its copy
        // from this one.
        getAllDeviceQuery = getAllDeviceQuery.forCurrentThread();
        return getAllDeviceQuery.list();
    }

    @Override
    public List<TorraVelDevice> getAllUnSynDevice() {
        getAllUnSynDeviceQuery = getAllUnSynDeviceQuery.forCurrentThread();
        return getAllUnSynDeviceQuery.list();
    }

    public TorraVelDevice getDeviceWithMac(String mac) {
        return torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac), TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();
    }


    @Override
    public Observable<JsonObject> saveDevice(final TorraVelDevice device, AjaxParams ajaxParams) {
        // The local write waits until the server emits a response: any row with the same MAC, live
        // or marked -1, is deleted, then the device is inserted and updated to status 2. The
        // delete leaves cached entity objects attached to the session.
        return torraVelDeviceApi.saveDevice(ajaxParams).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(final JsonObject returnObject) {//在这个方法里面保存到本地数据库
                //先删除本地同一个mac地址的设备，再插入
                torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(device.getMac())).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                torraVelDeviceDao.insert(device);
                device.setUploadStatus(2);
                device.setAlias(device.getAlias());
                torraVelDeviceDao.update(device);

            }
        });

    }

    @Override
    public Observable<Boolean> saveDevices(List<AjaxParams> ajaxParamList) {//同步
        // MACs of rows marked -1 are passed to synDevices along with the params.
        List<TorraVelDevice> devices = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UploadStatus.eq(-1)).list();
        List<String> macList = new ArrayList<>(devices.size());//已标记为待删除的设备

        for (TorraVelDevice device : devices) {
            macList.add(device.getMac());//装mac地址
        }
        return torraVelDeviceApi.synDevices(ajaxParamList, macList).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean seccess) {
                // On a true result, each row still at status 0 is set to 2 in one transaction;
                // rows marked -1 are left alone, and a false result changes nothing.
                if (seccess) {
                    Query<TorraVelDevice> unSynQuery = getAllUnSynDeviceQuery.forCurrentThread();
                    List<TorraVelDevice> unSynDevices = unSynQuery.list();
                    for (TorraVelDevice device : unSynDevices) {
                        device.setUploadStatus(2);
                    }
                    torraVelDeviceDao.updateInTx(unSynDevices);
                }
            }
        });
    }
}

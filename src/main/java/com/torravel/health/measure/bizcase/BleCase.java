/*
 * Gives the measure screens one place to read and change bound scale and wristband records. Device
 * rows come from the local repository and are mapped to TorraVelDeviceModel, and each model gets a
 * DeviceInfoModel attached. When no stored rule matches, DeviceInfoCase's in-code models are used
 * instead. Writes go through saveDevice, which builds a fresh entity from the model and passes it,
 * with the model's params, to the repository; updateDevice and updateWristDevice reuse it to push
 * changed firmware versions. A raw SQL query over the DAO session's database also finds each
 * user's latest measurement.
 */
package com.torravel.health.measure.bizcase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.measure.repository.DeviceInfoRepository;
import com.torravel.health.domain.measure.repository.impl.BuyIndicatorRepositoryImpl;
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl;
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.measure.mapper.BuyIndicatorModelMapper;
import com.torravel.health.measure.mapper.DeviceInfoModelMapper;
import com.torravel.health.measure.mapper.TorraVelDeviceModelMapper;
import com.torravel.health.measure.model.BuyIndicatorModel;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class BleCase extends BizCase{
    TorraVelDeviceRepositoryImpl torraVelDeviceRepository = new TorraVelDeviceRepositoryImpl();
    DeviceInfoRepository deviceInfoRepository = new DeviceInfoRepositoryImpl();
    TorraVelDeviceModelMapper torraVelDeviceModelMapper = new TorraVelDeviceModelMapper();
    DeviceInfoModelMapper deviceInfoModelMapper = new DeviceInfoModelMapper();
    /**
     * Taken from DbHelper.daoSession when the case is constructed, so that session must be set up
     * before any BleCase is created; only getPerUserLastMeasuredData uses it.
     */
    SQLiteDatabase sqLiteDatabase = DbHelper.daoSession.getDatabase();

    BuyIndicatorRepositoryImpl buyIndicatorRepository = new BuyIndicatorRepositoryImpl();
    BuyIndicatorModelMapper buyIndicatorModelMapper = new BuyIndicatorModelMapper();


    /**
     * Supplies the in-code fallback DeviceInfoModel when no stored rule matches a device's
     * scaleName and internalModel.
     */
    DeviceInfoCase deviceInfoCase = new DeviceInfoCase();

    /**
     * Looks up the stored entity by MAC, limited to one row, sets its battery-scale flag and
     * writes it straight back to the local table; nothing is uploaded and prepareThread is not
     * involved.
     */
    public void setTorraVelDeviceBattery(TorraVelDeviceModel deviceModel, Boolean isBatteryScale) {
        TorraVelDeviceDao deviceDao = DbHelper.daoSession.getTorraVelDeviceDao();
        TorraVelDevice device = deviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(deviceModel.mac)).limit(1).unique();
        device.setIsBatteryScale(isBatteryScale);
        deviceDao.update(device);
    }

    /**
     * Resolves device info in three steps. It first tries the rule stored for the device's own
     * scaleName and internalModel, then the stored "UNKNOW"/"0000" rule, then the in-code unknown
     * model, so a returned device always has deviceInfo. Null comes back only when the repository
     * has no current device of that type.
     */
    public TorraVelDeviceModel getCurrentDevice(int deviceType) {
        TorraVelDeviceModel torraVelDeviceModel = torraVelDeviceModelMapper.transform(torraVelDeviceRepository.getCurrentDevice(deviceType));
        if (torraVelDeviceModel != null) {
            torraVelDeviceModel.deviceInfo = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName(torraVelDeviceModel.scaleName, torraVelDeviceModel.internalModel));
            if (torraVelDeviceModel.deviceInfo == null) {
                torraVelDeviceModel.deviceInfo = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName("UNKNOW", "0000"));
            }
            if (torraVelDeviceModel.deviceInfo == null) {
                torraVelDeviceModel.deviceInfo = deviceInfoCase.getUnknownDeviceInfo();
            }
        }
        return torraVelDeviceModel;
    }

    /**
     * Prefers the stored "MANUALINPUT"/"0000" rule and falls back to the in-code manual-input
     * model, so the result is never null.
     */
    public DeviceInfoModel getInputDeviceInfo() {
        DeviceInfoModel info = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName("MANUALINPUT", "0000"));
        if (info == null) {
            info = deviceInfoCase.getInputDeviceInfo();
        }
        return info;
    }

    /**
     * Unlike getCurrentDevice, skips the stored "UNKNOW" rule and goes straight to the in-code
     * unknown model when no rule matches.
     */
    public TorraVelDeviceModel getDeviceWithMac(String mac) {
        TorraVelDeviceModel torraVelDeviceModel = torraVelDeviceModelMapper.transform(torraVelDeviceRepository.getDeviceWithMac(mac));
        if (torraVelDeviceModel != null) {
            torraVelDeviceModel.deviceInfo = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName(torraVelDeviceModel.scaleName, torraVelDeviceModel.internalModel));
            if (torraVelDeviceModel.deviceInfo == null) {
                torraVelDeviceModel.deviceInfo = deviceInfoCase.getUnknownDeviceInfo();
            }
        }
        return torraVelDeviceModel;
    }

    /**
     * Attaches device info to each mapped device in place, with the same fallback as
     * getDeviceWithMac, and returns the mapper's list itself.
     */
    public List<TorraVelDeviceModel> getAllDevice() {
        List<TorraVelDeviceModel> list = torraVelDeviceModelMapper.transform(torraVelDeviceRepository.getAllDevice());
        for (TorraVelDeviceModel torraVelDeviceModel : list) {
            torraVelDeviceModel.deviceInfo = deviceInfoModelMapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName(torraVelDeviceModel.scaleName, torraVelDeviceModel.internalModel));
            if (torraVelDeviceModel.deviceInfo == null) {
                torraVelDeviceModel.deviceInfo = deviceInfoCase.getUnknownDeviceInfo();
            }
        }
        return list;
    }

    /**
     * Filters the result of getAllDevice, so each returned wifi scale already carries its device
     * info.
     */
    public List<TorraVelDeviceModel> getAllWifiDevice(){
        List<TorraVelDeviceModel> allDevice = getAllDevice();
        List<TorraVelDeviceModel> wifiList = new ArrayList<>();
        for (TorraVelDeviceModel torraVelDeviceModel : allDevice) {
            if(torraVelDeviceModel.isWifiScale()){
                wifiList.add(torraVelDeviceModel);
            }
        }
        return wifiList;
    }

    /**
     * Both overloads delete by MAC alone; this one only reads km.mac.
     */
    public Observable deleteDevice(TorraVelDeviceModel km) {
        return prepareThread(torraVelDeviceRepository.delete(km.mac));
    }

    public Observable deleteDevice(String mac) {
        return prepareThread(torraVelDeviceRepository.delete(mac));
    }

    /**
     * Copies the model onto a new entity with upload status 0. scaleType is copied only when it is
     * set, so a null keeps the entity's own default. The returned Observable carries the
     * repository's JsonObject reply and does nothing until subscribed.
     */
    public Observable<JsonObject> saveDevice(TorraVelDeviceModel kdm) {
        TorraVelDevice torraVelDevice = new TorraVelDevice();
        torraVelDevice.setUploadStatus(0);
        torraVelDevice.setMac(kdm.mac);
        torraVelDevice.setInternalModel(kdm.internalModel);
        torraVelDevice.setScaleName(kdm.scaleName);
        if (kdm.scaleType != null) {
            torraVelDevice.setScaleType(kdm.scaleType);
        }
        torraVelDevice.setBindTime(kdm.bindTime);
        torraVelDevice.setAlias(kdm.alias);
        torraVelDevice.setDeviceType(kdm.deviceType);
        torraVelDevice.setHw_ble_version(kdm.bleVersion);
        torraVelDevice.setHw_software_version(kdm.softwareVersion);
        return prepareThread(torraVelDeviceRepository.saveDevice(torraVelDevice, kdm.toParams()));
    }

    /**
     * Turns every not-yet-synced device into request params and sends them in one batch. With
     * nothing unsynced, no request is made. The reply is only consumed by a DefaultSubscriber.
     */
    public void uploadAllUnSynDevice() {
        List<TorraVelDeviceModel> list = torraVelDeviceModelMapper.transform(torraVelDeviceRepository.getAllUnSynDevice());
        if (list == null || list.size() == 0) {
            return;
        }
        List<AjaxParams> params = new ArrayList<>(list.size());
        Iterator<TorraVelDeviceModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            params.add(iterator.next().toParams());
        }
        //noinspection unchecked
        prepareThread(torraVelDeviceRepository.saveDevices(params)).subscribe(new DefaultSubscriber());
    }

    /**
     * Joins MEASURED_DATA and USER on userId = serverId, keeps userType 0, 1, 2 or 4, and groups
     * per user. In SQLite the bare columns weight, userId and resistance come from the row holding
     * max(date), so each user yields their latest record. Cursor columns 0 to 2 follow the select
     * order.
     */
    public List<MeasuredDataModel> getPerUserLastMeasuredData(int resistance) {
        List<MeasuredDataModel> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(MeasuredDataDao.Properties.Weight.columnName).append(",");
        sb.append(MeasuredDataDao.Properties.UserId.columnName).append(",");
        sb.append(MeasuredDataDao.Properties.Resistance.columnName).append(",");
        sb.append("max(").append(MeasuredDataDao.Properties.Date.columnName).append(") ");
        sb.append("from ").append("MEASURED_DATA").append(" md,").append("USER").append(" u");
        sb.append(" where md.").append(MeasuredDataDao.Properties.UserId.columnName).append(" = u.").append(UserDao.Properties.serverId.columnName);
        sb.append(" and u.").append(UserDao.Properties.userType.columnName).append(" in (")
                .append(0).append(",").append(2).append(",").append(4).append(",")
                .append(1).append(")");
        // Example: a user whose newest record has resistance 0 and an older one has 500 yields the
        // older record when resistance is positive, and the newest when it is 0 or less.
        if (resistance > 0) {
            sb.append(" and ").append(MeasuredDataDao.Properties.Resistance.columnName).append(" > 0");
        }
        sb.append(" group by ").append(MeasuredDataDao.Properties.UserId.columnName);
        // No selection args are needed, because every value is built into the SQL text from
        // constants.
        Cursor cursor = sqLiteDatabase.rawQuery(sb.toString(), null);
        while (cursor.moveToNext()) {
            MeasuredDataModel mm = new MeasuredDataModel();
            mm.weight = cursor.getFloat(0);
            mm.userId = cursor.getLong(1);
            mm.resistance = cursor.getInt(2);
            list.add(mm);
        }
        cursor.close();
        return list;
    }

    /**
     * 当前有效的购买指标列表
     */
    public List<BuyIndicatorModel> getBuyIndicatorList() {
        return buyIndicatorModelMapper.transform(buyIndicatorRepository.getValidBuyIndicatorDataList());
    }

    /**
     * Finds the stored device by the info's internalModel and saves only when the BLE or software
     * version differs, ignoring case. The model is changed in place before saveDevice uploads it,
     * and the outcome is only logged.
     */
    public void updateDevice(DeviceInfoModel deviceModel, final String bleVer, final String softVer) {
        List<TorraVelDeviceModel> list = getAllDevice();
        final TorraVelDeviceModel model = getModelByMac(deviceModel.internalModel, list);
        if (model == null) return;
        if (!model.bleVersion.equalsIgnoreCase(bleVer) || !model.softwareVersion.equalsIgnoreCase(softVer)) {
            model.bleVersion = bleVer;
            model.softwareVersion = softVer;
            saveDevice(model).subscribe(new DefaultSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    super.onNext(jsonObject);
                    LogUtils.log("BleCase", "上传版本信息成功");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.log("BleCase", "上传版本信息失败");
                }
            });
        }
    }

    /**
     * Returns the first device whose internalModel equals the given one, or null if none match;
     * two devices sharing a model resolve to the earlier one in the list.
     */
    private TorraVelDeviceModel getModelByMac(String internalModel, List<TorraVelDeviceModel> models) {
        for (TorraVelDeviceModel model : models) {
            if (model.internalModel.equals(internalModel)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Works only on getCurrentDevice(1). A null version or no current device returns without work,
     * and a save happens only when the stored software version differs, ignoring case.
     */
    public void updateWristDevice(String softVer) {
        if (softVer == null) return;
        final TorraVelDeviceModel model = getCurrentDevice(1);
        if (model == null) return;
        if (!model.softwareVersion.equalsIgnoreCase(softVer)) {
            model.softwareVersion = softVer;
            saveDevice(model).subscribe(new DefaultSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    super.onNext(jsonObject);
                    LogUtils.log("BleCase", "更新手环固件版本成功");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.log("BleCase", "更新手环固件版本失败");
                }
            });
        }
    }
}

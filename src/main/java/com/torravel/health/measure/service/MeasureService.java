/*
 * Manages the locally stored scales and their measurement data. Device rows are read through the
 * device store, converted to DeviceInfo and given a ProductFeatures model, falling back from an
 * exact stored model to generic entries and then to AppInfoService defaults. Other methods write
 * device rows or send them to the server through the same store. One method runs a raw SQL query
 * over the measurement and user tables to get each user's latest weight and resistance.
 */
package com.torravel.health.measure.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.measure.repository.DeviceService;
import com.torravel.health.domain.measure.store.BuyIndicatorService;
import com.torravel.health.domain.measure.store.DeviceInfoService;
import com.torravel.health.domain.measure.store.TorraVelDeviceService;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.measure.convert.MeasureDataConverter;
import com.torravel.health.measure.convert.MeasureRecordConverter;
import com.torravel.health.measure.convert.MeasureSummaryConverter;
import com.torravel.health.measure.model.BleDeviceInfo;
import com.torravel.health.measure.model.DeviceInfo;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;

import java.util.ArrayList;
import java.util.List;

public class MeasureService extends ScheduledPresenter {
    TorraVelDeviceService recordQuery=new TorraVelDeviceService();
    DeviceService requestBuilder=new DeviceInfoService();
    MeasureRecordConverter recordConverter=new MeasureRecordConverter();
    MeasureDataConverter dataConverter=new MeasureDataConverter();

    /**
     * Read once at construction, so DatabaseManager.daoSession must be set up before this service
     * is created.
     */
    SQLiteDatabase database= DatabaseManager.daoSession.getDatabase();
    BuyIndicatorService paramQuery=new BuyIndicatorService();
    MeasureSummaryConverter parameterConverter=new MeasureSummaryConverter();
    AppInfoService appInfoService =new AppInfoService();

    public void setDeviceFlag(DeviceInfo dev,Boolean flag){
        TorraVelDeviceDao dao= DatabaseManager.daoSession.getTorraVelDeviceDao();
        // unique() yields the single matching row or null; the row is used without a check, so a
        // device with this MAC must already be stored.
        com.torravel.health.domain.measure.DeviceInfo devInfo=dao.queryBuilder().where(TorraVelDeviceDao.Properties.mac.eq(dev.mac)).limit(1).unique();
        devInfo.setOnline(flag);
        dao.update(devInfo);
    }

    public DeviceInfo findRecord(int deviceType){
        // Returns null when no current device of this type exists; otherwise the model is resolved
        // in three steps, so record.model is never left null.
        com.torravel.health.domain.measure.DeviceInfo dev=recordQuery.findCurrentDevice(deviceType);
        DeviceInfo record= recordConverter.convert(dev);
        if(record!=null){
            record.model=dataConverter.convert(requestBuilder.findDevice(record.scaleName,record.internalModel));
            if(record.model==null){
                // Second step: the generic entry stored under UNKNOW/0000.
                record.model=dataConverter.convert(requestBuilder.findDevice("UNKNOW","0000"));
            }
            if(record.model==null){
                record.model= appInfoService.defaultScaleData();
            }
        }
        return record;
    }

    public ProductFeatures findManualData(){
        // Manual input uses its own stored entry, with defaultMeasureData as the fallback.
        ProductFeatures model=dataConverter.convert(requestBuilder.findDevice("MANUALINPUT","0000"));
        if(model==null){
            model= appInfoService.defaultMeasureData();
        }
        return model;
    }

    public List<DeviceInfo>listRecords(){
        List<com.torravel.health.domain.measure.DeviceInfo>devices= recordQuery.getAllDevices();
        List<DeviceInfo> records=recordConverter.convertList(devices);
        for (final DeviceInfo record : records) {
            record.model=dataConverter.convert(requestBuilder.findDevice(record.scaleName,record.internalModel));
            if(record.model==null){
                // Missing models are requested from the server. If the subscription has not
                // delivered by the null check below, the record first gets the default and is
                // later overwritten by whatever onNext or onError sets.
                appInfoService.fetchMeasureData(record.scaleName,record.internalModel,record.mac).subscribe(new SimpleSubscriber<ProductFeatures>() {
                    @Override
                    public void onNext(ProductFeatures model) {
                        record.model=model;
                    }

                    @Override
                    public void onError(Throwable e) {
                        record.model= appInfoService.defaultScaleData();
                    }
                });
            }
            if(record.model==null){
                record.model= appInfoService.defaultScaleData();
            }
        }
        return records;
    }

    public List<DeviceInfo>listValidRecords(){
        List<DeviceInfo>records= listRecords();
        List<DeviceInfo>result=new ArrayList<>();
        for (DeviceInfo deviceInfo : records) {
            // Keeps only records whose isTypeTwo is true, in listRecords order.
            if(deviceInfo.isTypeTwo()){
                result.add(deviceInfo);
            }
        }
        return result;
    }
    public rx.Observable uploadRecord(DeviceInfo record){
        // Both upload methods pass a device identifier to unbindDevice: this one passes the
        // record's MAC and the next one passes the given code.
        return wrapIo(recordQuery.unbindDevice(record.mac));
    }
    public rx.Observable uploadRecordByCode(String deviceCode){
        return wrapIo(recordQuery.unbindDevice(deviceCode));
    }

    public rx.Observable<JsonObject>saveRecord(DeviceInfo data){
        com.torravel.health.domain.measure.DeviceInfo info= new  com.torravel.health.domain.measure.DeviceInfo();
        // New rows start with status 0. scaleType is copied only when set, so a null does not
        // overwrite the entity's default. The same record supplies both the entity and the request
        // params.
        info.setStatus(0);
        info.setMac(data.mac);
        info.setInternalModel(data.internalModel);
        info.setScaleName(data.scaleName);
        if(data.scaleType!=null){
            info.setScaleType(data.scaleType);
        }
        info.setDate(data.measureTime);
        info.setDemo(data.demo);
        info.setDeviceType(data.deviceType);
        return wrapIo(recordQuery.syncDevice(info,data.toParams()));
    }

    public void uploadAll(){
        // Sends every unsynced device in one batched request subscribed with a plain
        // SimpleSubscriber; nothing is sent when the list is null or empty.
        List<DeviceInfo>records=recordConverter.convertList(recordQuery.getUnsyncedDevices());
        if(records==null||records.size()==0){
            return;
        }
        List<RequestParams>params=new ArrayList<>(records.size());
        for (DeviceInfo record : records) {
            params.add(record.toParams());
        }
        wrapIo(recordQuery.uploadDevices(params)).subscribe(new SimpleSubscriber<JsonObject>());
    }


    public List<MeasuredDataModel> queryGroupedData(int funnel){

        List<MeasuredDataModel> datas=new ArrayList<>();
        // one row per user, taken from the measurement with the latest date
        StringBuilder builder = new StringBuilder();
        // The select reads weight, user ID and resistance next to max(date); SQLite takes these
        // bare columns from the row holding the max, and only columns 0 to 2 are read back.
        builder.append("select md.").append(MeasuredDataDao.Properties.weight.columnName).append(",md.").append(MeasuredDataDao.Properties.userId.columnName)
                .append(",md.").append(MeasuredDataDao.Properties.resistance.columnName).append(",").append("max(md.").append(MeasuredDataDao.Properties.date.columnName).append(") ")
                .append("from ").append("MEASURED_DATA").append(" md,").append("USER").append(" u");
        builder.append(" where md.").append(MeasuredDataDao.Properties.userId.columnName).append(" = u.").append(UserDao.Properties.serverId.columnName);
        // Only users whose userType is 0, 1, 2 or 4 are included, matched by the measurement's
        // userId against the user's serverId.
        builder.append(" and u.").append(UserDao.Properties.userType.columnName).append(" in (").append(0).append(",").append(2)
                .append(",").append(4).append(",").append(1).append(")");

        // A positive funnel limits the choice to measurements with resistance above 0, so the
        // latest such row per user is returned and users without one drop out.
        if(funnel>0){
            builder.append(" and md.").append(MeasuredDataDao.Properties.resistance.columnName).append(" > 0");
        }

        builder.append(" group by md.").append(MeasuredDataDao.Properties.userId.columnName);
        Cursor cursor = database.rawQuery(builder.toString(),null);
        while (cursor.moveToNext()){
            MeasuredDataModel model = new MeasuredDataModel();
            model.weight = cursor.getFloat(0);
            model.userId = cursor.getLong(1);
            model.resistance = cursor.getInt(2);
            datas.add(model);
        }
        cursor.close();
        return datas;
    }

    public List<BleDeviceInfo> listParameters(){
        // Loads the valid indicators and converts each one to a BleDeviceInfo.
        return parameterConverter.convertList(paramQuery.loadValidIndicators());
    }

}

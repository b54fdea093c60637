/*
 * Maps a stored device row into the UI-side DeviceInfo, returning null for a null row.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.model.DeviceInfo;

public class MeasureRecordConverter extends BaseConverter<DeviceInfo,com.torravel.health.domain.measure.DeviceInfo> {

    @Override
    public DeviceInfo convert(com.torravel.health.domain.measure.DeviceInfo dev) {
        if(dev==null)return null;
        DeviceInfo record=new DeviceInfo();
        record.scaleType=dev.getScaleType();
        record.scaleName=dev.getScaleName();
        record.internalModel=dev.getInternalModel();
        record.mac=dev.getMac();
        record.demo=dev.getDemo();
        // The created-at text is kept as scaleCode and then parsed back from that field with the
        // second-precision pattern into measureTime; both stay unset when createdAt is null.
        if(dev.getCreatedAt()!=null){
            record.scaleCode=dev.getCreatedAt();
            record.measureTime= DateUtils.parse(record.scaleCode, "yyyy-MM-dd HH:mm:ss");
        }
        // Status and online are copied only when present, so a null leaves sortOrder and flagged
        // at their defaults.
        if(dev.getStatus()!=null){
            record.sortOrder=dev.getStatus();
        }
        if(dev.getOnline()!=null){
            record.flagged=dev.getOnline();
        }
        record.deviceType=dev.getDeviceType();
        return record;
    }
}

/*
 * Converts stored measure items into BleDeviceInfo entries, taking name, unit and count as device
 * name, MAC address and device type; MeasureService uses it to list indicators.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.measure.MeasureItem;
import com.torravel.health.measure.model.BleDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MeasureSummaryConverter extends BaseConverter<BleDeviceInfo,MeasureItem> {
    @Override
    public BleDeviceInfo convert(MeasureItem data) {
        BleDeviceInfo info=new BleDeviceInfo();
        info.deviceName=data.getName();
        info.macAddress=data.getUnit();
        info.deviceType=data.getCount();
        return info;
    }

    @Override
    public List<BleDeviceInfo> convertList(List<MeasureItem> dataList) {
        List<BleDeviceInfo>infoList=new ArrayList<>();
        for(MeasureItem data:dataList){
            infoList.add(convert(data));
        }
        return infoList;
    }
}

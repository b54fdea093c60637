/*
 * Converts a bound device into its model, returning null for null input. The bind time string is
 * copied and parsed into bindTime only when present. uploadStatus and isBatteryScale are assigned
 * only when non-null, and the two hardware version strings become "" when null.
 */
package com.torravel.health.measure.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.model.TorraVelDeviceModel;

public class TorraVelDeviceModelMapper extends BaseModelMapper<TorraVelDeviceModel, TorraVelDevice> {
    @Override
    public TorraVelDeviceModel transform(TorraVelDevice knDevice) {
        if(knDevice==null){
            return null;
        }
        TorraVelDeviceModel deviceModel = new TorraVelDeviceModel();
        deviceModel.scaleType = knDevice.getScaleType();
         deviceModel.scaleName = knDevice.getScaleName();
         deviceModel.internalModel = knDevice.getInternalModel();
         deviceModel.mac = knDevice.getMac();
         deviceModel.alias = knDevice.getAlias();
        // When the string is null, both bindTimeStr and bindTime keep the model's starting values.
        if(knDevice.getBindTimeStr()!=null) {
            deviceModel.bindTimeStr = knDevice.getBindTimeStr();
            deviceModel.bindTime = DateUtils.stringToDate(deviceModel.bindTimeStr, "yyyy-MM-dd HH:mm:ss");
        }
         if(knDevice.getUploadStatus()!=null) {
            deviceModel.uploadStatus = knDevice.getUploadStatus();
        }
        if(knDevice.getIsBatteryScale()!=null) {
            deviceModel.isBatteryScale = knDevice.getIsBatteryScale();
        }
        deviceModel.deviceType=knDevice.getDeviceType();
        // An empty string replaces null for both version fields, so readers of the model get a
        // non-null string there.
        deviceModel.bleVersion=knDevice.getHw_ble_version()==null?"":knDevice.getHw_ble_version();
        deviceModel.softwareVersion=knDevice.getHw_software_version()==null?"":knDevice.getHw_software_version();
        return deviceModel;
    }
}

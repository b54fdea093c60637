/*
 * Declares the callbacks a scale data decoder uses to report parsed measurements, unsteady
 * weights, version and device info, stored records, battery level and low power. It also declares
 * the hooks the decoder calls to write bytes, trigger reads and look up users whose weight is
 * close to a given one.
 */
package com.torravel.health.measure.ble;

import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.user.model.UserModel;

import java.util.List;
import java.util.UUID;

public interface DecoderAdapter {
    void onReceiveData(MeasuredDataModel dataModel);

    void onReceiveUnsteadyWeight(float weight);

    void onReceiveVersion(int serverId,int deviceType, DeviceInfoModel deviceInfo);

    void onReceivedStoredStoredData(StorageData data);


    void onShowBattery(int battery);

    List<UserModel> getWeightCloseUsers(float weight, int err, int deviceType);

    float getFirstWeight();

    void writeData(UUID serviceUuid, UUID uuid, byte[] values);

    void onLowPower();

    void readData();
}

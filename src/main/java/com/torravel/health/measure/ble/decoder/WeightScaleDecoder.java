/*
 * Turns weight-scale frames into app events. 0x10 frames carry a live weight while byte 1 is 0x00,
 * and one result once byte 1 is 0x01. 0x11 frames carry a history weight, which goes into the
 * shared storage data. An unsteady frame clears the inherited hasReceived flag; a steady or
 * history frame is handled only while it is clear, then sets it, so at most one result follows
 * each unsteady stretch.
 */
package com.torravel.health.measure.ble.decoder;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.measure.model.ble.StorageDataItem;
import com.torravel.health.user.model.UserModel;

import java.util.List;

public class WeightScaleDecoder extends Decoder {

    @Override
    public void decode(byte[] data) {
        if (data[0] == 0x10) {
            if (data[1] == 0x00) {//还未稳定
                hasReceived = false;//以便能够进入稳定数据的处理流程
                float weight = decodeValue(data[3], data[4]);

                decoderAdapter.onReceiveUnsteadyWeight(weight);

            } else if (data[1] == 0x01) {//稳定的数据
                if (!hasReceived) {//这个判断可以一次保证对稳定数据的解析只是一次
                    LogUtils.saveBleLog("收到稳定的数据");
                    hasReceived = true;
                    MeasuredDataModel measuredDataModel = decodeHistoryDataForWeight(curUser, data);

                    decoderAdapter.onReceiveData(measuredDataModel);

                }
            }
        } else if (data.length > 1 && data[0] == 0x11 && !hasReceived) {//历史数据
            hasReceived = true;//以便能够跳过稳定数据的处理流程
            float weight = decodeValue(data[3], data[4]);
            List<UserModel> users = decoderAdapter.getWeightCloseUsers(weight, 0, Integer.MAX_VALUE);

            storageData.deviceInfo = deviceInfoModel;
            storageData.mac = mac;
            storageData.protocol = protocolType;
            storageData.setMeasuredDataGenerator(new StorageData.WeightScaleMeasuredDataGenerator());
            StorageDataItem item = new StorageDataItem();
            item.appropriateUsers = users;
            item.weight = weight;
            // History frames carry no timestamp in the bytes read here, so each item is dated at
            // the moment of decoding.
            item.date = DateUtils.getCurrentTime();
            storageData.items.add(item);
            // storageData is a shared field, so every history frame adds one more item to the same
            // list before the whole list is reported again.
            decoderAdapter.onReceivedStoredStoredData(storageData);
        }
    }

    public MeasuredDataModel decodeHistoryDataForWeight(UserModel user, byte[] data) {
        MeasuredDataModel md = new MeasuredDataModel();
        md.mac = mac;
        md.date = DateUtils.getCurrentTime();
        md.setDeviceData(deviceInfoModel);
        float weight = decodeValue(data[3], data[4]);
        md.buildWeightMeasuredData(user, weight);
        if (user.isBaby()) {
            if (decoderAdapter.getFirstWeight() != 0) {
                // For a baby the weight becomes the distance from the adapter's first weight; for
                // example, 8.4 against a first weight of 7.9 gives 0.5. A first weight of 0 keeps
                // the measured weight.
                md.weight = NumberUtils.getOnePrecision(Math.abs(md.weight - decoderAdapter.getFirstWeight()));//宝宝相对首次体重的变化
            }
        }
        return md;
    }

}

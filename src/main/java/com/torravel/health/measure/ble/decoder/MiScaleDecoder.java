/*
 * Decodes weight-only frames in which byte 0 holds unit and stability bits and bytes 1-2 hold the
 * raw weight. The unit is read once from the first frame and fixes the divisor. Unsteady frames
 * report a live weight and clear hasReceived, and the first stable frame after that is reported as
 * a weight-only model built by decodeHistoryDataForWeight.
 */
package com.torravel.health.measure.ble.decoder;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.user.model.UserModel;

import java.util.UUID;

public class MiScaleDecoder extends Decoder {
    /**
     * -1 until the first frame sets the unit; scale is the divisor applied to the raw weight.
     */
    int unit = -1;
    float scale = 10;
    public static final int UNIT_KG=0;
    public static final int UNIT_500G=1;
    public static final int UNIT_LB=2;

    @Override
    public boolean receiveData(UUID uuid, byte[] data) {
        boolean firstReceive = firstReceiveData;
        if (firstReceiveData) {
            firstReceiveData = false;
        }
        // Every frame is decoded, whatever its UUID.
        decode(data);

        return firstReceive;
    }

    @Override
    public void decode(byte[] value) {
        // The unit is read from the first frame only and is never reset afterwards.
        if (unit == -1) {
            initUnit(value[0]);
        }

        // Bytes 1-2 are little-endian: 0x50,0x46 gives 0x4650 = 18000, which over 200 is 90.0.
        int weightInt = ((value[2] & 0xFF) << 8) + (value[1] & 0XFF);
        float weight = NumberUtils.getOnePrecision(weightInt / scale);

        // Bit 5 of byte 0 is the stable flag.
        int stable = (value[0] & 0x20) >> 5;
        LogUtils.saveBleLog("重量是:", weightInt, weight, "稳定标识:", stable);

        if (stable == 1) {
            if (!hasReceived) {
                hasReceived = true;
                // Re-arms firstReceiveData, so the next receiveData call returns true again.
                firstReceiveData = true;
                MeasuredDataModel measuredDataModel = decodeHistoryDataForWeight(curUser, weight);
                decoderAdapter.onReceiveData(measuredDataModel);
            }
        } else {
            hasReceived = false;
            decoderAdapter.onReceiveUnsteadyWeight(weight);
        }


    }

    void initUnit(byte v) {
        // Bit 0 selects pounds. Otherwise bit 3 selects the 500 g unit, and both use divisor 200.
        if ((v & 0x01) == 1) {
           unit=UNIT_LB;
        } else  {
            unit=(v & 8) != 0 ? UNIT_500G : UNIT_KG;
        }

        switch (unit) {
            case UNIT_KG:
                scale = 10 * 20;
                break;
            case UNIT_500G:
                scale = 10 * 20;
                break;
            case UNIT_LB:
                // Raw weights in pounds are divided by 220.46, so a raw 22046 gives 100.0.
                scale = 220.46f;
                break;

        }
        LogUtils.saveBleLog("单位是:", unit);

    }


    /**
     * Builds a weight-only model. For a baby with a non-zero first weight, the weight becomes the
     * absolute difference, rounded to one decimal.
     */
    public MeasuredDataModel decodeHistoryDataForWeight(UserModel userModel, float weight) {
        MeasuredDataModel measuredData = new MeasuredDataModel();
        measuredData.setDeviceData(deviceInfoModel);
        measuredData.mac = mac;
        measuredData.date = DateUtils.getCurrentTime();
        measuredData.buildWeightMeasuredData(userModel, weight);
        if (userModel.isBaby() && decoderAdapter.getFirstWeight() != 0) {
            measuredData.weight = NumberUtils.getOnePrecision(Math.abs(measuredData.weight - decoderAdapter.getFirstWeight()));
        }
        return measuredData;
    }

}

/*
 * Decodes frames that start with 0x10. When byte 1 is 0, it reports an unsteady weight from bytes
 * 3-4 and clears hasReceived. When byte 1 is 1, it reports the stable measurement. receiveData
 * decodes every frame, whatever its UUID.
 */
package com.torravel.health.measure.ble.decoder;

import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.UUID;

public class CS30CDecoder extends WeightScaleDecoder{
    @Override
    public boolean receiveData(UUID uuid, byte[] data) {
        boolean firstReceive = firstReceiveData;
        if (firstReceiveData) {
            firstReceiveData = false;
        }
        decode(data);
        return firstReceive;
    }

    @Override
    public void decode(byte[] value) {
        if (value[0] != 0x10) {
            return;
        }
        if (value[1] == 0) { //不稳定
            hasReceived = false;
            float weight = decodeValue(value[3], value[4]);
            decoderAdapter.onReceiveUnsteadyWeight(weight);
        } else { //稳定
            // Only the first stable frame after an unsteady one is reported; later stable frames
            // are dropped until hasReceived is cleared again.
            if (value[1] == 1 && !hasReceived) {
                MeasuredDataModel measuredDataModel = decodeHistoryDataForWeight(curUser, value);
                if (!hasReceived) {
                    hasReceived = true;
                    decoderAdapter.onReceiveData(measuredDataModel);
                }
            }
        }
    }
}

/*
 * Contract through which the Lefu decoder asks its owner to write bytes to the scale and reports
 * each new stable weight.
 */
package com.dravanex.scale.other.lefu.ble;

import com.dravanex.scale.decoder.MeasureCallback;

import java.util.UUID;

public interface LefuDecoderCallback extends MeasureCallback {
    void onWriteScaleData(UUID uuid, byte[] value);

    //返回稳定的体重信息
    void getStableWeightData(double weight);

}

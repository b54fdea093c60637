package com.dravanex.heightscale.decoder;

import com.dravanex.scale.decoder.MeasureCallback;

import java.util.UUID;

/**
 * 蓝牙身高秤数据解析回调
 */

public interface HeightScaleDecoderCallBack extends MeasureCallback {

    /**
     * 身高秤获取 到实时数据
     *
     * @param realTimeHeight cm 身高秤实时测量数据
     */
    void getRealTimeHeight(double realTimeHeight);

    /**
     * 身高秤实时测量数据问题
     */
    void getRealTimeHeightFail();

    /**
     * 获取到身高
     *
     * @param serHeight cm
     */
    void getStableWeightData(double serHeight);

    /**
     * 获取电量信息
     *
     * @param batteryLevel 电量
     */
    void onGetBatteryInfo(int batteryLevel);

    /**
     * 写信息的回调返还
     *
     * @param characteristicUUID 特征值
     * @param data               写回的内容
     */
    void onWriteScaleData(UUID characteristicUUID, byte[] data);

    /**
     * Only the characteristic UUID is passed; unlike onWriteScaleData, no payload comes with it.
     */
    void readBattery(UUID characteristicUUID);

    /**
     * Carries a single flag from the decoder; no heart-rate values travel through this interface.
     */
    void isHeartRateScale(boolean isHeartRateScale);

}

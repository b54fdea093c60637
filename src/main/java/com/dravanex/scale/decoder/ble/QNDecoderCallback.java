package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.UUID;

/**
 * Channel from the decoder to its host, for writes and scale events. DoubleDecoderImpl writes its
 * wifi start command through onWriteScaleData with a null UUID, so implementations must accept a
 * null uuid there.
 */
public interface QNDecoderCallback extends MeasureCallback {

    /**
     * 写入数据到秤
     * @param uuid  UUID
     * @param data  数据
     */
    void onWriteScaleData(UUID uuid, byte[] data);

    /**
     * 写入其他数据到蓝牙
     * @param uuid  UUID
     * @param data  数据
     */
    void onWriteBleData(UUID uuid, byte[] data);

    /**
     * 获取电池信息
     * @param battery 电池信息
     */
    void onGetBatteryInfo(int battery);

    /**
     * 写入模块数据
     * @param uuid  UUID
     * @param data  数据
     */
    void onWriteModelData(UUID uuid, byte[] data);

    /**
     * 获取秤的信息
     * @param mcuType  MCU类型
     * @param modelVersion  秤的版本
     */
    void getScaleInfo(int mcuType, int modelVersion);

    /**
     * 是否在Holtek平台
     * @return 是否在Holtek平台
     */
    boolean isHoltek();

    /**
     * 写入秤的模块数据成功
     */
    void writeScaleModelSuccess();

    /**
     * 写入秤的模块号和版本号
     * @param modelName  模块名
     * @param modelVersion  版本号
     */
    void getWriteScaleModel(String modelName, String modelVersion);

    /**
     * 是否是心率版本
     * @param isHeartRate 是否是心率版本
     */
    void isHeartRateScale(boolean isHeartRate);

    /**
     * 读取电池信息
     * @param uuid  UUID
     */
    void readBattery(UUID uuid);

    /**
     * 获取稳定重量
     * @param stableWeight  稳定重量
     */
    void getStableWeightData(double stableWeight);

    /**
     * 需要设置脂肪和bmi默认水平
     * @param uuid  UUID
     * @param scaleMeasuredBean 测量结果请参考测量结果实体类
     */
    void onNeedSetFatAndBmiLevel(UUID uuid, ScaleMeasuredBean scaleMeasuredBean);
}

package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.decoder.Decoder;

import java.util.UUID;

/**
 * 蓝牙连接秤的解码器
 */
public interface QNDecoder extends Decoder {
    /**
     * 收到一个特征值的数据
     */
    void decode(UUID uuid, byte[] data);

    /**
     * 向秤发送体脂率和 BMI 等级 (用于秤端显示)
     */
    void sendFatAndBmiLevel(UUID uuid, double fat, int fatLevel, double bmi, int bmiLevel);
}

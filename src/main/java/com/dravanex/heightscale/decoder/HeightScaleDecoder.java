/*
 * Adds to the base Decoder a decode entry point taking the characteristic UUID, and a
 * boolean-returning call that sends Wi-Fi settings.
 */
package com.dravanex.heightscale.decoder;

import com.dravanex.heightscale.model.HeightScaleWiFIInfo;
import com.dravanex.scale.decoder.Decoder;

import java.util.UUID;

/**
 * 身高体重秤解码器
 */
public interface HeightScaleDecoder extends Decoder {
    void decode(UUID uuid, byte[] data);

    boolean sendWIFIInfo(HeightScaleWiFIInfo setting);
}

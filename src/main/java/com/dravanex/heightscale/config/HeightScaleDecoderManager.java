/*
 * Holds one process-wide HeightScaleDecoder reference in an eagerly created singleton, so code
 * that did not create the decoder can reach it.
 */
package com.dravanex.heightscale.config;

import com.dravanex.heightscale.decoder.HeightScaleDecoder;

/**
 * 当前连接的身高秤解码器 (用于配网); 连接时设置, 断开时置 null
 */
public class HeightScaleDecoderManager {
    private static final HeightScaleDecoderManager instance = new HeightScaleDecoderManager();

    /**
     * A plain field with no synchronization; it stays null until set and becomes null again
     * whenever null is passed to the setter.
     */
    private HeightScaleDecoder heightScaleWifiDecoder;

    private HeightScaleDecoderManager() {
    }

    public static HeightScaleDecoderManager getInstance() {
        return instance;
    }

    public HeightScaleDecoder getHeightScaleWifiDecoder() {
        return heightScaleWifiDecoder;
    }

    public void setHeightScaleWifiDecoder(HeightScaleDecoder heightScaleWifiDecoder) {
        this.heightScaleWifiDecoder = heightScaleWifiDecoder;
    }
}

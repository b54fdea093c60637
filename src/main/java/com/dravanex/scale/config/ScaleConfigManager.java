/*
 * Holds the scale configuration in an eagerly created process-wide instance, starting from a fresh
 * BleScaleConfig. The getter never returns null.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.BleScaleConfig;

/**
 * 秤的配置 (单位, 亮屏时长); 未设置时使用默认配置, 所以 getScaleConfig 不返回 null
 */
public class ScaleConfigManager {
    private static final ScaleConfigManager instance = new ScaleConfigManager();

    private BleScaleConfig scaleConfig = new BleScaleConfig();

    private ScaleConfigManager() {
    }

    public static ScaleConfigManager getInstance() {
        return instance;
    }

    public BleScaleConfig getScaleConfig() {
        return scaleConfig;
    }

    public void setScaleConfig(BleScaleConfig scaleConfig) {
        // Null is replaced by a new default instance, so any settings in the earlier config are
        // lost rather than kept.
        this.scaleConfig = scaleConfig == null ? new BleScaleConfig() : scaleConfig;
    }
}

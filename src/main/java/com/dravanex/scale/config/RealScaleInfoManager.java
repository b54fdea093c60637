/*
 * Holds one scale-info listener in an eagerly created process-wide instance.
 * BroadcastFoodietDecoderImpl reads it again for every packet, so a listener set or cleared later
 * takes effect from the next packet.
 */
package com.dravanex.scale.config;

/**
 * 保存接入方设置的秤信息回调, 未设置时为 null
 */
public class RealScaleInfoManager {
    private static final RealScaleInfoManager instance = new RealScaleInfoManager();

    private RealScaleInfoListener realScaleInfoListener;

    private RealScaleInfoManager() {
    }

    public static RealScaleInfoManager getInstance() {
        return instance;
    }

    public RealScaleInfoListener getRealScaleInfoListener() {
        return realScaleInfoListener;
    }

    public void setRealScaleInfoListener(RealScaleInfoListener realScaleInfoListener) {
        this.realScaleInfoListener = realScaleInfoListener;
    }
}

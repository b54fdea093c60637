/*
 * Holds two independent slots in an eagerly created process-wide instance, one for each Wi-Fi
 * adapter interface. Each getter returns null until its setter is called, and setting one slot
 * leaves the other unchanged.
 */
package com.dravanex.scale.config;

/**
 * 当前连接的双模秤的配网接口; 连接时设置, 断开时置 null
 */
public class DecoderAdapterManager {
    private static final DecoderAdapterManager instance = new DecoderAdapterManager();

    /**
     * Adapter for scales that take the Wi-Fi name, secret, auth mode and secret type as separate
     * values.
     */
    private DoubleDecoderAdapter doubleDecoderAdapter;
    /**
     * Adapter for WSP scales, which take a WSPWiFIInfo object.
     */
    private DoubleWspDecoderAdapter doubleWspDecoderAdapter;

    private DecoderAdapterManager() {
    }

    public static DecoderAdapterManager getInstance() {
        return instance;
    }

    public DoubleDecoderAdapter getDoubleDecoderAdapter() {
        return doubleDecoderAdapter;
    }

    public void setDoubleDecoderAdapter(DoubleDecoderAdapter doubleDecoderAdapter) {
        this.doubleDecoderAdapter = doubleDecoderAdapter;
    }

    public DoubleWspDecoderAdapter getDoubleWspDecoderAdapter() {
        return doubleWspDecoderAdapter;
    }

    public void setDoubleWspDecoderAdapter(DoubleWspDecoderAdapter doubleWspDecoderAdapter) {
        this.doubleWspDecoderAdapter = doubleWspDecoderAdapter;
    }
}

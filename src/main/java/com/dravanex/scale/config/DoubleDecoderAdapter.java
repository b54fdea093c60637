package com.dravanex.scale.config;

/**
 * 双模秤 (蓝牙 + WiFi) 的配网接口
 */
public interface DoubleDecoderAdapter {
    boolean sendWIFIInfo(String wifiName, String wifiSecret, int authMode, int secretType);
}

/*
 * Sends Wi-Fi settings packed in a WSPWiFIInfo and returns a boolean result.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.WSPWiFIInfo;

/**
 * WSP 双模秤的配网接口
 */
public interface DoubleWspDecoderAdapter {
    boolean sendWIFIInfo(WSPWiFIInfo wifiInfo);
}

/*
 * Three callbacks: connected, disconnected, and an error with a message and a numeric code.
 */
package com.dravanex.scale.decoder.broadcast;

/**
 * 广播秤的连接状态回调 (广播秤没有真正的连接, 收到匹配的广播即视为已连接)
 */
public interface BroadcastManagerCallbacks {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onError(String msg, int errorCode);
}

package com.torravel.health.domain.ble;

/**
 * BLE调试日志监听接口
 */
public interface BleLogListener {
    /**
     * 开启调试模式后的日志消息回调
     *
     * @param message 日志消息
     */
    void onLog(String message);

    /**
     * Called only when BLE debug mode is switched from on to off.
     */
    void onDebugDisabled();
}

/*
 * Receives BLE log lines from LogUtils and uploads them on request.
 */
package com.torravel.health.domain.other.log;

public interface BleLogger {
    void uploadLog();

    void saveBleLog(String msg);
}

/*
 * Two outcomes of starting the phone's own advertising: success or failure, the failure without
 * any detail.
 */
package com.dravanex.scale.decoder;

/**
 * 手机发出广播 (向广播秤回传信息) 的启动结果
 */
public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}

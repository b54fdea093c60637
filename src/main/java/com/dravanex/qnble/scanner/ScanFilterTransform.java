/*
 * Turns one custom ScanFilter into an Android system ScanFilter by copying its name, address and
 * service UUID when they are set.
 */
package com.dravanex.qnble.scanner;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * 自定义过滤条件转系统过滤条件; 名称前缀系统不支持, 由 ScanFilter.matches 在结果上再比较
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanFilterTransform {
    private ScanFilterTransform() {
    }

    public static android.bluetooth.le.ScanFilter buildSystemFilter(ScanFilter filter) {
        // The filter must not be null. Unset conditions are not copied, so a filter with none of
        // them gives an empty system filter.
        android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder();
        if (filter.getDeviceName() != null) {
            builder.setDeviceName(filter.getDeviceName());
        }
        if (filter.getDeviceAddress() != null) {
            builder.setDeviceAddress(filter.getDeviceAddress());
        }
        if (filter.getServiceUuid() != null) {
            builder.setServiceUuid(filter.getServiceUuid());
        }
        return builder.build();
    }
}

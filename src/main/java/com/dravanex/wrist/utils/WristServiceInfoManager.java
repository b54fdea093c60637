/*
 * Eager singleton holding one WristServiceInfo for app-wide use; it is null until
 * setWristServiceInfo is called, and each call replaces the stored value.
 */
package com.dravanex.wrist.utils;

import com.dravanex.wrist.model.WristServiceInfo;

/**
 * 手环服务单例
 */
public class WristServiceInfoManager {

    private static final WristServiceInfoManager ourInstance = new WristServiceInfoManager();

    private WristServiceInfo wristServiceInfo;

    public static WristServiceInfoManager getInstance() {
        return ourInstance;
    }

    private WristServiceInfoManager() {
    }


    public WristServiceInfo getWristServiceInfo() {
        return wristServiceInfo;
    }

    public void setWristServiceInfo(WristServiceInfo wristServiceInfo) {
        this.wristServiceInfo = wristServiceInfo;
    }
}

/*
 * Eager singleton holding the current WristInfo, null until set; setWristInfo returns the manager
 * so calls can be chained.
 */
package com.dravanex.wrist.utils;

import com.dravanex.wrist.model.WristInfo;

public class WristInfoManager {
    private static final WristInfoManager ourInstance = new WristInfoManager();

    private WristInfo wristInfo;

    public static WristInfoManager getInstance() {
        return ourInstance;
    }

    private WristInfoManager() {
    }

    public WristInfo getWristInfo() {
        return wristInfo;
    }

    public WristInfoManager setWristInfo(WristInfo wristInfo) {
        this.wristInfo = wristInfo;
        return this;
    }
}

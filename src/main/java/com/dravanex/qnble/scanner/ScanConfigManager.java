/*
 * Holds one process-wide ScanConfig in a singleton whose holder class creates the instance on the
 * first getInstance call. getConfig returns null until setConfig is called.
 */
package com.dravanex.qnble.scanner;

public class ScanConfigManager {
    private ScanConfigManager() {

    }

    private static class SingletonHolder {
        private static ScanConfigManager instance = new ScanConfigManager();
    }

    public static ScanConfigManager getInstance() {
        return ScanConfigManager.SingletonHolder.instance;
    }

    private ScanConfig mConfig;

    public ScanConfig getConfig() {
        return mConfig;
    }

    public void setConfig(ScanConfig config) {
        this.mConfig = config;
    }
}

/*
 * Holds, in one eagerly created instance, two flags for whether today's and history data are
 * synced in full. Both start true and keep their value until a setter changes them.
 */
package com.dravanex.wrist.utils;

/**
 * 设置同步是否要同步全部的数据
 */
public class SyncDataManager {

    private boolean syncTodayAllData = true;

    private boolean syncHistoryAllData = true;

    private static final SyncDataManager ourInstance = new SyncDataManager();

    public static SyncDataManager getInstance() {
        return ourInstance;
    }

    private SyncDataManager() {

    }

    public boolean isSyncTodayAllData() {
        return syncTodayAllData;
    }

    public void setSyncTodayAllData(boolean syncTodayAllData) {
        this.syncTodayAllData = syncTodayAllData;
    }

    public boolean isSyncHistoryAllData() {
        return syncHistoryAllData;
    }

    public void setSyncHistoryAllData(boolean syncHistoryAllData) {
        this.syncHistoryAllData = syncHistoryAllData;
    }
}

/*
 * Keeps one SyncHealthDataListener in a lazily built singleton: the holder class creates the
 * instance on the first getInstance call. Each setSyncListener call replaces the earlier listener.
 */
package com.dravanex.wrist.utils;

import com.dravanex.wrist.listener.SyncHealthDataListener;

public class SyncHealthListenerUtils {

    private SyncHealthDataListener mSyncListener;

    public SyncHealthDataListener getSyncListener() {
        return mSyncListener;
    }

    public void setSyncListener(SyncHealthDataListener mSyncListener) {
        this.mSyncListener = mSyncListener;
    }

    private SyncHealthListenerUtils() {
    }

    private static class SyncHealthHolder {
        private static SyncHealthListenerUtils instance = new SyncHealthListenerUtils();
    }

    public static SyncHealthListenerUtils getInstance() {
        return SyncHealthHolder.instance;
    }


}

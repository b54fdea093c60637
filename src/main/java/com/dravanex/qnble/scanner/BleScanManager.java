/*
 * Base for starting and stopping the platform BLE scan. The constructor picks the application
 * context and the default adapter. startScan and stopScan check the adapter and keep a scanning
 * flag, while subclasses supply the actual start and stop through the two internal methods.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描管理器基类: 持有蓝牙适配器和结果回调线程, 子类实现系统扫描的启停
 */
public abstract class BleScanManager {
    protected final Context mContext;
    protected final Handler mHandler;
    protected BluetoothAdapter bluetoothAdapter;
    private boolean scanning;

    public BleScanManager(Context mContext) {
        // Keeps the application context when one exists, so a long-lived manager does not hold on
        // to an Activity.
        this.mContext = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        this.mHandler = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the device has no BluetoothManager; startScan then always returns false.
        this.bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public static BleScanManager create(Context context) {
        return new MarshmallowScanManager(context);
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Returns false when there is no adapter, it is off, or the system scanner refused to start.
     */
    public boolean startScan(ScanCallback callback, boolean filterDevices) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        // A running scan is stopped first, so calling startScan again restarts the scan with the
        // new callback and filter flag.
        if (scanning) {
            internalStopScan();
        }
        try {
            internalStartScan(callback, filterDevices);
        } catch (RuntimeException e) {
            // A start that throws leaves the manager marked as not scanning.
            scanning = false;
            return false;
        }
        scanning = true;
        return true;
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        // Cleared before the stop call, so the manager counts as stopped even if that call throws.
        scanning = false;
        try {
            internalStopScan();
        } catch (RuntimeException e) {
            // adapter turned off meanwhile; nothing left to stop
        }
    }

    public abstract void internalStartScan(ScanCallback callback, boolean filterDeices);

    abstract void internalStopScan();
}

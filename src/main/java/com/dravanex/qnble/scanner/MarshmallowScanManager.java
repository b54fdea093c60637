/*
 * Runs BLE scans through the platform BluetoothLeScanner and hands each result to one
 * caller-supplied ScanCallback. internalStartScan stores the callback, converts the shared
 * ScanFilterManager filters into platform filters and starts a low-latency scan bound to
 * leScanCallback. Each platform result has its raw advertisement bytes parsed into a ScanRecord,
 * then is delivered through mHandler. internalStopScan stops the scan with that same listener and
 * clears the callback.
 */
package com.dravanex.qnble.scanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresPermission;

import com.dravanex.qnble.utils.QNLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0版本扫描管理器
 */
@TargetApi(Build.VERSION_CODES.M)
public class MarshmallowScanManager extends BleScanManager {
    private static final String TAG = "MarshmallowScanManager";

    private ScanCallback callback;

    /**
     * Kept in one field so that stopScan receives the same listener instance that startScan
     * registered, since the platform identifies a scan by its listener.
     */
    private android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, final android.bluetooth.le.ScanResult result) {
            // Parsing is done before posting, so only the parsed record and the platform result
            // are captured by the runnable.
            final ScanRecord record = ScanRecord.parseFromBytes(result.getScanRecord().getBytes());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs rather than when it is posted, because
                    // internalStopScan may clear the callback in between.
                    if (callback != null) {
                        callback.onScan(new ScanResult(result.getDevice(), record, result.getRssi()));
                    }
                }
            });
        }
    };

    public MarshmallowScanManager(Context mContext) {
        super(mContext);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void internalStartScan(ScanCallback callback, boolean filterDeices) {
        this.callback = callback;
        // 自定义扫描过滤条件
        List<ScanFilter> filters = ScanFilterManager.getInstance().getFilters();
        List<android.bluetooth.le.ScanFilter> systemFilter = new ArrayList<>();
        // A null or empty filter list leaves systemFilter empty, which the platform treats as no
        // filtering, so every advertising device is reported.
        if (filters != null && !filters.isEmpty()) {
            for (ScanFilter filter : filters) {
                systemFilter.add(ScanFilterTransform.buildSystemFilter(filter));
            }
        }
        bluetoothAdapter.getBluetoothLeScanner().startScan(systemFilter, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), leScanCallback);
        QNLogUtils.logAndWrite(TAG, "internalStartScan");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    @Override
    void internalStopScan() {
        QNLogUtils.logAndWrite(TAG, "internalStopScan");
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
            }
        }
        // Cleared after stopping so runnables already queued on the handler skip delivery.
        callback = null;
    }
}

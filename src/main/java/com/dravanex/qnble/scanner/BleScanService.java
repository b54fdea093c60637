/*
 * Shares one system BLE scan among many callers, each identified by a scan id string. startScan
 * records the id and starts the scan only when it is not already running, and stopScan removes the
 * id and stops the scan once no ids remain. Results from the scan manager are rebroadcast one by
 * one, and when the scan config sets a duration the scan cycles between running and pausing. All
 * state is static and guarded by the class lock.
 */
package com.dravanex.qnble.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 全进程共用的蓝牙扫描: 各界面用自己的 scanId 启停, 只要还有一个 scanId 在扫描就保持系统扫描.
 * 状态和结果经 LocalBroadcastManager 广播:
 * action_start_scan / action_stop_scan (extra_scan_id), action_scan_fail (extra_scan_fail_type),
 * action_device_appear (extra_device_appear, 一个 ScanResult).
 */
public final class BleScanService {
    private static final String TAG = "BleScanService";

    public static final String ACTION_START_SCAN = "action_start_scan";
    public static final String ACTION_STOP_SCAN = "action_stop_scan";
    public static final String ACTION_SCAN_FAIL = "action_scan_fail";
    public static final String ACTION_DEVICE_APPEAR = "action_device_appear";
    public static final String EXTRA_SCAN_ID = "extra_scan_id";
    public static final String EXTRA_SCAN_FAIL_TYPE = "extra_scan_fail_type";
    public static final String EXTRA_DEVICE_APPEAR = "extra_device_appear";

    /**
     * A Bluetooth or location permission is missing: the system delivers no results.
     */
    public static final int SCAN_FAIL_TYPE_PERMISSION = 5;
    /**
     * Bluetooth off or the system scanner refused to start; callers retry.
     */
    public static final int SCAN_FAIL_TYPE_START = 6;

    private static BleScanManager scanManager;
    /**
     * The active ids; being a set, starting the same id twice counts once and a single stop
     * removes it.
     */
    private static final Set<String> scanIds = new LinkedHashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Process-wide, so the flag passed by the latest startScan applies to every result.
     */
    private static boolean showRate;
    private static int resultCount;
    /**
     * The pending end-of-run task of the current cycle; null when cycling is off or stopped.
     */
    private static Runnable cycleRunnable;

    private BleScanService() {
    }

    public static void startScan(Context context, String scanId) {
        startScan(context, scanId, false);
    }

    /**
     * @param rate when true, each result is also logged with a running count
     */
    public static synchronized void startScan(Context context, String scanId, boolean rate) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        showRate = rate;
        // Bluetooth being off is reported as a start failure, and it is checked before
        // permissions.
        if (!BleUtils.isBlueToothSwitchOn(appContext)) {
            sendFail(appContext, SCAN_FAIL_TYPE_START);
            return;
        }
        if (!BleUtils.hasBlePermission(appContext)) {
            sendFail(appContext, SCAN_FAIL_TYPE_PERMISSION);
            return;
        }
        // Added before the start attempt and removed again if the start fails, so a failed start
        // leaves no id behind.
        scanIds.add(scanId);
        if (scanManager == null) {
            scanManager = BleScanManager.create(appContext);
        }
        // A scan that is already running is reused, and the start broadcast is still sent for the
        // new id.
        if (!scanManager.isScanning() && !startSystemScan(appContext)) {
            scanIds.remove(scanId);
            sendFail(appContext, SCAN_FAIL_TYPE_START);
            return;
        }
        Intent intent = new Intent(ACTION_START_SCAN);
        intent.putExtra(EXTRA_SCAN_ID, scanId);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    public static synchronized void stopScan(Context context, String scanId) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        boolean removed = scanIds.remove(scanId);
        // Checked even if the id was unknown, so stopping an id when none is active still stops
        // any system scan.
        if (scanIds.isEmpty()) {
            stopSystemScan();
        }
        // Only ids that were active get a stop broadcast.
        if (removed) {
            Intent intent = new Intent(ACTION_STOP_SCAN);
            intent.putExtra(EXTRA_SCAN_ID, scanId);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }

    /**
     * Stops every scan, each id getting its stop broadcast.
     */
    public static synchronized void stop(Context context) {
        // Iterates over a copy because stopScan removes ids from the set; the class lock is
        // reentrant, so the nested synchronized call is allowed.
        for (String id : scanIds.toArray(new String[0])) {
            stopScan(context, id);
        }
        // Stops the system scan even when no ids were active.
        stopSystemScan();
    }

    private static boolean startSystemScan(final Context context) {
        // The counter restarts with each system scan, including each restart from the cycle.
        resultCount = 0;
        // Filtering is off here, and each result is sent as its own ACTION_DEVICE_APPEAR
        // broadcast.
        boolean started = scanManager.startScan(new ScanCallback() {
            @Override
            public void onScan(ScanResult result) {
                if (showRate) {
                    resultCount++;
                    QNLogUtils.log(TAG, "scan result " + resultCount + ": " + result.getMac());
                }
                Intent intent = new Intent(ACTION_DEVICE_APPEAR);
                intent.putExtra(EXTRA_DEVICE_APPEAR, result);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }, false);
        if (started) {
            // Only a started scan gets a cycle, and each restart from the cycle schedules the next
            // one.
            scheduleCycle(context);
        }
        return started;
    }

    /**
     * With a configured duration the system scan runs for that long, pauses for the interval and
     * starts again while any scan id is still active.
     */
    private static void scheduleCycle(final Context context) {
        ScanConfig config = ScanConfigManager.getInstance().getConfig();
        // No config, or a duration of zero or less, means one continuous scan.
        if (config == null || config.getDuration() <= 0) {
            return;
        }
        final long interval = config.getInterval();
        cycleRunnable = new Runnable() {
            @Override
            public void run() {
                // Uses the same lock as the static synchronized methods, so a cycle step never
                // interleaves with startScan or stopScan.
                synchronized (BleScanService.class) {
                    if (scanManager == null) {
                        return;
                    }
                    scanManager.stopScan();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (BleScanService.class) {
                                // Example: a duration of 10000 and an interval of 3000 scan for 10
                                // s, pause for 3 s, then restart. The restart is skipped if every
                                // id was stopped during the pause, or if startScan already
                                // restarted the scan.
                                if (!scanIds.isEmpty() && scanManager != null && !scanManager.isScanning()) {
                                    startSystemScan(context);
                                }
                            }
                        }
                    }, interval);
                }
            }
        };
        handler.postDelayed(cycleRunnable, config.getDuration());
    }

    private static void stopSystemScan() {
        if (cycleRunnable != null) {
            // Only the end-of-run task is removed; a restart that is already waiting checks
            // scanIds itself.
            handler.removeCallbacks(cycleRunnable);
            cycleRunnable = null;
        }
        if (scanManager != null) {
            scanManager.stopScan();
        }
    }

    private static void sendFail(Context context, int type) {
        // Failures are broadcast without a scan id, so every receiver sees them.
        QNLogUtils.logAndWrite(TAG, "scan fail: " + type);
        Intent intent = new Intent(ACTION_SCAN_FAIL);
        intent.putExtra(EXTRA_SCAN_FAIL_TYPE, type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

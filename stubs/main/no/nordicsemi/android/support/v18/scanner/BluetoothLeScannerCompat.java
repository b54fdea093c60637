// Stand-in for Nordic's Android Scanner Compat Library (no.nordicsemi.android.support.v18:scanner),
// which no registry here serves: only the members the app calls. Scans through the platform
// scanner and filters results itself.
package no.nordicsemi.android.support.v18.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BluetoothLeScannerCompat {
    private static BluetoothLeScannerCompat instance;

    public static synchronized BluetoothLeScannerCompat getScanner() {
        if (instance == null) {
            instance = new PlatformScanner();
        }
        return instance;
    }

    public void startScan(ScanCallback callback) {
        startScan(null, new ScanSettings.Builder().build(), callback);
    }

    public abstract void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    public abstract void stopScan(ScanCallback callback);

    private static final class PlatformScanner extends BluetoothLeScannerCompat {
        private final Map<ScanCallback, android.bluetooth.le.ScanCallback> active = new HashMap<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public synchronized void startScan(final List<ScanFilter> filters, ScanSettings settings,
                                           final ScanCallback callback) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            // Bluetooth off or no LE scanner gives an immediate
            // onScanFailed(SCAN_FAILED_INTERNAL_ERROR) on the calling thread, where the library
            // throws IllegalStateException.
            if (scanner == null) {
                callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                return;
            }
            // A callback that is already scanning gets SCAN_FAILED_ALREADY_STARTED here, where the
            // library throws IllegalArgumentException.
            if (active.containsKey(callback)) {
                callback.onScanFailed(ScanCallback.SCAN_FAILED_ALREADY_STARTED);
                return;
            }
            final List<ScanFilter> filterCopy = filters == null ? new ArrayList<ScanFilter>() : new ArrayList<>(filters);
            android.bluetooth.le.ScanCallback platformCallback = new android.bluetooth.le.ScanCallback() {
                @Override
                public void onScanResult(final int callbackType, android.bluetooth.le.ScanResult result) {
                    final ScanResult compat = new ScanResult(result.getDevice(),
                            result.getScanRecord() == null ? null : ScanRecord.parseFromBytes(result.getScanRecord().getBytes()),
                            result.getRssi(), result.getTimestampNanos());
                    if (!matches(filterCopy, compat)) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onScanResult(callbackType, compat);
                        }
                    });
                }

                @Override
                public void onScanFailed(final int errorCode) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onScanFailed(errorCode);
                        }
                    });
                }
            };
            // Only the scan mode is used: the report delay is ignored, so onBatchScanResults never
            // fires, while the library batches results when a delay is set.
            android.bluetooth.le.ScanSettings platformSettings = new android.bluetooth.le.ScanSettings.Builder()
                    .setScanMode(settings == null ? ScanSettings.SCAN_MODE_LOW_POWER : settings.getScanMode())
                    .build();
            active.put(callback, platformCallback);
            // Filters are always applied in software and never handed to the platform, as the
            // library may do when offloaded filtering is supported.
            scanner.startScan(null, platformSettings, platformCallback);
        }

        @Override
        public synchronized void stopScan(ScanCallback callback) {
            android.bluetooth.le.ScanCallback platformCallback = active.remove(callback);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (platformCallback == null || adapter == null || adapter.getBluetoothLeScanner() == null) {
                return;
            }
            adapter.getBluetoothLeScanner().stopScan(platformCallback);
        }

        private static boolean matches(List<ScanFilter> filters, ScanResult result) {
            if (filters.isEmpty()) {
                return true;
            }
            for (ScanFilter filter : filters) {
                if (filter.matches(result)) {
                    return true;
                }
            }
            return false;
        }
    }
}

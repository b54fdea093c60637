// Stand-in for Nordic Semiconductor's Android DFU library (no.nordicsemi.android.dfu.DfuBaseService),
// which no registry the build reaches serves. Only what the app calls is here: the service the app
// subclasses (getNotificationTarget) and the intent extras / local broadcasts it exchanges with it.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs one firmware update per start intent: it checks the firmware package (EXTRA_FILE_PATH, a
 * zip holding the image), connects to EXTRA_DEVICE_ADDRESS, looks for a DFU service and reports
 * through local broadcasts (BROADCAST_PROGRESS / BROADCAST_LOG / BROADCAST_ERROR). An update can
 * be aborted with BROADCAST_ACTION carrying EXTRA_ACTION = ACTION_ABORT.
 * The image transfer itself (the DFU packet protocol) is not part of this stand-in: a target that
 * offers a DFU service is reported as ERROR_TRANSFER_NOT_SUPPORTED.
 */
public abstract class DfuBaseService extends IntentService {
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final String BROADCAST_LOG = "no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG";
    public static final String BROADCAST_ACTION = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION";

    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";
    public static final String EXTRA_MIME_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE";
    public static final String EXTRA_KEEP_BOND = "no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND";
    public static final String EXTRA_DISABLE_NOTIFICATION = "no.nordicsemi.android.dfu.extra.EXTRA_DISABLE_NOTIFICATION";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_ERROR_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE";
    public static final String EXTRA_PART_CURRENT = "no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT";
    public static final String EXTRA_PARTS_TOTAL = "no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL";
    public static final String EXTRA_LOG_INFO = "no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO";
    public static final String EXTRA_ACTION = "no.nordicsemi.android.dfu.extra.EXTRA_ACTION";

    public static final int ACTION_ABORT = 2;

    public static final int PROGRESS_CONNECTING = -1;
    public static final int PROGRESS_STARTING = -2;
    public static final int PROGRESS_DISCONNECTING = -5;
    public static final int PROGRESS_ABORTED = -7;

    public static final int ERROR_TYPE_OTHER = 0;
    public static final int ERROR_TYPE_COMMUNICATION_STATE = 1;

    public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    public static final int ERROR_FILE_NOT_FOUND = 0x1001;
    public static final int ERROR_FILE_INVALID = 0x1003;
    public static final int ERROR_FILE_IO_EXCEPTION = 0x1004;
    public static final int ERROR_SERVICE_NOT_FOUND = 0x1006;
    public static final int ERROR_TRANSFER_NOT_SUPPORTED = 0x1010;

    /** Legacy and secure DFU service UUIDs. */
    private static final UUID LEGACY_DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID SECURE_DFU_SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");

    private static final long CONNECT_TIMEOUT_MS = 10000;

    private final Object lock = new Object();
    private volatile boolean aborted;
    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private volatile boolean servicesDiscovered;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(EXTRA_ACTION, 0) == ACTION_ABORT) {
                aborted = true;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    };

    public DfuBaseService() {
        super("DfuBaseService");
    }

    /** The activity a DFU notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter(BROADCAST_ACTION));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        aborted = false;
        // EXTRA_KEEP_BOND and EXTRA_DISABLE_NOTIFICATION are never read, and no progress
        // notification is shown, so getNotificationTarget is never called; the library shows one
        // that opens that activity unless notifications are disabled.
        String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        String filePath = intent.getStringExtra(EXTRA_FILE_PATH);

        // EXTRA_FILE_TYPE and EXTRA_MIME_TYPE are ignored as well, and every file is read as a
        // zip, so a bare .bin or .hex yields no entries, a size of 0 and ERROR_FILE_INVALID,
        // whereas the library accepts such a file when the MIME type marks it as one.
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            sendError(ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER);
            return;
        }
        long imageSize;
        try {
            imageSize = firmwareSize(file);
        } catch (IOException e) {
            sendLog("Reading " + file + " failed: " + e.getMessage());
            sendError(ERROR_FILE_IO_EXCEPTION, ERROR_TYPE_OTHER);
            return;
        }
        if (imageSize <= 0) {
            sendError(ERROR_FILE_INVALID, ERROR_TYPE_OTHER);
            return;
        }
        sendLog("Firmware image: " + imageSize + " bytes");

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            sendError(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE);
            return;
        }
        sendProgress(PROGRESS_CONNECTING);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt gatt = device.connectGatt(this, false, gattCallback);
        try {
            waitFor(CONNECT_TIMEOUT_MS, true);
            if (aborted) {
                sendProgress(PROGRESS_ABORTED);
                return;
            }
            if (gatt == null || connectionState != BluetoothProfile.STATE_CONNECTED) {
                sendError(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE);
                return;
            }
            sendProgress(PROGRESS_STARTING);
            gatt.discoverServices();
            waitFor(CONNECT_TIMEOUT_MS, false);
            if (aborted) {
                sendProgress(PROGRESS_ABORTED);
                return;
            }
            BluetoothGattService dfu = gatt.getService(SECURE_DFU_SERVICE);
            if (dfu == null) {
                dfu = gatt.getService(LEGACY_DFU_SERVICE);
            }
            if (!servicesDiscovered || dfu == null) {
                sendError(ERROR_SERVICE_NOT_FOUND, ERROR_TYPE_OTHER);
                return;
            }
            sendLog("DFU service " + dfu.getUuid() + " found; image transfer is not available in this build");
            // At this point the library sends the init packet and the image, broadcasting percent
            // progress and then PROGRESS_COMPLETED; this stub stops here.
            sendError(ERROR_TRANSFER_NOT_SUPPORTED, ERROR_TYPE_OTHER);
        } finally {
            if (gatt != null) {
                sendProgress(PROGRESS_DISCONNECTING);
                gatt.disconnect();
                gatt.close();
            }
        }
    }

    /** Total size of the image entries (.bin/.hex) in the zip. */
    private static long firmwareSize(File file) throws IOException {
        long size = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName().toLowerCase();
                if (entry.isDirectory() || !(name.endsWith(".bin") || name.endsWith(".hex"))) {
                    continue;
                }
                int read;
                while ((read = zip.read(buffer)) > 0) {
                    size += read;
                }
            }
        }
        return size;
    }

    private void waitFor(long timeoutMs, boolean connection) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            while (!aborted && (connection ? connectionState != BluetoothProfile.STATE_CONNECTED : !servicesDiscovered)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connectionState = status == BluetoothGatt.GATT_SUCCESS ? newState : BluetoothProfile.STATE_DISCONNECTED;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            servicesDiscovered = status == BluetoothGatt.GATT_SUCCESS;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    };

    private void sendProgress(int progress) {
        Intent intent = new Intent(BROADCAST_PROGRESS);
        intent.putExtra(EXTRA_DATA, progress);
        // The address is always empty here, and parts are always 1 of 1; the library sends the
        // target's address and counts the parts, for example 2 when a zip holds a SoftDevice or
        // bootloader as well as an application.
        intent.putExtra(EXTRA_DEVICE_ADDRESS, "");
        intent.putExtra(EXTRA_PART_CURRENT, 1);
        intent.putExtra(EXTRA_PARTS_TOTAL, 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendError(int error, int errorType) {
        Intent intent = new Intent(BROADCAST_ERROR);
        intent.putExtra(EXTRA_DATA, error);
        intent.putExtra(EXTRA_ERROR_TYPE, errorType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendLog(String message) {
        Intent intent = new Intent(BROADCAST_LOG);
        intent.putExtra(EXTRA_LOG_INFO, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}

/*
 * Drives one GATT client connection on Android. connect() opens the link and arms a timeout, and
 * every system GATT event is re-posted to a main-looper handler. The subclass-supplied
 * BleManagerGattCallback then checks the discovered services and runs its init requests one at a
 * time. Each init request waits for its read, write or descriptor-write completion before the next
 * is issued, and requests that cannot be issued are skipped. Once the queue is exhausted, later
 * reads, writes and change events go straight to the subclass hooks. The flags mConnected and
 * mUserDisconnected and the init queue are shared between the public methods and the callback, and
 * they decide which lifecycle callback a disconnect produces.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.Queue;
import java.util.UUID;

/**
 * GATT 连接管理基类. 子类在 getGattCallback 返回的 BleManagerGattCallback 中检查所需服务
 * (isRequiredServiceSupported) 并给出初始化请求队列 (initGatt); 队列依次执行完即设备就绪.
 * 通知/指示/读/写结果再分发给回调的 onCharacteristic* 方法.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {
    private static final String TAG = "BleManager";

    /**
     * The standard Client Characteristic Configuration descriptor (0x2902); writing it on the
     * peripheral turns notifications or indications on or off.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Default connect timeout when no ScanConfig is set.
     */
    private static final long DEFAULT_CONNECT_OUT_TIME = 15 * 1000;

    protected final Context mContext;
    /**
     * Must be set before connect(), because the GATT event handlers call it directly and only the
     * timeout task checks it for null.
     */
    protected E mCallbacks;
    /**
     * Handler on the main looper; every GATT event and the connect timeout run on it, so the init
     * queue is advanced on that one thread.
     */
    public final Handler mHandler;

    /**
     * The current GATT client; connect() replaces it and close() releases it.
     */
    private BluetoothGatt mBluetoothGatt;
    private BleManagerGattCallback mGattCallback;
    /**
     * True from a successful STATE_CONNECTED until the next disconnect event or close(); connect()
     * does nothing while it is set.
     */
    private boolean mConnected;
    /**
     * Set by disconnect() and cleared by connect(); while it is set, the next disconnect event
     * reports onDeviceDisconnected instead of onLinklossOccur.
     */
    private boolean mUserDisconnected;

    /**
     * Posted when a connect starts; removed when the services are discovered or the link ends.
     */
    public final Runnable connectOverRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports the error only; it does not touch the GATT client or the connection flags.
            QNLogUtils.logAndWrite(TAG, "连接超时");
            if (mCallbacks != null) {
                mCallbacks.onError("连接超时", CheckException.BLE_EXCEPTION_CONNECT_TIMEOUT);
            }
        }
    };

    public BleManager(Context context) {
        mContext = context;
        // Uses the main looper so callbacks reach the caller on the UI thread whichever thread
        // constructs the manager.
        mHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract BleManagerGattCallback getGattCallback();

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    public void connect(BluetoothDevice device) {
        // A second connect while linked is ignored; the current link has to be disconnected first.
        if (mConnected) {
            return;
        }
        // Releases a GATT client left from an earlier attempt before opening a new one, since each
        // connectGatt call creates a separate client.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Cleared so that an unexpected drop of this new link is reported as link loss.
        mUserDisconnected = false;
        mGattCallback = getGattCallback();
        ScanConfig config = ScanConfigManager.getInstance().getConfig();
        // Example: a config with connectOutTime 8000 gives an 8 s timeout, while no config or a
        // value of 0 or less falls back to 15000 ms.
        long outTime = config != null && config.getConnectOutTime() > 0
                ? config.getConnectOutTime() : DEFAULT_CONNECT_OUT_TIME;
        // Removes a timeout armed by an earlier attempt, so only one is ever pending.
        mHandler.removeCallbacks(connectOverRunnable);
        mHandler.postDelayed(connectOverRunnable, outTime);
        QNLogUtils.logAndWrite(TAG, "connect " + device.getAddress());
        // With autoConnect false this is a direct connection attempt, and its results arrive on
        // mGattCallback.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
    }

    /**
     * Returns true when a link was there to close.
     */
    public boolean disconnect() {
        // Set even when nothing is closed here, so any later disconnect event is reported as
        // onDeviceDisconnected rather than link loss until connect() clears it.
        mUserDisconnected = true;
        if (mConnected && mBluetoothGatt != null) {
            if (mCallbacks != null) {
                mCallbacks.onDeviceDisconnecting();
            }
            // The disconnect is asynchronous: mConnected stays true until onConnectionStateChange
            // delivers STATE_DISCONNECTED.
            mBluetoothGatt.disconnect();
            return true;
        }
        return false;
    }

    public void close() {
        // Drops the timeout and the GATT client without firing any lifecycle callback.
        mHandler.removeCallbacks(connectOverRunnable);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Reset directly, because this method triggers no disconnect callback of its own.
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    protected BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid,
                                                            UUID characteristicUuid) {
        // Returns null when the gatt, the service or the characteristic is missing; the request
        // helpers reject null, so the result can be passed straight on.
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(characteristicUuid);
    }

    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        // Refuses characteristics without the READ property; a false here makes nextRequest skip
        // the request.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }
        return gatt.readCharacteristic(characteristic);
    }

    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        int properties = characteristic.getProperties();
        // Either write type is accepted, and the write type already set on the characteristic is
        // used as it is.
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            return false;
        }
        return gatt.writeCharacteristic(characteristic);
    }

    protected boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        // Takes the notification path but writes the indication value {0x02, 0x00} to the
        // descriptor.
        return enableNotifications(characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    protected boolean disableIndications(BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        // Stops local delivery first, then writes DISABLE_NOTIFICATION_VALUE to the peripheral;
        // returns false when the characteristic has no configuration descriptor.
        gatt.setCharacteristicNotification(characteristic, false);
        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private boolean enableNotifications(BluetoothGattCharacteristic characteristic, byte[] value) {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        // Enables local delivery of changes; without it onCharacteristicChanged is not called for
        // this characteristic.
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (descriptor == null) {
            return false;
        }
        // The local descriptor value also records the mode, which onCharacteristicChanged reads
        // back to tell indications from notifications.
        descriptor.setValue(value);
        // Completes in onDescriptorWrite, which advances the init queue.
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * 初始化请求: 打开通知/指示, 读, 写
     */
    public static final class Request {
        private enum Type {
            WRITE, READ, ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS
        }

        private final Type type;
        private final BluetoothGattCharacteristic characteristic;
        /**
         * The bytes to write; only WRITE requests carry a value, and the others hold null.
         */
        private final byte[] value;

        /**
         * Private, so requests come only from the static factories below, each pairing a type with
         * its value.
         */
        private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.READ, characteristic, null);
        }

        /**
         * The value is put on the characteristic only when the request runs, not here.
         */
        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(Type.WRITE, characteristic, value);
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_INDICATIONS, characteristic, null);
        }
    }

    /**
     * A non-static inner class, so it can read and change the enclosing manager's flags, handler
     * and callbacks; connect() obtains one through getGattCallback().
     */
    public abstract class BleManagerGattCallback extends BluetoothGattCallback {
        /**
         * Init requests still to be issued; null outside initialisation.
         */
        private Queue<Request> mInitQueue;
        /**
         * True from service discovery until the queue empties or the link drops; completion
         * callbacks advance the queue only while it is set.
         */
        private boolean mInitInProgress;

        /**
         * Checked after discovery; false makes the manager report onDeviceNotSupported and
         * disconnect.
         */
        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        /**
         * Defaults to false, and its result is passed to onServicesDiscovered.
         */
        protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
            return false;
        }

        /**
         * May return null or an empty queue, in which case the device becomes ready at once.
         */
        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        /**
         * Called on every STATE_DISCONNECTED, before the public lifecycle callback.
         */
        protected abstract void onDeviceDisconnected();

        protected void onDeviceReady() {
        }

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onDescribeWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Posted to the main looper so connection changes are handled in order with the other
            // GATT events.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        mConnected = true;
                        mCallbacks.onDeviceConnected();
                        // Discovery still runs under the connect timeout, which is removed only in
                        // onServicesDiscovered or on a disconnect.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        mHandler.removeCallbacks(connectOverRunnable);
                        boolean wasConnected = mConnected;
                        mConnected = false;
                        // Discards any unfinished initialisation, so the next connection starts
                        // from a fresh queue.
                        mInitInProgress = false;
                        mInitQueue = null;
                        onDeviceDisconnected();
                        // A drop before the link was ever up, or one after disconnect(), counts as
                        // a normal disconnect; only an unexpected drop of an established link
                        // counts as link loss.
                        if (mUserDisconnected || !wasConnected) {
                            mCallbacks.onDeviceDisconnected();
                        } else {
                            mCallbacks.onLinklossOccur();
                        }
                        // Logs only failed attempts, meaning a non-success status on a link that
                        // never came up and was not closed by the user.
                        if (status != BluetoothGatt.GATT_SUCCESS && !mUserDisconnected && !wasConnected) {
                            QNLogUtils.logAndWrite(TAG, "连接失败 status=" + status);
                        }
                    } else if (status != BluetoothGatt.GATT_SUCCESS) {
                        // Any other non-success status, for example a failure while newState is
                        // still STATE_CONNECTED, is reported as a connect error.
                        mCallbacks.onError("连接出错", CheckException.BLE_EXCEPTION_CONNECT_ERROR);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removed whatever the status, so a discovery failure is reported once as a
                    // service error and not again as a timeout.
                    mHandler.removeCallbacks(connectOverRunnable);
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        mCallbacks.onError("发现服务失败", CheckException.BLE_EXCEPTION_CONNECT_SERVICE_ERROR);
                        return;
                    }
                    if (isRequiredServiceSupported(gatt)) {
                        // Reported before the init queue is built, so the callbacks learn about
                        // optional services before any init request is sent.
                        mCallbacks.onServicesDiscovered(isOptionalServiceSupported(gatt));
                        // Set before initGatt and nextRequest so that the first request's
                        // completion advances the queue.
                        mInitInProgress = true;
                        mInitQueue = initGatt(gatt);
                        nextRequest();
                    } else {
                        mCallbacks.onDeviceNotSupported();
                        // disconnect() sets mUserDisconnected, so the resulting drop is reported
                        // as onDeviceDisconnected, not link loss.
                        disconnect();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                         final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed read skips the hook but still advances the queue, so one failure
                    // does not stall initialisation.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onCharacteristicRead(gatt, characteristic);
                    }
                    nextRequestIfInit();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onCharacteristicWrite(gatt, characteristic);
                    }
                    // As with reads, the write completion releases the next init request whether
                    // it succeeded or not.
                    nextRequestIfInit();
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                                      final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onDescribeWrite(gatt, descriptor);
                    }
                    // Descriptor writes from enable requests complete here, so this is what moves
                    // the init queue past them.
                    nextRequestIfInit();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Copied on the binder thread now, so the posted task sees this notification's bytes
            // even if a later one replaces the characteristic's value first.
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (value != null) {
                        // Puts this notification's bytes back before the hooks read the
                        // characteristic.
                        characteristic.setValue(value);
                    }
                    BluetoothGattDescriptor cccd =
                            characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                    // Example: after an indications request the stored descriptor value starts
                    // with 0x02, so the event goes to onCharacteristicIndicated; with no
                    // descriptor or a notification value it goes to onCharacteristicNotified.
                    boolean indication = cccd != null && cccd.getValue() != null && cccd.getValue().length > 0
                            && cccd.getValue()[0] == BluetoothGattDescriptor.ENABLE_INDICATION_VALUE[0];
                    if (indication) {
                        onCharacteristicIndicated(gatt, characteristic);
                    } else {
                        onCharacteristicNotified(gatt, characteristic);
                    }
                }
            });
        }

        private void nextRequestIfInit() {
            // After the device is ready, completions of the subclass's own reads and writes leave
            // the finished queue alone.
            if (mInitInProgress) {
                nextRequest();
            }
        }

        /**
         * Runs the next init request; a request that cannot be sent is skipped. An empty queue
         * ends the init and makes the device ready.
         */
        private void nextRequest() {
            final Queue<Request> requests = mInitQueue;
            // A null queue from initGatt yields no request and falls through to the ready step.
            Request request = requests != null ? requests.poll() : null;
            while (request != null) {
                boolean sent;
                switch (request.type) {
                    case READ:
                        sent = readCharacteristic(request.characteristic);
                        break;
                    case WRITE:
                        if (request.characteristic != null) {
                            // The value is applied just before the write, so a queued write does
                            // not change the characteristic until its turn.
                            request.characteristic.setValue(request.value);
                        }
                        sent = writeCharacteristic(request.characteristic);
                        break;
                    case ENABLE_NOTIFICATIONS:
                        sent = enableNotifications(request.characteristic,
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        break;
                    case ENABLE_INDICATIONS:
                    default:
                        sent = enableNotifications(request.characteristic,
                                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        break;
                }
                // Stops at the first request that was issued; its completion callback calls back
                // into nextRequest.
                if (sent) {
                    return;
                }
                // Example: with [enable notifications on a characteristic without a descriptor,
                // write Y], the first returns false and is dropped, the write is sent, and its
                // completion then finds the queue empty.
                request = requests.poll();
            }
            // Makes sure readiness is reported at most once per initialisation.
            if (mInitInProgress) {
                mInitInProgress = false;
                mInitQueue = null;
                // The subclass hook runs first, then the public callback.
                onDeviceReady();
                mCallbacks.onDeviceReady();
            }
        }
    }
}

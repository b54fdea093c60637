/*
 * Turns callbacks from a BleManager into local broadcasts about one device's connection, services,
 * battery, bond state and errors. onStart records the address, announces STATE_CONNECTING, clears
 * any existing bond and hands the device to the manager. The manager then reports back through the
 * BleManagerCallbacks methods here, and each one sends a broadcast tagged with the stored address.
 * The disconnect and error paths cancel the manager's pending connect-timeout runnable and call
 * onDestroy, which closes and drops the manager. Subclasses supply the manager through
 * initializeManager.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 配置文件管理器
 */

public abstract class BleProfileServiceManager implements BleManagerCallbacks {
    private static final String TAG = BleProfileServiceManager.class.getSimpleName();

    /**
     * 连接的设备名
     */
    private String mDeviceName;

    /**
     * 是否已连接
     */
    protected boolean mConnected;

    /**
     * This handler is created on the main looper. The connect-timeout runnable is removed from the
     * manager's own mHandler, not from this one.
     */
    protected Context mContext;
    protected Handler mHandler;
    protected String mDeviceAddress;
    /**
     * Assigned only in the context constructor and set to null by onDestroy. Every callback here
     * reaches the manager through this field.
     */
    private BleManager<BleManagerCallbacks> mBleManager;


    /**
     * Leaves context, handler and manager unset, yet every broadcast in this class needs mContext.
     */
    protected BleProfileServiceManager() {
    }

    protected BleProfileServiceManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        // initializeManager runs during this constructor, before a subclass's own field
        // initializers, so an override cannot rely on subclass fields. setGattCallbacks then
        // registers this object to receive the manager's events.
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    protected abstract BleManager initializeManager();

    public void onStart(String deviceAddress) {
        this.mDeviceAddress = deviceAddress;
        // STATE_CONNECTING is broadcast before the address is checked. Listeners therefore receive
        // it even when one of the early returns below skips the connect.
        Intent broadcast = new Intent(BleProfileService.BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_CONNECTION_STATE,
                BleProfileService.STATE_CONNECTING);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
        BluetoothAdapter ba = ((BluetoothManager) mContext.
                getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A null or empty address is logged and the method returns without connecting.
        if (deviceAddress == null || TextUtils.isEmpty(deviceAddress)) {
            QNLogUtils.logAndWrite(TAG,
                    "开始连接设备时，设备蓝牙地址异常:" + deviceAddress);
            return;
        }
        BluetoothDevice device = ba.getRemoteDevice(deviceAddress);
        if (device == null) {
            QNLogUtils.logAndWrite(TAG,
                    "通过蓝牙地址获取蓝牙设备失败:" + deviceAddress);
            return;
        } else {
            // The name is kept so the STATE_CONNECTED broadcast can carry it.
            mDeviceName = device.getName();
        }

        QNLogUtils.log(TAG, "开始连接设备时，设备绑定状态:" + device.getBondState());
        // Any bond state other than BOND_NONE, including BOND_BONDING, triggers bond removal
        // before connecting. The result is only logged, so the connect goes ahead either way.
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            boolean isRemoveBond = removeBond(device);
            QNLogUtils.logAndWrite(TAG, "开始连接设备时，设备是绑定状态:" + isRemoveBond);
        }
        // After onDestroy this field is null, so a later onStart on the same instance only logs.
        if (mBleManager != null) {
            mBleManager.connect(device);
        } else {
            QNLogUtils.logAndWrite(TAG, "mBleManager还未初始化");
        }
    }

    /**
     * 关闭蓝牙管理器并重置连接状态
     */
    public void onDestroy() {
        // The pending connect-timeout runnable is removed before close so it cannot fire against a
        // closed manager. If an exception is thrown, it is printed and the resets that follow it
        // are skipped.
        try {
            if (mBleManager != null && mHandler != null) {
                mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
                mBleManager.close();
            }
            mBleManager = null;
            mDeviceAddress = null;
            mDeviceName = null;
            mConnected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceConnected() {
        // STATE_CONNECTED is the only broadcast that carries EXTRA_DEVICE_NAME.
        mConnected = true;
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_CONNECTION_STATE,
                BleProfileService.STATE_CONNECTED);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_NAME, mDeviceName);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnecting() {
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_CONNECTION_STATE,
                BleProfileService.STATE_DISCONNECTING);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnected() {
        // The broadcast is built while mDeviceAddress is still set, so it carries the address.
        // Only afterwards is the address nulled and onDestroy called to close the manager.
        mConnected = false;
        mDeviceName = null;

        if (mBleManager != null && mBleManager.mHandler != null) {
            mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        }
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_CONNECTION_STATE,
                BleProfileService.STATE_DISCONNECTED);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
        mDeviceAddress = null;
        onDestroy();
    }

    /**
     * Calls BluetoothDevice's non-public removeBond through reflection and returns its Boolean
     * result. If the method is missing, inaccessible or throws, the stack trace is printed and
     * false is returned.
     */
    protected boolean removeBond(BluetoothDevice device) {
        try {
            Method localMethod = device.getClass().getMethod("removeBond", (Class[]) null);
            if (localMethod != null) {
                return (Boolean) localMethod.invoke(device, (Object[]) null);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onLinklossOccur() {
        // Link loss marks the device as not connected and cancels the timeout. Unlike
        // onDeviceDisconnected, it keeps the manager and the address.
        mConnected = false;

        if (mBleManager != null && mBleManager.mHandler != null) {
            mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        }

        final Intent broadcast = new Intent(BleProfileService.BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_CONNECTION_STATE, BleProfileService.STATE_LINK_LOSS);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onServicesDiscovered(final boolean optionalServicesFound) {
        // Service discovery has finished, so the connect-timeout runnable is cancelled.
        mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);

        final Intent broadcast = new Intent(BleProfileService.BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        // EXTRA_SERVICE_PRIMARY is fixed at true here. onDeviceNotSupported sends the same action
        // with both flags false, so receivers tell the two cases apart by this extra.
        broadcast.putExtra(BleProfileService.EXTRA_SERVICE_PRIMARY, true);
        broadcast.putExtra(BleProfileService.EXTRA_SERVICE_SECONDARY, optionalServicesFound);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceReady() {
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_DEVICE_READY);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceNotSupported() {
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(BleProfileService.EXTRA_SERVICE_PRIMARY, false);
        broadcast.putExtra(BleProfileService.EXTRA_SERVICE_SECONDARY, false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onBatteryValueReceived(final int value) {
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_BATTERY_LEVEL);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(BleProfileService.EXTRA_BATTERY_LEVEL, value);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onBondingRequired() {
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_BOND_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        // The platform's bond-state constants are reused as EXTRA_BOND_STATE values: BOND_BONDING
        // here and BOND_BONDED in onBonded.
        broadcast.putExtra(BleProfileService.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    public void onBonded() {
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_BOND_STATE);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(BleProfileService.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onError(final String message, final int errorCode) {
        // The error is broadcast first. The timeout is then cancelled, the link disconnected, and
        // the manager closed and dropped through onDestroy.
        final Intent broadcast = new Intent(BleProfileService.BROADCAST_ERROR);
        broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(BleProfileService.EXTRA_ERROR_MESSAGE, message);
        broadcast.putExtra(BleProfileService.EXTRA_ERROR_CODE, errorCode);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
        mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        mBleManager.disconnect();
        onDestroy();
    }

    /**
     * These accessors return null, and isConnected returns false, once onDestroy or
     * onDeviceDisconnected has reset the state.
     */
    protected String getDeviceAddress() {
        return mDeviceAddress;
    }

    protected String getDeviceName() {
        return mDeviceName;
    }

    protected boolean isConnected() {
        return mConnected;
    }
}

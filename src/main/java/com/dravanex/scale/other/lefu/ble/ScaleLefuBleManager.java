/*
 * Lefu-specific BLE GATT manager. When the connection is set up, it looks up the scale service and
 * needs both its notify and write characteristics to treat the device as supported. It then
 * enables notifications on the notify characteristic. Every read, notification or indication is
 * passed unchanged to the callback's onReceiveData. Outgoing bytes go to the write characteristic,
 * and both characteristic references are cleared on disconnect.
 */
package com.dravanex.scale.other.lefu.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.other.lefu.LefuConstant;

import java.util.LinkedList;
import java.util.Queue;

public class ScaleLefuBleManager extends BleManager<ScaleLefuBleManager.ScaleBleManagerCallback> {
    /**
     * Set during service discovery and reset to null on disconnect, so any write made in between
     * is dropped.
     */
    private BluetoothGattCharacteristic lefuReadBgc;
    private BluetoothGattCharacteristic lefuWriteBgc;

    ScaleLefuBleManager(Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return bleManagerGattCallback;
    }

    private final BleManagerGattCallback bleManagerGattCallback = new BleManagerGattCallback() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // If the service is missing, the characteristic fields keep their previous values,
            // which are null before the first connection and after any disconnect.
            final BluetoothGattService service = gatt.getService(LefuConstant.UUID_LEFU_HEALTH_SCALE_SERVICES);
            if (service != null) {
                lefuReadBgc = getCharacteristic(gatt, LefuConstant.UUID_LEFU_HEALTH_SCALE_SERVICES,
                        LefuConstant.UUID_LEFU_HEALTH_NOTIFY);
                lefuWriteBgc = getCharacteristic(gatt, LefuConstant.UUID_LEFU_HEALTH_SCALE_SERVICES,
                        LefuConstant.UUID_LEFU_HEALTH_WRITE);
            }
            // The device counts as supported only if both characteristics were found.
            return lefuReadBgc != null && lefuWriteBgc != null;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();
            // Only notifications are enabled. Nothing is written during setup, so the unit command
            // is sent later by the decoder.
            requests.add(Request.newEnableNotificationsRequest(lefuReadBgc));
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            lefuReadBgc = null;
            lefuWriteBgc = null;
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Reads, notifications and indications all take the same path, so the callback cannot
            // tell them apart.
            mCallbacks.onReceiveData(characteristic);
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }


        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeScaleData(byte[] value) {
        // When the write characteristic is null, for example before discovery or after a
        // disconnect, the bytes are dropped without an error.
        if (lefuWriteBgc != null) {
            lefuWriteBgc.setValue(value);
            writeCharacteristic(lefuWriteBgc);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeModelData(byte[] value) {
        if (lefuWriteBgc != null) {
            lefuWriteBgc.setValue(value);
            writeCharacteristic(lefuWriteBgc);
        }
    }

    public interface ScaleBleManagerCallback extends BleManagerCallbacks {
        /**
         * 接收到数据回调
         *
         * @param characteristic
         */
        void onReceiveData(BluetoothGattCharacteristic characteristic);
    }
}

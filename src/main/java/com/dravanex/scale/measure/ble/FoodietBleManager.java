/*
 * Connects to a device that exposes one GATT service with a read characteristic and a write
 * characteristic, enables notifications on the read side, and forwards every value read, notified
 * or indicated to the registered callback. Outgoing data goes through writeScaleData, which sends
 * at once when no write is in flight and otherwise queues a BleCmd. Each write-complete callback
 * drains that queue through continueWrite. The in-flight marker latestCmd and cmdQueue are shared
 * by these paths and reset on disconnect under the manager's own lock.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.BleCmd;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FoodietBleManager extends BleManager<FoodietBleManager.FoodBleCallBack> {
    private String TAG = "ScaleFoodBleManager";

    /**
     * Non-null while a write has been handed to the stack and its completion has not yet been
     * seen; writeScaleData checks it to choose between sending now and queuing.
     */
    private byte[] latestCmd;
    /**
     * Pending writes in arrival order, sent one at a time by continueWrite as earlier writes
     * complete.
     */
    private ConcurrentLinkedQueue<BleCmd> cmdQueue = new ConcurrentLinkedQueue<>();

    public FoodietBleManager(Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return foodGattCallBack;
    }

    private final BleManagerGattCallback foodGattCallBack = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // The characteristics are looked up only when this service exists, and the return
            // below requires both of them.
            bluetoothGattService =
                    gatt.getService(BleConst.UUID_IBT_SERVICES_1);
            if (bluetoothGattService != null) {
                yolandaReadBgc = getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES_1,
                        BleConst.UUID_IBT_READ_1);
                yolandaWriteBgc = getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES_1,
                        BleConst.UUID_IBT_WRITE_1);
            }

            return yolandaReadBgc != null && yolandaWriteBgc != null;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            // Only notifications on the read characteristic are requested at setup; incoming data
            // then arrives through onCharacteristicNotified.
            Queue<Request> requestQueue = new LinkedList();
            requestQueue.add(Request.newEnableNotificationsRequest(yolandaReadBgc));
            return requestQueue;
        }

        @Override
        protected void onDeviceDisconnected() {
            yolandaReadBgc  = null;
            yolandaWriteBgc = null;
            // Holding the manager's monitor keeps this reset from interleaving with writeScaleData
            // or continueWrite, which lock the same object, so a command queued before the
            // disconnect is not sent later and the next write goes out directly.
            synchronized (FoodietBleManager.this) {
                latestCmd = null;
                cmdQueue.clear();
            }
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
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


        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each completed write releases the next queued command.
            continueWrite();
        }


    };


    /*--------------------------------服务对象--------------------------------*/
    private BluetoothGattService bluetoothGattService;

    private BluetoothGattCharacteristic yolandaReadBgc;

    private BluetoothGattCharacteristic yolandaWriteBgc;


    /*--------------------------------发送数据操作--------------------------------*/

    public synchronized void writeScaleData(byte[] bytes) {
        // While disconnected the write characteristic is null, so the data is dropped without
        // being queued.
        if (null != yolandaWriteBgc) {
            if (null == latestCmd) {
                writeData(yolandaWriteBgc, bytes);
            } else {
                yolandaWriteBgc.setValue(bytes);
                BleCmd bleCmd=new BleCmd();
                bleCmd.setCharacteristics(yolandaWriteBgc);
                bleCmd.setData(bytes);
                cmdQueue.add(bleCmd);
            }
        }
    }

    private synchronized void continueWrite() {
        // A queued write that the stack rejects, or whose data is null, leaves latestCmd null, so
        // the loop moves on to the next command instead of waiting for a completion that will not
        // arrive.
        while (!cmdQueue.isEmpty()) {
            BleCmd bleCmd=cmdQueue.poll();
            writeData(bleCmd.getCharacteristics(),bleCmd.getData());
            if (latestCmd != null) {
                return;
            }
        }
        // Reached with the queue empty, so clearing the marker lets the next writeScaleData send
        // directly rather than queue behind a finished write.
        latestCmd = null;
    }

    private void writeData(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {

        if (value != null) {
            // A null value never marks a write as in flight.
            latestCmd = value;
        }

        bluetoothGattCharacteristic.setValue(value);
        // A rejected write gets no completion callback, so the marker is cleared and the next
        // command can be sent at once.
        if (!writeCharacteristic(bluetoothGattCharacteristic)) {
            latestCmd = null;
        }
    }


    /*--------------------------------外部调用接口--------------------------------*/


    public interface FoodBleCallBack extends BleManagerCallbacks {

        //接收数据回调
        void onReceiveData(BluetoothGattCharacteristic cha);


    }


}

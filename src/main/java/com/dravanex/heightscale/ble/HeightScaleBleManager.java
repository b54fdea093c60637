/*
 * Manages one GATT link to the height scale. On connection it looks up a read and a write
 * characteristic in the scale service and enables notifications on the read one, then hands each
 * notified, indicated or read value to the registered callback. Outgoing commands go out one at a
 * time: latestCmd holds the write in flight, later commands wait in cmdQueue, and each
 * write-complete callback pulls the next one. Disconnection drops the characteristics and any
 * pending commands.
 */
package com.dravanex.heightscale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.dravanex.heightscale.constant.HeightScaleConstant;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HeightScaleBleManager extends BleManager<HeightScaleBleManager.ScaleBleManagerCallback> implements AddCmd {

    /**
     * Both stay null until service discovery finds them and again after disconnection; the read
     * and write paths check them before use.
     */
    private BluetoothGattCharacteristic yolandaReadBgc, yolandaWriteBgc;
    /**
     * Commands that wait while an earlier write is in flight; they are sent in arrival order.
     */
    private ConcurrentLinkedQueue<byte[]> cmdQueue = new ConcurrentLinkedQueue<>();

    /**
     * Non-null while a write has been started and has not yet completed; addCmd uses it to choose
     * between writing now and queuing.
     */
    private byte[] latestCmd;

    HeightScaleBleManager(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return bleManagerGattCallback;
    }

    /**
     * 用以接受返回数据的gatt回调
     */
    private final BleManagerGattCallback bleManagerGattCallback = new BleManagerGattCallback() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        protected boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {

            // If the service is absent the fields are left as they are, and onDeviceDisconnected
            // sets them to null.
            if (gatt.getService(HeightScaleConstant.UUID_HEIGHT_SCALE_SERVICES) != null) {
                yolandaReadBgc = getCharacteristic(gatt, HeightScaleConstant.UUID_HEIGHT_SCALE_SERVICES,
                        HeightScaleConstant.UUID_HEIGHT_SCALE_READ);
                yolandaWriteBgc = getCharacteristic(gatt, HeightScaleConstant.UUID_HEIGHT_SCALE_SERVICES,
                        HeightScaleConstant.UUID_HEIGHT_SCALE_WRITE);
            }

            return yolandaReadBgc != null && yolandaWriteBgc != null;
        }

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();
            // Only the notification request is queued here; commands are written later through
            // addCmd.
            requests.add(Request.newEnableNotificationsRequest(yolandaReadBgc));
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            yolandaReadBgc = null;
            yolandaWriteBgc = null;
            // Locks the manager itself, the same monitor that addCmd and continueWrite use, so a
            // disconnect cannot interleave with a queue step.
            synchronized (HeightScaleBleManager.this) {
                latestCmd = null;
                cmdQueue.clear();
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            // Runs whatever the status is, so a failed write still releases the next queued
            // command.
            continueWrite();
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
            // A completed read also advances the write queue.
            continueWrite();
        }

        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt,
                                                final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }

        @Override
        protected void onCharacteristicIndicated(final BluetoothGatt gatt,
                                                 final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }
    };

    public boolean readCmd() {
        if (yolandaReadBgc != null) {
            // Returns the result of readCharacteristic; the value itself arrives later through
            // onCharacteristicRead.
            return readCharacteristic(yolandaReadBgc);
        }
        return false;
    }

    @Override
    public synchronized void addCmd(byte[] cmd) {
        // Example: with one write in flight, a second and third addCmd only enqueue, and each goes
        // out on a later write-complete callback.
        if (latestCmd == null) {
            writeScaleData(cmd);
        } else {
            cmdQueue.offer(cmd);
        }
    }

    private synchronized void continueWrite() {
        // Keeps polling past commands whose write could not be started, because writeScaleData
        // resets latestCmd for them. It stops at the first command that did start.
        while (!cmdQueue.isEmpty()) {
            writeScaleData(cmdQueue.poll());
            if (latestCmd != null) {
                return;
            }
        }
        // Reached once the queue is empty, so nothing remains in flight.
        latestCmd = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void writeScaleData(byte[] data) {
        // With no write characteristic the command is dropped and latestCmd is left unchanged.
        if (yolandaWriteBgc != null) {
            latestCmd = data;
            yolandaWriteBgc.setValue(data);
            if (!writeCharacteristic(yolandaWriteBgc)) {
                // Clearing it marks nothing as in flight, so the continueWrite loop or the next
                // addCmd tries another write at once.
                latestCmd = null;
            }
        }
    }

    /**
     * 回调接口
     */
    public interface ScaleBleManagerCallback extends BleManagerCallbacks {

        /**
         * 接受数据回调
         *
         * @param characteristic
         */
        void onReceiveData(BluetoothGattCharacteristic characteristic);
    }

}

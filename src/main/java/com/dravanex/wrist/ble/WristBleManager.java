/*
 * Drives one wristband's GATT link. On connection it requires the wrist service with both write
 * and both notify characteristics, and takes the OTA characteristic only if the OTA service
 * exists; it then enables both notify characteristics and reads the OTA one. Outgoing commands go
 * through send, which writes at once when no write is pending and otherwise queues a
 * WristCmdModel. Each write callback, and each OTA read callback, calls continueWrite to send the
 * next queued command, so writes go out one at a time in FIFO order.
 */
package com.dravanex.wrist.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristInfoConst;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 蓝牙透传连接管理器（连接BLE并处理数据的发送与响应数据的接收）
 */

public class WristBleManager extends BleManager<WristBleManager.ScaleBleManagerCallback> implements SendCmd {
    private static final String TAG = "WristBleManager";
    /**
     * 普通数据写入特征
     */
    private BluetoothGattCharacteristic writeNormalBgc;
    /**
     * 心率数据写入特征
     */
    private BluetoothGattCharacteristic writeHealthBgc;
    /**
     * 普通数据通知特征
     */
    private BluetoothGattCharacteristic notifyNormalBgc;
    /**
     * 心率数据通知特征
     */
    private BluetoothGattCharacteristic notifyHealthBgc;
    private BluetoothGattCharacteristic otaBgc;

    /**
     * Receives each notified characteristic and, when an OTA characteristic exists, each read
     * result, with the value just received held in the characteristic.
     */
    public interface ScaleBleManagerCallback extends BleManagerCallbacks {
        void onReceiveData(BluetoothGattCharacteristic characteristic);
    }

    /**
     * Commands waiting for the pending write to finish. Only send adds to it, and continueWrite
     * removes them one at a time.
     */
    private ConcurrentLinkedQueue<WristCmdModel> cmdQueue = new ConcurrentLinkedQueue<WristCmdModel>();

    public WristBleManager(final Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return bleManagerGattCallback;
    }

    private final BleManagerGattCallback bleManagerGattCallback = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(UUID.fromString(WristInfoConst.UUID_WRIST_SERVICE));
            // The OTA service is optional, so a null here does not fail the support check.
            final BluetoothGattService ota_service = gatt.getService(UUID.fromString(WristInfoConst.UUID_WRIST_SERVICE_OTA_NEW));
            if (service == null) return false;
            writeNormalBgc = service.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_NORMAL_WRITE));
            writeHealthBgc = service.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_HEALTH_WRITE));
            notifyNormalBgc = service.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_NORMAL_NOTIFY));
            notifyHealthBgc = service.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_HEALTH_NOTIFY));
            if (ota_service != null) {
                otaBgc = ota_service.getCharacteristic(UUID.fromString(WristInfoConst.UUID_WRIST_CHARACTERISTIC_OTA_NEW));
            }
            // Only the four write and notify characteristics decide support, so a device without
            // the OTA service still connects with otaBgc left null.
            return (writeNormalBgc != null)
                    && (writeHealthBgc != null)
                    && (notifyNormalBgc != null)
                    && (notifyHealthBgc != null);
        }

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<Request>();
            requests.add(Request.newEnableNotificationsRequest(notifyHealthBgc));
            requests.add(Request.newEnableNotificationsRequest(notifyNormalBgc));
            // The OTA read is added only when the characteristic was found. Its result comes back
            // through onCharacteristicRead, which passes it to the callbacks.
            if (otaBgc != null) {
                requests.add(Request.newReadRequest(otaBgc));
            }
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            // With the write characteristics cleared, send returns false until services are found
            // again. Clearing lastData and the queue lets the first send after a reconnect write
            // at once instead of waiting on a callback from the old link.
            writeNormalBgc = null;
            writeHealthBgc = null;
            notifyNormalBgc = null;
            notifyHealthBgc = null;
            otaBgc = null;
            lastData = null;
            cmdQueue.clear();
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }



        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each finished write sends the next queued command, or clears lastData when none is
            // left.
            continueWrite();
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Reads are passed on and chained only when an OTA characteristic exists.
            if (otaBgc != null) {
                mCallbacks.onReceiveData(characteristic);
                continueWrite();
            }
        }


    };

    /**
     * 此方法发送的命令在当前没有正在发送的命令时立即发送, 否则先放入队列, 然后通过onCharacteristicWrite回调发送下一个命令
     *
     * @param data 需要发送的数据
     * @param uuid 需要发送的uuid
     * @return 是否发送成功或已放入队列
     */
    @Override
    public synchronized boolean send(byte[] data, String uuid) {
        if ((writeHealthBgc == null) || (writeNormalBgc == null)) {//如果没找到服务,就返回false
            return false;
        }
        QNLogUtils.logAndWrite(TAG, "发送的手环命令：" + QNLogUtils.byte2hex(data));
        // Any uuid other than the two write characteristic strings is treated as OTA. Matching is
        // by exact string, and uuid must not be null. The command builders mark "no particular
        // uuid" with "", which goes to the normal write characteristic.
        int cmdType = WristCmdConst.CmdType_OTA;
        if (uuid.equals(WristInfoConst.UUID_CHARACTERISTIC_HEALTH_WRITE)) {
            cmdType = WristCmdConst.CmdType_HEALTH;
        } else if (uuid.equals(WristInfoConst.UUID_CHARACTERISTIC_NORMAL_WRITE) || uuid.isEmpty()) {
            cmdType = WristCmdConst.CmdType_NORMAL;
        }
        WristCmdModel cmd = new WristCmdModel();
        cmd.setCmdType(cmdType);
        cmd.setCmd(data);
        // Example: send(A) while idle sets lastData to A and writes. send(B) before A's callback
        // finds lastData set, queues B and returns true. A's write callback polls B and writes it,
        // and B's callback finds the queue empty and sets lastData back to null.
        if (null == lastData) {
            return sendCmd(cmdType, data);
        } else {
            cmdQueue.offer(cmd);
        }
        return true;
    }

    /**
     * Non-null while a write waits for its callback; send uses it to choose between writing now
     * and queueing. sendCmd sets it to whatever data it sends.
     */
    private byte[] lastData;

    private boolean readOTA() {
        if (otaBgc != null) {
            return readCharacteristic(otaBgc);
        } else {
            return false;
        }
    }

    /**
     * Uses the same lock as send, so send cannot queue a command between this method finding the
     * queue empty and clearing lastData. That would leave the command queued with nothing to send
     * it.
     */
    private synchronized void continueWrite() {
        if (!cmdQueue.isEmpty()) {
            WristCmdModel cmdModel = cmdQueue.poll();
            sendCmd(cmdModel.getCmdType(), cmdModel.getCmd());
        } else {
            lastData = null;
        }
    }

    private boolean sendCmd(int cmdType, byte[] data) {
        // Set before the write starts, so a send that arrives meanwhile queues its command instead
        // of overwriting the characteristic value.
        lastData = data;
        if (cmdType == WristCmdConst.CmdType_HEALTH) {
            if (writeHealthBgc != null) {
                writeHealthBgc.setValue(data);
                return written(writeCharacteristic(writeHealthBgc));
            }
        } else if (cmdType == WristCmdConst.CmdType_NORMAL) {
            if (writeNormalBgc != null) {
                writeNormalBgc.setValue(data);
                return written(writeCharacteristic(writeNormalBgc));
            }
        } else {
            if (otaBgc != null) {
                // For OTA, a null payload means read the OTA characteristic instead of writing it;
                // OTA writes use no-response mode.
                if (data == null) {
                    return written(readOTA());
                } else {
                    otaBgc.setValue(data);
                    otaBgc.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    return written(writeCharacteristic(otaBgc));
                }
            } else {
                // With no OTA characteristic the OTA command is dropped and the queue moves on, so
                // later commands are not held behind it; the method then returns false.
                continueWrite();
            }
        }
        return false;
    }

    /**
     * Only read and write callbacks otherwise move the chain forward, so a failed start moves the
     * queue on here. The boolean is returned unchanged to the caller.
     */
    private boolean written(boolean ok) {
        if (!ok) {
            continueWrite();
        }
        return ok;
    }


}

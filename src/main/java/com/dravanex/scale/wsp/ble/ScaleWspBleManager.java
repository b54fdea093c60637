/*
 * Drives a Bluetooth LE scale on top of a base BleManager. After connection the GATT callback
 * looks up characteristics on up to six services, accepts the device only when its required set is
 * present, and subscribes to timeReadWrite, userReadWrite and the read channels. addWspCmd turns
 * each WspCmd into a characteristic write, read or indication enable chosen by its UUID string;
 * while one is pending (latestCmd non-null) later commands wait in cmdQueue, and each read, write
 * or descriptor-write completion releases the next through continueWrite. Every notified,
 * indicated or read value goes to onReceiveData with the user index from the latest command that
 * set one.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.WspCmd;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The synchronized methods and the block in onDeviceDisconnected all lock this instance, which
 * guards latestCmd and cmdQueue.
 */
public class ScaleWspBleManager extends BleManager<ScaleWspBleManager.ScaleWspBleManagerCallback> implements AddWSPCmd {
    private String TAG = "ScaleWspBleManager";
    /**
     * Set by writeCmd from any command whose user index is not -1 and kept until another such
     * command, so every received value is tagged with it, even values the scale sends unprompted.
     */
    private int currentUserIndex;
    private BluetoothGattService timeService;
    private BluetoothGattService userService;
    private BluetoothGattService weightService;
    private BluetoothGattService bodyService;
    private BluetoothGattService snService;
    private BluetoothGattService customerService;

    private BluetoothGattCharacteristic timeReadWrite;
    private BluetoothGattCharacteristic userReadWrite;

    private BluetoothGattCharacteristic userGrand;
    private BluetoothGattCharacteristic userHeight;
    private BluetoothGattCharacteristic userBirthday;
    private BluetoothGattCharacteristic userAge;
    private BluetoothGattCharacteristic algorithm;
    private BluetoothGattCharacteristic snRead;

    private BluetoothGattCharacteristic weightNotify;
    /**
     * Read by commands with modes 8 and 10; both must exist for the device to be accepted.
     */
    private BluetoothGattCharacteristic weightRead;
    private BluetoothGattCharacteristic bodyNotify;
    private BluetoothGattCharacteristic bodyRead;
    /**
     * These start as fff1/fff2 under the time service, but point at the same characteristics as
     * userDefinedRead and userDefinedWrite when the ffe0 service exists.
     */
    private BluetoothGattCharacteristic wifiRead;
    private BluetoothGattCharacteristic wifiWrite;
    private BluetoothGattCharacteristic userDefinedRead;
    private BluetoothGattCharacteristic userDefinedWrite;

    /**
     * Commands waiting behind the pending one, sent in arrival order by continueWrite and emptied
     * on disconnect; every access here happens while holding this instance's lock.
     */
    private ConcurrentLinkedQueue<WspCmd> cmdQueue = new ConcurrentLinkedQueue<>();
    /**
     * Non-null only while an operation started by a command is in flight. Commands with null data
     * set it to an empty array.
     */
    private byte[] latestCmd;

    public ScaleWspBleManager(Context context) {
        super(context);
    }

    public interface ScaleWspBleManagerCallback extends BleManagerCallbacks {
        /**
         * Receives each notified, indicated or read characteristic; userIndex is currentUserIndex
         * at delivery time, not a value carried by the data.
         */
        void onReceiveData(BluetoothGattCharacteristic characteristic, int userIndex);

        /**
         * @param type 算法特征值是否写入成功
         */
        void syncUserInfoComplete(boolean type);

        /**
         * 准备就绪，只需写入命令即可读取数据。
         */
        void onReadyReadWeightAndBodyData();
    }

    @Override
    protected BleManager<ScaleWspBleManagerCallback>.BleManagerGattCallback getGattCallback() {
        return wspManagerGattCallback;
    }

    /**
     * Overrides of the base manager's GATT hooks for discovery, setup, disconnect and operation
     * results; all of them share the characteristic fields of the outer class.
     */
    private final BleManager<ScaleWspBleManagerCallback>.BleManagerGattCallback wspManagerGattCallback = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {

            // Most UUIDs here are 16-bit Bluetooth SIG numbers expanded with the standard base
            // UUID; when a service is absent, the fields for its characteristics are not assigned
            // in that block.
            timeService = gatt.getService(UUID.fromString("00001805-0000-1000-8000-00805f9b34fb"));
            if (timeService != null) {
                timeReadWrite = timeService.getCharacteristic(UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb"));
                wifiRead = timeService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                wifiWrite = timeService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
            }

            userService = gatt.getService(UUID.fromString("0000181c-0000-1000-8000-00805f9b34fb"));
            if (userService != null) {
                userReadWrite = userService.getCharacteristic(UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb"));

                userGrand = userService.getCharacteristic(UUID.fromString("00002a8c-0000-1000-8000-00805f9b34fb"));
                userHeight = userService.getCharacteristic(UUID.fromString("00002a8e-0000-1000-8000-00805f9b34fb"));
                userBirthday = userService.getCharacteristic(UUID.fromString("00002a85-0000-1000-8000-00805f9b34fb"));
                userAge = userService.getCharacteristic(UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb"));
                algorithm = userService.getCharacteristic(UUID.fromString("00002aff-0000-1000-8000-00805f9b34fb"));
            }

            weightService = gatt.getService(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"));
            if (weightService != null) {
                weightNotify = weightService.getCharacteristic(UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb"));
                weightRead = weightService.getCharacteristic(UUID.fromString("00002a9e-0000-1000-8000-00805f9b34fb"));
            }

            bodyService = gatt.getService(UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb"));
            if (bodyService != null) {
                bodyNotify = bodyService.getCharacteristic(UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb"));
                bodyRead = bodyService.getCharacteristic(UUID.fromString("00002a9b-0000-1000-8000-00805f9b34fb"));
                // Looked up here first; if the ffe0 service also exists, the lookup below replaces
                // both.
                userDefinedRead = bodyService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                userDefinedWrite = bodyService.getCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"));
            }

            snService = gatt.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
            if (snService != null) {
                snRead = snService.getCharacteristic(UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"));
            }

            customerService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
            if (customerService != null) {
                userDefinedRead = customerService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                userDefinedWrite = customerService.getCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"));

                // From here on, Wi-Fi and user-defined commands (UUIDs fff2 and ffe2) write to the
                // same characteristic.
                wifiRead = userDefinedRead;
                wifiWrite = userDefinedWrite;
            }

            // algorithm and snRead are not required; when they are absent, writeCmd finds them
            // null and the command is not sent.
            return timeReadWrite != null
                    && userReadWrite != null
                    && userGrand != null
                    && userHeight != null
                    && userBirthday != null
                    && userAge != null
                    && weightNotify != null
                    && weightRead != null
                    && bodyNotify != null
                    && bodyRead != null
                    && wifiWrite != null
                    && wifiRead != null
                    && userDefinedRead != null
                    && userDefinedWrite != null;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            // Subscriptions are built in this order: timeReadWrite notifications, userReadWrite
            // indications, then the read channel or channels.
            final Queue<Request> requests = new LinkedList<>();
            if (timeReadWrite != null) {
                requests.add(Request.newEnableNotificationsRequest(timeReadWrite));
            }
            if (userReadWrite != null) {
                requests.add(Request.newEnableIndicationsRequest(userReadWrite));
            }
            // With the ffe0 service, wifiRead and userDefinedRead are the same characteristic, so
            // it is subscribed once; otherwise both are subscribed.
            if (customerService != null) {
                if (userDefinedRead != null) {
                    requests.add(Request.newEnableNotificationsRequest(userDefinedRead));
                }
            } else {
                if (wifiRead != null) {
                    requests.add(Request.newEnableNotificationsRequest(wifiRead));
                }
                if (userDefinedRead != null) {
                    requests.add(Request.newEnableNotificationsRequest(userDefinedRead));
                }
            }
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Dropping these references means a command sent before the next discovery finds them
            // null and is not sent.
            timeReadWrite = null;
            userReadWrite = null;

            userGrand = null;
            userHeight = null;
            userBirthday = null;
            userAge = null;
            weightNotify = null;
            weightRead = null;
            bodyNotify = null;
            bodyRead = null;
            wifiWrite = null;
            wifiRead = null;
            userDefinedRead = null;
            userDefinedWrite = null;
            snRead = null;
            // Same lock as addWspCmd and continueWrite, so a command cannot be queued or sent
            // halfway through the reset; clearing latestCmd lets the first command after
            // reconnecting be written at once.
            synchronized (ScaleWspBleManager.this) {
                latestCmd = null;
                cmdQueue.clear();
            }
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic, currentUserIndex);
        }

        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic, currentUserIndex);
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // A read is an operation started by writeCmd (modes 8, 10 and 13), so its result is
            // delivered first and then the next queued command is released.
            mCallbacks.onReceiveData(characteristic, currentUserIndex);
            QNLogUtils.logAndWrite(TAG, "onCharacteristicRead," + ConvertUtils.bytesToHexStr(characteristic.getValue()));
            continueWrite();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Write completion releases the next queued command.
            continueWrite();
        }

        @Override
        protected void onDescribeWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            // Enabling or disabling indications is a descriptor write, so its completion also
            // releases the next command. Once the weight indication is closed, the body one is
            // closed next and its completion releases the next command instead.
            if (descriptor.getCharacteristic() == weightNotify
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                    && disableIndications(bodyNotify)) {
                return;
            }
            continueWrite();
        }
    };

    @Override
    public synchronized void addWspCmd(WspCmd wspCmd) {
        // Writes immediately when nothing is in flight, otherwise queues. A command written with
        // null data also makes the next command wait for its callback.
        if (latestCmd == null) {
            // writeCmd sets latestCmd and resets it to null when the operation cannot be started,
            // so a failed command leaves nothing blocking later ones.
            writeCmd(wspCmd.getUuid(), wspCmd.getData(), wspCmd.getUserIndex());
        } else {
            cmdQueue.offer(wspCmd);
        }
    }

    /**
     * 关闭重量和身材数据的指示。
     */
    public void closeAllNotifyOrIndication() {
        // Stops indications on both measurement characteristics. Only one descriptor write may be
        // in flight, so the body one is written when the weight one completes (onDescribeWrite),
        // or at once when the weight one cannot be written.
        if (!disableIndications(weightNotify)) disableIndications(bodyNotify);
    }

    /**
     * Called from completion callbacks. Sends queued commands in order until one starts; a command
     * that fails to start leaves latestCmd null and the loop tries the next. Example: with queue
     * [A, B] where A names a characteristic the scale lacks, A fails, B is written, and the method
     * returns with latestCmd set to B's data. When the queue runs out, latestCmd is cleared so
     * that the next addWspCmd writes directly.
     */
    private synchronized void continueWrite() {
        while (!cmdQueue.isEmpty()) {
            WspCmd wspCmd = cmdQueue.poll();
            writeCmd(wspCmd.getUuid(), wspCmd.getData(), wspCmd.getUserIndex());
            if (latestCmd != null) return;
        }
        latestCmd = null;
    }

    /**
     * Maps the UUID string to a mode, then starts one GATT operation for it; a UUID not listed
     * keeps mode -1, starts nothing and so clears latestCmd below.
     */
    private void writeCmd(String uuid, byte[] cmd, int userIndex) {
        boolean sendResult = false;
        // A null cmd still marks an operation as in flight.
        latestCmd = cmd != null ? cmd : new byte[0];
        int mode = -1;
        switch (uuid) {
            case "00002a2b-0000-1000-8000-00805f9b34fb":
                mode = 0;
                break;
            case "00002a9f-0000-1000-8000-00805f9b34fb":
                mode = 1;
                break;
            case "00002a8c-0000-1000-8000-00805f9b34fb":
                mode = 2;
                break;
            case "00002a8e-0000-1000-8000-00805f9b34fb":
                mode = 3;
                break;
            case "00002a85-0000-1000-8000-00805f9b34fb":
                mode = 4;
                break;
            case "00002a80-0000-1000-8000-00805f9b34fb":
                mode = 5;
                break;
            case "00002aff-0000-1000-8000-00805f9b34fb":
                mode = 6;
                break;
            case "00002a9d-0000-1000-8000-00805f9b34fb":
                mode = 7;
                break;
            case "00002a9e-0000-1000-8000-00805f9b34fb":
                mode = 8;
                break;
            case "00002a9c-0000-1000-8000-00805f9b34fb":
                mode = 9;
                break;
            case "00002a9b-0000-1000-8000-00805f9b34fb":
                mode = 10;
                break;
            case "0000fff2-0000-1000-8000-00805f9b34fb":
                mode = 11;
                break;
            case "0000ffe2-0000-1000-8000-00805f9b34fb":
                mode = 12;
                break;
            case "00002a25-0000-1000-8000-00805f9b34fb":
                mode = 13;
                break;
        }

        // Modes 0 to 6, 11 and 12 write cmd to the matching characteristic; 7 and 9 enable
        // indications, and 8, 10 and 13 read, ignoring cmd. Example: uuid
        // "0000ffe2-0000-1000-8000-00805f9b34fb" gives mode 12, a write to userDefinedWrite.
        switch (mode) {
            //写入时间
            case 0:
                if (timeReadWrite != null) {
                    timeReadWrite.setValue(cmd);
                    sendResult = writeCharacteristic(timeReadWrite);
                }
                break;
            case 1:
                if (userReadWrite != null) {
                    userReadWrite.setValue(cmd);
                    sendResult = writeCharacteristic(userReadWrite);
                }
                break;
            case 2:
                if (userGrand != null) {
                    userGrand.setValue(cmd);
                    sendResult = writeCharacteristic(userGrand);
                }
                break;
            case 3:
                if (userHeight != null) {
                    userHeight.setValue(cmd);
                    sendResult = writeCharacteristic(userHeight);
                }
                break;
            case 4:
                if (userBirthday != null) {
                    userBirthday.setValue(cmd);
                    sendResult = writeCharacteristic(userBirthday);
                }
                break;
            case 5:
                if (userAge != null) {
                    userAge.setValue(cmd);
                    sendResult = writeCharacteristic(userAge);
                }
                break;
            case 6:
                if (algorithm != null) {
                    algorithm.setValue(cmd);
                    sendResult = writeCharacteristic(algorithm);
                    // Reports whether the write was started, not whether the scale accepted it.
                    mCallbacks.syncUserInfoComplete(sendResult);
                }
                break;
            case 7:
                sendResult = enableIndications(weightNotify);
                // Fires whether or not the enable was started.
                mCallbacks.onReadyReadWeightAndBodyData();
                break;
            case 8:
                if (weightRead != null) sendResult = readCharacteristic(weightRead);
                break;
            case 9:
                if (bodyNotify != null) sendResult = enableIndications(bodyNotify);
                break;
            case 10:
                if (bodyRead != null) sendResult = readCharacteristic(bodyRead);
                break;
            case 11:
                if (wifiWrite != null) {
                    wifiWrite.setValue(cmd);
                    sendResult = writeCharacteristic(wifiWrite);
                }
                break;
            case 12:
                if (userDefinedWrite != null) {
                    userDefinedWrite.setValue(cmd);
                    sendResult = writeCharacteristic(userDefinedWrite);
                }
                break;
            case 13:
                if (snRead != null) {
                    sendResult = readCharacteristic(snRead);
                }
                break;
        }
        QNLogUtils.logAndWrite(TAG, "sendResult=" + sendResult);
        // No completion callback follows an operation that did not start, so clearing here keeps
        // the queue from waiting forever.
        if (!sendResult) {
            latestCmd = null;
        }
        // -1 keeps the previous index; a new one is set only after the operation has been started.
        if (-1 != userIndex){
            currentUserIndex = userIndex;
        }
    }
}

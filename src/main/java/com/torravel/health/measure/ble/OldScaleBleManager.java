/*
 * Connects the app to a weighing scale over Bluetooth LE by extending the library's BleManager
 * with its own GATT callback. During service discovery the callback asks ScaleBleCallback for the
 * protocol type and the address being measured, then caches the matching characteristics in the
 * outer fields. initGatt turns those cached characteristics into the queue of notification,
 * indication, read or write requests for the connection. Every read, notification and indication
 * is passed unchanged to onReceiveData with its UUID. writeData routes outgoing bytes to one
 * cached write characteristic, and disconnection clears all of them.
 */
package com.torravel.health.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.torravel.health.domain.measure.constant.BleConst;
import com.torravel.health.domain.other.log.LogUtils;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class OldScaleBleManager extends BleManager<OldScaleBleManager.ScaleBleCallback> {
    /**
     * 是否为QN体脂秤1.5
     */
    boolean isQNScale1;

    /**
     * IBT Read characteristic
     */
    BluetoothGattCharacteristic yolandaReadBgc;
    /**
     * IBT Write characteristic
     */
    BluetoothGattCharacteristic yolandaWriteBgc;
    /**
     * IBT Read characteristic(读取秤的设置，如是否单位转大小类别)
     */
    BluetoothGattCharacteristic yolandaBleReadBgc;
    /**
     * IBT Write characteristic(向秤写入指令，切换模式等)
     */
    BluetoothGattCharacteristic yolandaBleWriteBgc;
    /**
     * IBT Read characteristic(读取秤的名字，属于设备的一方Service)
     */
    BluetoothGattCharacteristic yolandaNameReadBgc;
    /**
     * IBT Write characteristic(请求读取秤的内部设置，属于控制方的一个Service)
     */
    BluetoothGattCharacteristic yolandaBleInfoWriterBgc;
    /**
     * 小米体脂秤通知char
     */
    BluetoothGattCharacteristic miNotifyBgc;
    /**
     * 小米体脂秤指示char
     */
    BluetoothGattCharacteristic miIndicateBgc;
    /**
     * 电量
     */
    BluetoothGattCharacteristic batteryBgc;

    public OldScaleBleManager(Context context) {
        super(context);
    }

    /**
     * The manager queries these during discovery and setup. A protocol type of -1 rejects the
     * device, 3 and 6 select their own characteristic sets, 32 changes only what initGatt enables,
     * and any other value takes the general path.
     */
    public interface ScaleBleCallback extends BleManagerCallbacks {
        /**
         * 获取设备类型
         *
         * @return
         */
        int getProtocolType();

        /**
         * 获取当前连接中的蓝牙设备地址
         *
         * @return 因为存在两地址的设备(dualmode)，所以不能直接用mac地址
         */
        String getCurrentAddress();

        /**
         * 是否需要从设备读取内部设置
         *
         * @return
         */
        boolean needReadInternalModel();

        /**
         * 是否需要读取体脂秤的名字
         *
         * @return
         */
        boolean needReadScaleName();

        /**
         * 接收到设备发送的数据
         *
         * @param uuid
         * @param value
         */
        void onReceiveData(UUID uuid, byte[] value);


        /**
         * 设置当前秤是否为QN秤
         *
         * @param is
         */
        void setQNScale(boolean is);

        /**
         * 设置当前秤是否为QN体脂秤1
         *
         * @param is
         */
        void setQNScale1(boolean is);
    }

    /**
     * Always returns the same callback instance, so every connection writes into the same outer
     * fields.
     */
    @Override
    public BleManagerGattCallback getGattCallback() {
        return bleManagerGattCallback;
    }

    final BleManagerGattCallback bleManagerGattCallback = new BleManagerGattCallback() {

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {

            String address = gatt.getDevice().getAddress();
            String name = gatt.getDevice().getName();
            // Only the device whose address matches getCurrentAddress is accepted. A null current
            // address makes equals false, so the device is rejected.
            boolean isCurrentDevice = address.equals(mCallbacks.getCurrentAddress());

            if (!isCurrentDevice) {//不是当前正测量的设备
                return false;
            }
            int protocolType = mCallbacks.getProtocolType();

            if (protocolType == -1) {
                return false;
            }
            // Protocol 3 needs only the read characteristic, and no write characteristic is cached
            // for it.
            if (protocolType == 3) {
                yolandaReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_READ
                );

                return yolandaReadBgc != null;
            } else if (protocolType == 6) {
                miNotifyBgc = getCharacteristic(gatt, BleConst.UUID_MI_SCALE_SERVICE,
                        BleConst.UUID_MI_NOTIFY_CHARACTERISTIC
                );
                miIndicateBgc = getCharacteristic(gatt, BleConst.UUID_MI_SCALE_SERVICE,
                        BleConst.UUID_MI_INDICATE_CHARACTERISTIC
                );
                return miNotifyBgc != null && miIndicateBgc != null;
            }

            //QN设备1.5有不同的service与特征
            isQNScale1 = gatt.getService(BleConst.UUID_IBT_SERVICES_1) != null;
            // The battery characteristic is looked up for every remaining protocol, including 32.
            // For those protocols the result still depends on the read and write characteristics
            // at the end.
            batteryBgc = getCharacteristic(gatt, BleConst.UUID_BATERRY_INFO_SERVICE,
                    BleConst.UUID_BATERRY_INFO_READER);

            // The 1.5 scale takes both characteristics from its single service. The settings, name
            // and internal-model characteristics are not set here and stay null after a
            // disconnect.
            if (isQNScale1()) {// QN体脂秤1.5只依靠一个service
                LogUtils.log("isQNScale1:" + isQNScale1);
                yolandaReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1,
                        BleConst.UUID_IBT_READ_1
                );
                yolandaWriteBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1,
                        BleConst.UUID_IBT_WRITE_1
                );
            } else {
                yolandaReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_READ);
                yolandaWriteBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_WRITE);

                yolandaBleReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_BLE_READER
                );

                yolandaBleWriteBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_BLE_WRITER
                );

                // The name characteristic sits in a separate service from the other IBT
                // characteristics, so it can be null while the others exist.
                yolandaNameReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_NAME_SERVICES,
                        BleConst.UUID_IBT_NAME_READ
                );
                yolandaBleInfoWriterBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_BLE_INTERNAL_MODEL
                );
            }
            // The 1.5 flag is reported on every accepted discovery. setQNScale is only ever called
            // with true, either for a 1.5 scale or for a device named QN-Scale in any letter case.
            mCallbacks.setQNScale1(isQNScale1);
            //QN的设备就算是旧版本的蓝牙也能获取通用的服务
            if (isQNScale1 || (name != null && name.equalsIgnoreCase("QN-Scale"))) {
                mCallbacks.setQNScale(true);
            }
            return yolandaReadBgc != null && yolandaWriteBgc != null;
        }

        // All three receive paths forward only the UUID and value, so the receiver tells the
        // sources apart by UUID alone.
        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic.getUuid(), characteristic.getValue());

        }

        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicWrite(gatt, characteristic);
        }

        // Relies on the characteristics cached by isRequiredServiceSupported for the same
        // connection. A protocol type of -1 yields an empty queue.
        @Override
        public Queue<Request> initGatt(BluetoothGatt gatt) {
            LinkedList<Request> requests = new LinkedList<Request>();
            int protocolType = mCallbacks.getProtocolType();
            if (protocolType == -1) {
                return requests;
            }
            if (protocolType == 3) {
                requests.add(Request.newEnableNotificationsRequest(yolandaReadBgc));
            } else if (protocolType == 6) {
                requests.add(Request.newEnableNotificationsRequest(miNotifyBgc));
                requests.add(Request.newEnableIndicationsRequest(miIndicateBgc));
            } else if (protocolType == 32) {
                requests.add(Request.newEnableNotificationsRequest(batteryBgc));
            } else {
                requests.add(Request.newEnableNotificationsRequest(yolandaReadBgc));
                if (yolandaBleReadBgc != null) {
                    requests.add(Request.newEnableIndicationsRequest(yolandaBleReadBgc));
                }
                // At most one of these two is queued. Reading the name takes priority, and the
                // fixed two-byte internal-model request is sent only when the name is not read.
                if (mCallbacks.needReadScaleName() && yolandaNameReadBgc != null) {
                    requests.add(Request.newReadRequest(yolandaNameReadBgc));
                } else if (mCallbacks.needReadInternalModel() && yolandaBleInfoWriterBgc != null) {
                    requests.add(Request.newWriteRequest(yolandaBleInfoWriterBgc, new byte[]{0x42, 0x04}));
                }
            }
            return requests;
        }

        // Clearing the fields stops a later connection from reusing stale characteristics. After
        // this, writeData and readData do nothing until discovery runs again.
        @Override
        protected void onDeviceDisconnected() {
            yolandaReadBgc = null;
            yolandaWriteBgc = null;
            yolandaBleReadBgc = null;
            yolandaBleWriteBgc = null;
            yolandaNameReadBgc = null;
            yolandaBleInfoWriterBgc = null;
            miNotifyBgc = null;
            miIndicateBgc = null;
            batteryBgc = null;
        }
    };

    boolean isQNScale1() {
        return isQNScale1;
    }

    /**
     * 向指定bgc写入数据
     *
     * @param serviceUUID
     * @param uuid
     * @param byts
     */
    public void writeData(UUID serviceUUID, UUID uuid, byte[] byts) {
        // On a 1.5 scale every write goes to its single write characteristic whatever the UUID.
        // Otherwise the characteristic UUID picks one of three cached writers, and an unknown UUID
        // drops the data silently.
        BluetoothGattCharacteristic bgc;
        if (isQNScale1()) {
            bgc = yolandaWriteBgc;
        } else if (yolandaWriteBgc != null && uuid.equals(yolandaWriteBgc.getUuid())) {
            bgc = yolandaWriteBgc;
        } else if (yolandaBleWriteBgc != null && uuid.equals(yolandaBleWriteBgc.getUuid())) {
            bgc = yolandaBleWriteBgc;
        } else if (yolandaBleInfoWriterBgc != null && uuid.equals(yolandaBleInfoWriterBgc.getUuid())) {
            bgc = yolandaBleInfoWriterBgc;
        } else {
            return;
        }
        // Reached when a 1.5 scale has no write characteristic cached.
        if (bgc == null) {
            return;
        }
        // The value is set before the write is issued, because writeCharacteristic sends whatever
        // the characteristic holds.
        bgc.setValue(byts);

        LogUtils.saveBleLog("发送数据:", byteArrayToString(byts));
        writeCharacteristic(bgc);
    }

    /**
     * The battery value arrives later through onCharacteristicRead and then onReceiveData. If no
     * battery characteristic was found, nothing is read.
     */
    public void readData() {
        if (batteryBgc != null) {
            readCharacteristic(batteryBgc);
        }
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a space. Negative bytes print
     * unsigned, so {0x42, (byte) 0xF0} gives "42 F0 " with a trailing space.
     */
    String byteArrayToString(byte[] byts) {
        StringBuilder strBuilder = new StringBuilder();
        for (byte b : byts) {
            strBuilder.append(String.format("%02X ", b));
        }
        return strBuilder.toString();
    }
}

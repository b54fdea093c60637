/*
 * Connects to a device that offers one of two GATT service layouts, picks the main read and write
 * characteristics for whichever is present, and also looks up optional battery, OTA, secondary
 * read/write, name and model characteristics. Setup enables notifications on the main reader and,
 * where found, indications, a name read and a fixed model write. Every value read, notified or
 * indicated goes to onReceiveData. Scale, BLE and OTA writes share one in-flight marker and one
 * queue, so those three kinds go out one at a time, each write completion sending the next queued
 * command; writeModelData bypasses that queue.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.BleCmd;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ScaleBleManager extends BleManager<ScaleBleManager.ScaleBleManagerCallback> {
    /**
     * Shared by all three queued write paths: non-null while a write awaits its completion
     * callback.
     */
    private byte[] latestCmd;
    private ConcurrentLinkedQueue<BleCmd> cmdQueue = new ConcurrentLinkedQueue<>();

    ScaleBleManager(Context context) {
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
            BluetoothGattService bluetoothGattService =
                    gatt.getService(BleConst.UUID_IBT_SERVICES_1);
            // Whether the first service is present selects the layout, and the callback learns the
            // choice through setHoltek.
            boolean isHoltek = bluetoothGattService != null;

            // The battery lookup runs for both layouts and leaves batteryBgc null when the device
            // lacks that service.
            batteryBgc = getCharacteristic(gatt,
                    BleConst.UUID_BATTERY_INFO_SERVICE,
                    BleConst.UUID_BATTERY_INFO_READER);
            if (isHoltek) {
                mCallbacks.setHoltek();
                yolandaReadBgc = getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES_1,
                        BleConst.UUID_IBT_READ_1);
                yolandaWriteBgc = getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES_1,
                        BleConst.UUID_IBT_WRITE_1);
            } else {
                // Second layout: besides the main pair it may expose a secondary reader and
                // writer, a name characteristic in its own service, and a model characteristic,
                // any of which may be null.
                yolandaReadBgc = getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_READ);
                yolandaWriteBgc = getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_WRITE);

                yolandaBleReadBgc=getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_BLE_READER);
                yolandaBleWriteBgc=getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_BLE_WRITER);

                yolandaNameReadBgc=getCharacteristic(gatt,
                        BleConst.UUID_IBT_NAME_SERVICES,
                        BleConst.UUID_IBT_NAME_READ);


                yolandaBleInfoWriterBgc=getCharacteristic(gatt,
                        BleConst.UUID_IBT_SERVICES,
                        BleConst.UUID_IBT_BLE_INTERNAL_MODEL);
            }

            // OTA support is reported only when the OTA service exists; otherwise otaBgc stays
            // null and WriteOTAData ignores its input.
            if (gatt.getService(BleConst.UUID_OTA_SERVICES) != null) {
                otaBgc = getCharacteristic(gatt,
                        BleConst.UUID_OTA_SERVICES,
                        BleConst.UUID_OTA_WRITE);
                mCallbacks.isSupportOTA();
            }

            // Only the main read/write pair decides support; every other characteristic is
            // optional.
            return yolandaReadBgc != null && yolandaWriteBgc != null;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            Queue<Request> requestQueue = new LinkedList();
            // Requests run in queue order: notifications, then indications on the secondary
            // reader, a name read whose result reaches onReceiveData, and finally a fixed two-byte
            // write to the model characteristic.
            requestQueue.add(Request.newEnableNotificationsRequest(yolandaReadBgc));
            if(yolandaBleReadBgc!=null){
                requestQueue.add(Request.newEnableIndicationsRequest(yolandaBleReadBgc));
            }
            if (yolandaNameReadBgc!=null){
                requestQueue.add(Request.newReadRequest(yolandaNameReadBgc));
            }
            if(yolandaBleInfoWriterBgc !=null){
                requestQueue.add(Request.newWriteRequest(yolandaBleInfoWriterBgc,new byte[]{0x42,0x04}));
            }
            return requestQueue;
        }

        @Override
        protected void onDeviceDisconnected() {
            yolandaReadBgc = null;
            yolandaWriteBgc = null;
            yolandaBleReadBgc=null;
            yolandaBleWriteBgc=null;
            yolandaNameReadBgc=null;
            yolandaBleInfoWriterBgc=null;
            batteryBgc = null;
            otaBgc = null;
            // Dropping the marker and the queue means commands issued before the disconnect are
            // never sent, and the next write goes out immediately.
            latestCmd = null;
            cmdQueue.clear();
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
            // Any write completion seen here releases the next queued command.
            continueWrite();
        }
    };


    /*--------------------------------服务对象--------------------------------*/
    private BluetoothGattCharacteristic batteryBgc;

    private BluetoothGattCharacteristic otaBgc;

    private BluetoothGattCharacteristic yolandaBleInfoWriterBgc;

    private BluetoothGattCharacteristic yolandaBleReadBgc;

    private BluetoothGattCharacteristic yolandaBleWriteBgc;

    private BluetoothGattCharacteristic yolandaNameReadBgc;

    private BluetoothGattCharacteristic yolandaReadBgc;

    private BluetoothGattCharacteristic yolandaWriteBgc;


    /*--------------------------------数据数据操作--------------------------------*/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeScaleData(byte[] bytes) {
        // Queued entries carry their characteristic, so continueWrite later sends each command to
        // the target it was issued for.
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

    // Falls back to the main write characteristic when no separate BLE writer exists
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeBleData(byte[] bytes) {
        BluetoothGattCharacteristic write=null!=yolandaBleWriteBgc?yolandaBleWriteBgc:yolandaWriteBgc;
        if (null != write) {
            // Shares latestCmd with scale and OTA writes, so a BLE write issued while any of them
            // is in flight waits in the same queue.
            if (null == latestCmd) {
                writeData(write, bytes);
            } else {
                BleCmd bleCmd=new BleCmd();
                bleCmd.setCharacteristics(write);
                bleCmd.setData(bytes);
                cmdQueue.add(bleCmd);
            }
        }
    }

    public void WriteOTAData(byte[] bytes) {
        // OTA chunks are ordered with the other writes through the shared queue, and each chunk
        // passed to writeData triggers sendProgress.
        if (null != otaBgc) {
            if (null == latestCmd) {
                writeData(otaBgc, bytes);
            } else {
                BleCmd bleCmd=new BleCmd();
                bleCmd.setCharacteristics(otaBgc);
                bleCmd.setData(bytes);
                cmdQueue.add(bleCmd);
            }
        }
    }

    private void writeData(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {

        if (value != null) {
            latestCmd = value;
        }

        bluetoothGattCharacteristic.setValue(value);
        if (!writeCharacteristic(bluetoothGattCharacteristic)) {
            latestCmd = null;
        }
        // Matching by UUID string raises a progress callback after every OTA write attempt,
        // rejected ones included, so the callback count equals the number of chunks tried.
        if (bluetoothGattCharacteristic.getUuid().toString().equals(BleConst.UUID_OTA_WRITE.toString())) {
            mCallbacks.sendProgress();
        }
    }

    private void continueWrite() {
        // Commands the stack rejects are skipped because writeData leaves latestCmd null for them;
        // the loop stops at the first command that is accepted.
        while (!cmdQueue.isEmpty()) {
            BleCmd bleCmd=cmdQueue.poll();
            writeData(bleCmd.getCharacteristics(),bleCmd.getData());
            if (latestCmd != null) {
                return;
            }
        }
        // Reached only with the queue empty, so the next write call sends directly.
        latestCmd = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeModelData(byte[] bytes) {
        // Writes straight to the stack without touching latestCmd or the queue, and ignores the
        // result of writeCharacteristic.
        BluetoothGattCharacteristic write=null!=yolandaBleInfoWriterBgc?yolandaBleInfoWriterBgc:yolandaWriteBgc;
        if (null != write) {
            write.setValue(bytes);
            writeCharacteristic(write);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean readBattery() {
        if (null != batteryBgc) {
            return readCharacteristic(batteryBgc);
        } else {
            return false;
        }
    }



    /**
     * Callbacks raised by this manager: the layout choice, OTA availability, every received value,
     * and one call per OTA write attempt.
     */
    public interface ScaleBleManagerCallback extends BleManagerCallbacks {
        void setHoltek();

        void isSupportOTA();

        void onReceiveData(BluetoothGattCharacteristic cha);

        void sendProgress();
    }


}

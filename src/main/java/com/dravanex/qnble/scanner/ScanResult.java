/*
 * Carries a scanned BluetoothDevice, its parsed advertisement and its RSSI, and is Parcelable so
 * it can travel inside an Intent. The record crosses the Parcel as its raw bytes behind a 1/0
 * marker and is parsed again when read. The constructor that reads from a Parcel must take the
 * device, marker, bytes and RSSI in the same order that writeToParcel writes them.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次扫描结果: 设备, 解析后的广播包和信号强度; 经广播 (extra_device_appear) 传给各界面
 */
public class ScanResult implements Parcelable {
    private BluetoothDevice device;
    private ScanRecord scanRecord;
    private int rssi;

    public ScanResult(BluetoothDevice device, ScanRecord scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    protected ScanResult(Parcel in) {
        // The class loader lets the framework rebuild the BluetoothDevice from the Parcel.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        // A 1 means a byte array follows; with a 0 nothing is read and scanRecord stays null.
        if (in.readInt() == 1) {
            scanRecord = ScanRecord.parseFromBytes(in.createByteArray());
        }
        rssi = in.readInt();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * The name in the advertisement, or the device's cached name when the record has none.
     */
    public String getLocalName() {
        // Prefers the name in the advertisement; the device's name is only asked for when the
        // record is missing or has no name.
        String name = scanRecord == null ? null : scanRecord.getDeviceName();
        if (name == null && device != null) {
            name = device.getName();
        }
        return name;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        // The record travels as its raw bytes and is parsed again on the other side.
        if (scanRecord != null && scanRecord.getBytes() != null) {
            dest.writeInt(1);
            dest.writeByteArray(scanRecord.getBytes());
        } else {
            dest.writeInt(0);
        }
        // RSSI is written last to match the read order.
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public String toString() {
        return "ScanResult{device=" + device + ", scanRecord=" + scanRecord + ", rssi=" + rssi + "}";
    }
}

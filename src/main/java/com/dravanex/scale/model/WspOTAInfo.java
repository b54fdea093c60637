/*
 * Holds the device details used when upgrading scale firmware: an internal model code, hardware
 * model, current firmware version, scale version and the scale's MAC address. It can be passed as
 * a Parcelable. The write and read sides use one fixed field order, with the two strings at the
 * ends and the three ints in between.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于升级固件的设备信息
 */
public class WspOTAInfo implements Parcelable {
    /**
     * 内部识别码
     */
    private String internal_model;
    /**
     * 硬件型号
     */
    private int hardware_model;
    /**
     * 当前固件版本
     */
    private int current_firmware_version;
    /**
     * 秤端版本
     */
    private int scaleVersion;
    /**
     * 称mac地址
     */
    private String mac;

    public String getInternal_model() {
        return internal_model;
    }

    public void setInternal_model(String internal_model) {
        this.internal_model = internal_model;
    }

    public int getHardware_model() {
        return hardware_model;
    }

    public void setHardware_model(int hardware_model) {
        this.hardware_model = hardware_model;
    }

    public int getCurrent_firmware_version() {
        return current_firmware_version;
    }

    public void setCurrent_firmware_version(int current_firmware_version) {
        this.current_firmware_version = current_firmware_version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public WspOTAInfo() {
    }

    @Override
    public String toString() {
        return "WspOTAInfo{" +
                "internal_model='" + internal_model + '\'' +
                ", hardware_model=" + hardware_model +
                ", current_firmware_version=" + current_firmware_version +
                ", scaleVersion=" + scaleVersion +
                ", mac='" + mac + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is internal_model, hardware_model, current_firmware_version, scaleVersion, mac.
     * Because the three ints share a type, a reordering would not fail but would swap version
     * numbers silently.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.internal_model);
        dest.writeInt(this.hardware_model);
        dest.writeInt(this.current_firmware_version);
        dest.writeInt(this.scaleVersion);
        dest.writeString(this.mac);
    }

    /**
     * Mirrors writeToParcel field for field. Strings may come back null if they were null when
     * written.
     */
    protected WspOTAInfo(Parcel in) {
        this.internal_model = in.readString();
        this.hardware_model = in.readInt();
        this.current_firmware_version = in.readInt();
        this.scaleVersion = in.readInt();
        this.mac = in.readString();
    }

    /**
     * Lets Android recreate WspOTAInfo objects and arrays from parcel data.
     */
    public static final Creator<WspOTAInfo> CREATOR = new Creator<WspOTAInfo>() {
        @Override
        public WspOTAInfo createFromParcel(Parcel source) {
            return new WspOTAInfo(source);
        }

        @Override
        public WspOTAInfo[] newArray(int size) {
            return new WspOTAInfo[size];
        }
    };
}

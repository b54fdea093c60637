/*
 * Holds five int readings about a scale (category, unit, Bluetooth version, firmware version and
 * broadcast device type), set through plain setters and carried between Android components as a
 * Parcelable. writeToParcel writes the five ints in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR builds each copy through that constructor. A field
 * added later must be written and read at the same position on both sides.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秤的实时信息: 类别, 单位, 蓝牙和固件版本, 广播秤设备类型
 */
public class ScaleInfo implements Parcelable {
    private int scaleCategory;
    private int scaleUnit;
    private int bleVersion;
    private int scaleVersion;
    private int broadCastDeviceType;

    /**
     * A new instance has all five values at zero until they are set.
     */
    public ScaleInfo() {
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public int getBroadCastDeviceType() {
        return broadCastDeviceType;
    }

    public void setBroadCastDeviceType(int broadCastDeviceType) {
        this.broadCastDeviceType = broadCastDeviceType;
    }

    /**
     * Reads must follow the exact order of writeToParcel; swapping two lines would put, say, the
     * unit value into the category with no error.
     */
    protected ScaleInfo(Parcel in) {
        scaleCategory = in.readInt();
        scaleUnit = in.readInt();
        bleVersion = in.readInt();
        scaleVersion = in.readInt();
        broadCastDeviceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scaleCategory);
        dest.writeInt(scaleUnit);
        dest.writeInt(bleVersion);
        dest.writeInt(scaleVersion);
        dest.writeInt(broadCastDeviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScaleInfo> CREATOR = new Creator<ScaleInfo>() {
        @Override
        public ScaleInfo createFromParcel(Parcel source) {
            return new ScaleInfo(source);
        }

        @Override
        public ScaleInfo[] newArray(int size) {
            return new ScaleInfo[size];
        }
    };
}

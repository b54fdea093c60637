/*
 * Holds the device values a band reports as plain integers: BLE version, firmware version,
 * battery, company code and a type code. It carries them between Android components through
 * Parcel. writeToParcel and the Parcel constructor must keep the same five-field order, because
 * Parcel stores values by position rather than by name. The framework uses CREATOR to rebuild an
 * instance.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息
 */
public class WristInfo implements Parcelable {

    private int bleVersion;
    private int firmwareVersion;
    private int batteryInfo;
    private int companyCode;
    private int wristType;

    public int getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(int batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * getCode and setCode are the only accessors for the wristType field, which toString prints
     * under its field name.
     */
    public int getCode() {
        return wristType;
    }

    public void setCode(int wristType) {
        this.wristType = wristType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is read back by the constructor below: bleVersion, firmwareVersion,
        // batteryInfo, companyCode, wristType. Inserting or moving a field means changing both
        // places.
        dest.writeInt(this.bleVersion);
        dest.writeInt(this.firmwareVersion);
        dest.writeInt(this.batteryInfo);
        dest.writeInt(this.companyCode);
        dest.writeInt(this.wristType);
    }

    public WristInfo() {
    }

    /**
     * Reads the fields in the exact sequence writeToParcel wrote them; a mismatch would shift
     * values into the wrong fields without any error.
     */
    protected WristInfo(Parcel in) {
        this.bleVersion = in.readInt();
        this.firmwareVersion = in.readInt();
        this.batteryInfo = in.readInt();
        this.companyCode = in.readInt();
        this.wristType = in.readInt();
    }

    public static final Creator<WristInfo> CREATOR = new Creator<WristInfo>() {
        @Override
        public WristInfo createFromParcel(Parcel source) {
            return new WristInfo(source);
        }

        @Override
        public WristInfo[] newArray(int size) {
            return new WristInfo[size];
        }
    };

    @Override
    public String toString() {
        return "WristInfo{" +
                "bleVersion=" + bleVersion +
                ", firmwareVersion=" + firmwareVersion +
                ", batteryInfo=" + batteryInfo +
                ", companyCode=" + companyCode +
                ", wristType=" + wristType +
                '}';
    }
}

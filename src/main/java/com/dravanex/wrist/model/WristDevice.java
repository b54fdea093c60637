/*
 * Describes one band seen over BLE by its MAC address, BLE name and internal model string, and
 * passes it between Android components as a Parcelable.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WristDevice implements Parcelable {
    /**
     * Held as given; no format check is made here.
     */
    private String mac;
    private String bleName;
    private String internalModel; // 内部Model
    private int version;

    public WristDevice() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in the order mac, BLE name, internal model, and the Parcel
        // constructor reads them back in that same order.
        dest.writeString(this.mac);
        dest.writeString(this.bleName);
        dest.writeString(this.internalModel);
    }

    protected WristDevice(Parcel in) {
        this.mac = in.readString();
        this.bleName = in.readString();
        this.internalModel = in.readString();
    }

    public static final Creator<WristDevice> CREATOR = new Creator<WristDevice>() {
        @Override
        public WristDevice createFromParcel(Parcel source) {
            return new WristDevice(source);
        }

        @Override
        public WristDevice[] newArray(int size) {
            return new WristDevice[size];
        }
    };
}

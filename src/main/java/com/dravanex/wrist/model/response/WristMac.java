/*
 * Carries the wrist's MAC address as a Parcelable response. The base class's fields are written
 * first and then the mac string, so the Parcel constructor below must read them back in that same
 * order.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手环MAC地址, answered to fetchWristMac.
 */
public class WristMac extends BaseResponseData {
    private String mac;

    public WristMac() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "WristMac{"
                + "mac=" + mac
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mac);
    }

    /**
     * Reads the base fields through super(in) before mac, mirroring writeToParcel. Reordering
     * either side would shift every later value.
     */
    protected WristMac(Parcel in) {
        super(in);
        this.mac = in.readString();
    }

    public static final Parcelable.Creator<WristMac> CREATOR = new Parcelable.Creator<WristMac>() {
        @Override
        public WristMac createFromParcel(Parcel source) {
            return new WristMac(source);
        }

        @Override
        public WristMac[] newArray(int size) {
            return new WristMac[size];
        }
    };
}

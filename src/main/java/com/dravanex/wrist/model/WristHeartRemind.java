/*
 * Holds a heart-rate reminder switch and heart-rate value and turns them into a two-byte payload.
 * Setters return this so calls can be chained.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristHeartRemind implements Parcelable {
    private boolean enable; // 是否开启
    /**
     * Starts at 0, so a fresh instance yields aa 00 from getHeartRemindCmd.
     */
    private int heartRateValue;

    public WristHeartRemind() {

    }

    public boolean isEnable() {
        return enable;
    }

    public WristHeartRemind setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public int getHeartRateValue() {
        return heartRateValue;
    }

    public WristHeartRemind setHeartRateValue(int heartRateValue) {
        this.heartRateValue = heartRateValue;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag byte first, then the value; the Parcel constructor reads them back in the same
        // order.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.heartRateValue);
    }

    protected WristHeartRemind(Parcel in) {
        this.enable = in.readByte() != 0;
        this.heartRateValue = in.readInt();
    }

    public static final Creator<WristHeartRemind> CREATOR = new Creator<WristHeartRemind>() {
        @Override
        public WristHeartRemind createFromParcel(Parcel source) {
            return new WristHeartRemind(source);
        }

        @Override
        public WristHeartRemind[] newArray(int size) {
            return new WristHeartRemind[size];
        }
    };

    /**
     * The first byte is 0x88 when enabled and 0xaa when not; the second is the value's low 8 bits,
     * so 120 is sent as 0x78.
     */
    public ArrayList<Byte> getHeartRemindCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) (enable ? 0x88 : 0xaa));
        cmd.add((byte) heartRateValue);
        return cmd;
    }
}

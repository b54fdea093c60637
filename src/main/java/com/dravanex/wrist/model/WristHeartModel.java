/*
 * Holds the heart-rate measuring mode and interval and turns them into a two-byte payload. Setters
 * return this so calls can be chained.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristHeartModel implements Parcelable {
    private boolean isAuto;
    /**
     * Defaults to 6 and is sent as-is by getHeartModelCmd, so a fresh instance yields aa 06.
     */
    private int heartInterval = 6;

    public WristHeartModel() {

    }

    public boolean isAuto() {
        return isAuto;
    }

    public WristHeartModel setAuto(boolean auto) {
        isAuto = auto;
        return this;
    }

    public int getHeartInterval() {
        return heartInterval;
    }

    public WristHeartModel setHeartInterval(int heartInterval) {
        this.heartInterval = heartInterval;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the flag byte first, then the interval, in this same order.
        dest.writeByte(this.isAuto ? (byte) 1 : (byte) 0);
        dest.writeInt(this.heartInterval);
    }

    protected WristHeartModel(Parcel in) {
        this.isAuto = in.readByte() != 0;
        this.heartInterval = in.readInt();
    }

    public static final Creator<WristHeartModel> CREATOR = new Creator<WristHeartModel>() {
        @Override
        public WristHeartModel createFromParcel(Parcel source) {
            return new WristHeartModel(source);
        }

        @Override
        public WristHeartModel[] newArray(int size) {
            return new WristHeartModel[size];
        }
    };

    /**
     * The first byte is 0x88 when auto is on and 0xaa when off; the second is the interval's low 8
     * bits.
     */
    public ArrayList<Byte> getHeartModelCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) (isAuto ? 0x88 : 0xaa));
        cmd.add((byte) heartInterval);
        return cmd;
    }
}

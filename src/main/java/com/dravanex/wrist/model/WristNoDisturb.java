/*
 * Holds a quiet-period switch with its start and end times, packs them into the five-byte setting
 * built by getDisturbCmd, and moves between Android components as a Parcelable. The fields are
 * filled through plain setters with no range checks, so getDisturbCmd sends whatever values were
 * stored.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 勿扰时段: the wrist keeps quiet between start and end.
 */
public class WristNoDisturb implements Parcelable {
    /**
     * False by default, so a fresh instance encodes as off (0x55) with all times 0.
     */
    private boolean enable;
    /**
     * Hours and minutes are plain ints; nothing limits them to 0..23 or 0..59.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public WristNoDisturb() {
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * Switch byte (0xAA on, 0x55 off), then start hour, start minute, end hour, end minute.
     */
    public ArrayList<Byte> getDisturbCmd() {
        // A new list is built on each call, so changes to it never reach this object.
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) (enable ? 0xAA : 0x55));
        // Each time is cut to its low byte, e.g. an hour of 256 goes out as 0.
        cmd.add((byte) startHour);
        cmd.add((byte) startMinute);
        cmd.add((byte) endHour);
        cmd.add((byte) endMinute);
        return cmd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // enable goes as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // Times go as full ints in this order, which the Parcel constructor reads back in the same
        // order.
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
    }

    protected WristNoDisturb(Parcel in) {
        this.enable = in.readByte() != 0;
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
    }

    public static final Creator<WristNoDisturb> CREATOR = new Creator<WristNoDisturb>() {
        @Override
        public WristNoDisturb createFromParcel(Parcel source) {
            return new WristNoDisturb(source);
        }

        @Override
        public WristNoDisturb[] newArray(int size) {
            return new WristNoDisturb[size];
        }
    };
}

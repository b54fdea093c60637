/*
 * Holds a sedentary-reminder schedule and encodes it as the 8-byte payload sent to the band. The
 * schedule is an on/off switch, an interval, start and end times and a week mask. The setters fill
 * the fields, getSedentaryCmd packs them, and Parcel support carries the same values between
 * components in a fixed order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristSedentary implements Parcelable {

    private boolean enable;//久坐开启
    private int timeSpace;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int weekFlag;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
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

    public int getWeekFlag() {
        return weekFlag;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "WristSedentary{" +
                "enable=" + enable +
                ", timeSpace=" + timeSpace +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", weekFlag=" + weekFlag +
                '}';
    }

    /**
     * Byte layout: start hour, start minute, end hour, end minute, interval low byte, interval
     * high byte, week/enable byte and a trailing zero. Each hour and minute is cast to a byte, so
     * only its low 8 bits are kept.
     */
    public ArrayList<Byte> getSedentaryCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) (startHour));
        cmd.add((byte) (startMinute));
        cmd.add((byte) (endHour));
        cmd.add((byte) (endMinute));
        // The interval is split low byte first, and only its low 16 bits reach the device. For
        // timeSpace 300 (0x012C) the bytes are 0x2C, then 0x01.
        cmd.add((byte) (timeSpace & 0x00FF));
        cmd.add((byte) (timeSpace >> 8));
        // The enable switch is added to weekFlag as bit 0, so this byte is a clean flag only when
        // weekFlag keeps that bit clear. For weekFlag 0x7E the byte is 0x7F with enable true and
        // 0x7E with enable false.
        cmd.add((byte) (weekFlag + (enable ? 0x01 : 0x00)));
        cmd.add((byte) 0);
        return cmd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor below. enable travels as one byte and is read
        // back as true for any non-zero value.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.timeSpace);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeInt(this.weekFlag);
    }

    public WristSedentary() {
    }

    protected WristSedentary(Parcel in) {
        this.enable = in.readByte() != 0;
        this.timeSpace = in.readInt();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.weekFlag = in.readInt();
    }

    public static final Parcelable.Creator<WristSedentary> CREATOR = new Parcelable.Creator<WristSedentary>() {
        @Override
        public WristSedentary createFromParcel(Parcel source) {
            return new WristSedentary(source);
        }

        @Override
        public WristSedentary[] newArray(int size) {
            return new WristSedentary[size];
        }
    };
}

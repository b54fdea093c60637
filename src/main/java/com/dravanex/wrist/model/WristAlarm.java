/*
 * Holds one wrist alarm (slot number, on/off switch, hour, minute, weekday bits) and turns it into
 * the seven-byte payload sent to the band. getAlarmCmd reads the fields as they are when it is
 * called, so all setters should run before it. The object also moves between Android components as
 * a Parcelable, where writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristAlarm implements Parcelable {
    private int numFlag; // 闹钟编号
    private boolean enable; // 闹钟开启闭关

    private int hour;
    private int minute;

    private int weekFlag;

    public WristAlarm() {
    }

    public int getNumFlag() {
        return numFlag;
    }

    public void setNumFlag(int numFlag) {
        this.numFlag = numFlag;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeekFlag() {
        return weekFlag;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    @Override
    public String toString() {
        return "WristAlarm{" +
                "numFlag=" + numFlag +
                ", enable=" + enable +
                ", hour=" + hour +
                ", minute=" + minute +
                ", weekFlag=" + weekFlag +
                '}';
    }

    /**
     * Byte layout: slot number, the fixed 0x55 and 0x00, hour, minute, weekday bits with the
     * switch in bit 0, then a trailing 0x00. Each value is cast to a byte, so only its low 8 bits
     * are sent. Example: the default weekFlag 0xfe with enable true gives 0xfe + 1 = 0xff;
     * disabled it stays 0xfe. The addition only lands in bit 0 when weekFlag keeps that bit clear.
     */
    public ArrayList<Byte> getAlarmCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) numFlag);
        cmd.add((byte) 0x55);
        cmd.add((byte) 0x00);

        cmd.add((byte) hour);
        cmd.add((byte) minute);

        // 最低位为开关标志
        cmd.add((byte) (weekFlag + (enable ? 1 : 0)));
        cmd.add((byte) 0x00);
        return cmd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numFlag);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.weekFlag);
    }

    protected WristAlarm(Parcel in) {
        this.numFlag = in.readInt();
        this.enable = in.readByte() != 0;
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.weekFlag = in.readInt();
    }

    public static final Creator<WristAlarm> CREATOR = new Creator<WristAlarm>() {
        @Override
        public WristAlarm createFromParcel(Parcel source) {
            return new WristAlarm(source);
        }

        @Override
        public WristAlarm[] newArray(int size) {
            return new WristAlarm[size];
        }
    };

    /**
     * Factory for a disabled alarm in slot 0 at 08:00; weekFlag 0xfe leaves bit 0 clear, keeping
     * that bit free for the switch in getAlarmCmd.
     */
    public static WristAlarm defaultWristAlarm() {
        WristAlarm alarm = new WristAlarm();
        alarm.setHour(8);
        alarm.setMinute(0);
        alarm.setNumFlag(0);
        alarm.setEnable(false);
        alarm.setWeekFlag(0xfe);
        return alarm;
    }
}

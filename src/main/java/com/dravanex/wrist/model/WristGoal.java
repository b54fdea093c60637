/*
 * Holds a daily sport goal and sleep goal and packs them into the eight-byte goal payload for the
 * band. getGoalCmd reads the fields at call time; the sleep goal is kept in minutes and split into
 * hours and minutes only there. The Parcelable methods carry the four ints in a fixed order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;

public class WristGoal implements Parcelable {
    private int sportType;
    private int sportGoal;

    private int sleepType;
    private int sleepGoal; // 分钟
    
    public WristGoal() {
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getSportGoal() {
        return sportGoal;
    }

    public void setSportGoal(int sportGoal) {
        this.sportGoal = sportGoal;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getSleepGoal() {
        return sleepGoal;
    }

    public void setSleepGoal(int sleepGoal) {
        this.sleepGoal = sleepGoal;
    }

    @Override
    public String toString() {
        return "WristGoal{" +
                "sportType=" + sportType +
                ", sportGoal=" + sportGoal +
                ", sleepType=" + sleepType +
                ", sleepGoal=" + sleepGoal +
                '}';
    }

    /**
     * Layout: sport type, the sport goal as four bytes, sleep type, sleep hours, sleep minutes.
     */
    public ArrayList<Byte> getGoalCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) sportType);

        // The four bytes from int2Bytes go out in reverse of the array's order, last element
        // first.
        byte[] bytes = ConvertUtils.int2Bytes(sportGoal, 4);
        cmd.add(bytes[3]);
        cmd.add(bytes[2]);
        cmd.add(bytes[1]);
        cmd.add(bytes[0]);

        cmd.add((byte) sleepType);

        // 睡眠目标拆成小时和分钟
        int i = sleepGoal / 60;
        // Example: a 450-minute goal gives 450 / 60 = 7 hours and 450 % 60 = 30 minutes. The hour
        // byte keeps only its low 8 bits.
        int j = sleepGoal % 60;
        cmd.add((byte) i);
        cmd.add((byte) j);
        return cmd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as sport type, sport goal, sleep type, sleep goal; the Parcel constructor reads
        // them in this same order.
        dest.writeInt(this.sportType);
        dest.writeInt(this.sportGoal);
        dest.writeInt(this.sleepType);
        dest.writeInt(this.sleepGoal);
    }

    protected WristGoal(Parcel in) {
        this.sportType = in.readInt();
        this.sportGoal = in.readInt();
        this.sleepType = in.readInt();
        this.sleepGoal = in.readInt();
    }

    public static final Creator<WristGoal> CREATOR = new Creator<WristGoal>() {
        @Override
        public WristGoal createFromParcel(Parcel source) {
            return new WristGoal(source);
        }

        @Override
        public WristGoal[] newArray(int size) {
            return new WristGoal[size];
        }
    };
}

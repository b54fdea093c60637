/*
 * Describes one workout and encodes it as the byte payload for the band: type, steps, calories,
 * distance, elapsed time, pace and heart rate. Setters return the instance so values can be
 * chained, as in new WristSport().setStep(5000).setCalories(200). getWristSportCmd builds the
 * device bytes. writeToParcel and the Parcel constructor copy all ten fields, including sportType,
 * in one shared order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristSport implements Parcelable {

    /**
     * sportType is carried through Parcel but is not part of the byte payload built by
     * getWristSportCmd.
     */
    private int sportType;
    private int step;
    private int calories;
    private int distance;
    private int sportTimeHours;
    private int sportTimeMinutes;
    private int sportTimeSeconds;
    private int minkmMinutes;
    private int minkmSeconds;
    private int heartRate;

    public int getStep() {
        return step;
    }

    public WristSport setStep(int step) {
        this.step = step;
        return this;
    }

    public int getCalories() {
        return calories;
    }

    public WristSport setCalories(int calories) {
        this.calories = calories;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public WristSport setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public int getSportTimeHours() {
        return sportTimeHours;
    }

    public WristSport setSportTimeHours(int sportTimeHours) {
        this.sportTimeHours = sportTimeHours;
        return this;
    }

    public int getSportTimeMinutes() {
        return sportTimeMinutes;
    }

    public WristSport setSportTimeMinutes(int sportTimeMinutes) {
        this.sportTimeMinutes = sportTimeMinutes;
        return this;
    }

    public int getSportTimeSeconds() {
        return sportTimeSeconds;
    }

    public WristSport setSportTimeSeconds(int sportTimeSeconds) {
        this.sportTimeSeconds = sportTimeSeconds;
        return this;
    }

    public int getMinkmMinutes() {
        return minkmMinutes;
    }

    public WristSport setMinkmMinutes(int minkmMinutes) {
        this.minkmMinutes = minkmMinutes;
        return this;
    }

    public int getMinkmSeconds() {
        return minkmSeconds;
    }

    public WristSport setMinkmSeconds(int minkmSeconds) {
        this.minkmSeconds = minkmSeconds;
        return this;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public WristSport setHeartRate(int heartRate) {
        this.heartRate = heartRate;
        return this;
    }

    public int getSportType() {
        return sportType;
    }

    public WristSport setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    public WristSport() {
    }

    //步数、卡路里、距离各占3字节（低位在前），其余各占1字节
    public ArrayList<Byte> getWristSportCmd() {
        // Returns a new 15-byte list on each call: nine bytes for the three counters, then hours,
        // minutes, seconds, pace minutes, pace seconds and heart rate.
        ArrayList<Byte> cmd = new ArrayList<>();
        // Masking with 0x00FF after each shift picks one byte at a time, and any bits above the
        // 24th are dropped. Step 70000 (0x011170) becomes 0x70, 0x11, 0x01.
        cmd.add((byte) (step & 0x00FF));
        cmd.add((byte) ((step >> 8) & 0x00FF));
        cmd.add((byte) ((step >> 16) & 0x00FF));
        cmd.add((byte) (calories & 0x00FF));
        cmd.add((byte) ((calories >> 8) & 0x00FF));
        cmd.add((byte) ((calories >> 16) & 0x00FF));
        cmd.add((byte) (distance & 0x00FF));
        cmd.add((byte) ((distance >> 8) & 0x00FF));
        cmd.add((byte) ((distance >> 16) & 0x00FF));
        // The single-byte fields keep only their low 8 bits, so values above 255 wrap; a heart
        // rate of 260 would be sent as 4.
        cmd.add((byte) sportTimeHours);
        cmd.add((byte) sportTimeMinutes);
        cmd.add((byte) sportTimeSeconds);
        // Pace is sent as the given minutes and seconds per kilometre, with no normalising. A pace
        // of 5:30 goes out as 5, then 30, and seconds of 60 or more are passed through unchanged.
        cmd.add((byte) minkmMinutes);
        cmd.add((byte) minkmSeconds);
        cmd.add((byte) heartRate);
        return cmd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor, which reads the same ten ints back by position.
        dest.writeInt(this.sportType);
        dest.writeInt(this.step);
        dest.writeInt(this.calories);
        dest.writeInt(this.distance);
        dest.writeInt(this.sportTimeHours);
        dest.writeInt(this.sportTimeMinutes);
        dest.writeInt(this.sportTimeSeconds);
        dest.writeInt(this.minkmMinutes);
        dest.writeInt(this.minkmSeconds);
        dest.writeInt(this.heartRate);
    }

    protected WristSport(Parcel in) {
        this.sportType = in.readInt();
        this.step = in.readInt();
        this.calories = in.readInt();
        this.distance = in.readInt();
        this.sportTimeHours = in.readInt();
        this.sportTimeMinutes = in.readInt();
        this.sportTimeSeconds = in.readInt();
        this.minkmMinutes = in.readInt();
        this.minkmSeconds = in.readInt();
        this.heartRate = in.readInt();
    }

    public static final Creator<WristSport> CREATOR = new Creator<WristSport>() {
        @Override
        public WristSport createFromParcel(Parcel source) {
            return new WristSport(source);
        }

        @Override
        public WristSport[] newArray(int size) {
            return new WristSport[size];
        }
    };
}

/*
 * Holds one sport session as ten int fields and passes it between components as a Parcelable. The
 * duration and the per-kilometre pace are each kept as separate parts rather than as one number.
 * Nothing here checks ranges, so any int the setters receive is parcelled as it is. writeToParcel
 * and the Parcel constructor share one fixed field order, and CREATOR builds instances through
 * that constructor.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运动结束数据: one finished sport session as the wrist reports it.
 */
public class WristSportData implements Parcelable {
    /**
     * Kept as a raw int; this class maps it to no named sport kinds.
     */
    private int sportType;
    private int step;
    private int calories;
    private int distance;
    /**
     * The duration is split across this field and the next two. No combined total is stored, so a
     * caller that needs one must add the parts up itself.
     */
    private int sportTimeHours;
    private int sportTimeMinutes;
    private int sportTimeSeconds;
    /** 每公里分钟 */
    private int minkmMinutes;
    /** 每公里秒 */
    private int minkmSeconds;
    private int heartRate;

    /**
     * All ten fields start at 0 until they are set.
     */
    public WristSportData() {
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSportTimeHours() {
        return sportTimeHours;
    }

    public void setSportTimeHours(int sportTimeHours) {
        this.sportTimeHours = sportTimeHours;
    }

    public int getSportTimeMinutes() {
        return sportTimeMinutes;
    }

    public void setSportTimeMinutes(int sportTimeMinutes) {
        this.sportTimeMinutes = sportTimeMinutes;
    }

    public int getSportTimeSeconds() {
        return sportTimeSeconds;
    }

    public void setSportTimeSeconds(int sportTimeSeconds) {
        this.sportTimeSeconds = sportTimeSeconds;
    }

    public int getMinkmMinutes() {
        return minkmMinutes;
    }

    public void setMinkmMinutes(int minkmMinutes) {
        this.minkmMinutes = minkmMinutes;
    }

    public int getMinkmSeconds() {
        return minkmSeconds;
    }

    public void setMinkmSeconds(int minkmSeconds) {
        this.minkmSeconds = minkmSeconds;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "WristSportData{"
                + "sportType=" + sportType
                + ", step=" + step
                + ", calories=" + calories
                + ", distance=" + distance
                + ", sportTimeHours=" + sportTimeHours
                + ", sportTimeMinutes=" + sportTimeMinutes
                + ", sportTimeSeconds=" + sportTimeSeconds
                + ", minkmMinutes=" + minkmMinutes
                + ", minkmSeconds=" + minkmSeconds
                + ", heartRate=" + heartRate
                + "}";
    }

    /**
     * Returns 0 since the parcel holds only ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten ints go out in this exact order. The Parcel constructor reads them back by position
        // only, so a new field must be added at the same spot in both methods or every later value
        // shifts.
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

    /**
     * Must mirror writeToParcel field for field. A mismatch raises no error and only yields wrong
     * numbers, such as step read into sportType.
     */
    protected WristSportData(Parcel in) {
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

    public static final Parcelable.Creator<WristSportData> CREATOR = new Parcelable.Creator<WristSportData>() {
        @Override
        public WristSportData createFromParcel(Parcel source) {
            return new WristSportData(source);
        }

        // Gives Parcel's typed-array reads an array of the requested size; its slots start null.
        @Override
        public WristSportData[] newArray(int size) {
            return new WristSportData[size];
        }
    };
}

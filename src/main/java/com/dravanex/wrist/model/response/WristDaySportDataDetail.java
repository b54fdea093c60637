/*
 * Holds one day's sport summary: steps, calories, distance, duration, pace per kilometre split
 * into minutes and seconds, maximum, minimum and average heart rate, and start and end times.
 * Every setter returns this, so a detail can be filled in one chain. writeToParcel and the Parcel
 * constructor move the eleven fields in one fixed order.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回单天数据结构
 */
public class WristDaySportDataDetail implements Parcelable {
    /**
     * 运动步数
     */
    private int step;
    /**
     * 运动卡路里
     */
    private int calories;
    /**
     * 运动距离
     */
    private int distance;
    /**
     * 运动时间
     */
    private int sportTime;
    /**
     * 每公里消耗的分钟数
     */
    private int minkmMinutes;
    /**
     * 每公里消耗的秒数
     */
    private int minkmSeconds;
    /**
     * 最大心率
     */
    private int maxRate;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 最小心率
     */
    private int minHeartRate;
    /**
     * 平均心率
     */
    private int aveHeartRate;

    public int getStep() {
        return step;
    }

    public WristDaySportDataDetail setStep(int step) {
        this.step = step;
        return this;
    }

    public int getCalories() {
        return calories;
    }

    public WristDaySportDataDetail setCalories(int calories) {
        this.calories = calories;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public WristDaySportDataDetail setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public int getSportTime() {
        return sportTime;
    }

    public WristDaySportDataDetail setSportTime(int sportTime) {
        this.sportTime = sportTime;
        return this;
    }

    public int getMinkmMinutes() {
        return minkmMinutes;
    }

    /**
     * Pace is kept as two ints; a pace of 5 minutes 30 seconds per kilometre would be set as
     * minkmMinutes 5 and minkmSeconds 30.
     */
    public WristDaySportDataDetail setMinkmMinutes(int minkmMinutes) {
        this.minkmMinutes = minkmMinutes;
        return this;
    }

    public int getMinkmSeconds() {
        return minkmSeconds;
    }

    public WristDaySportDataDetail setMinkmSeconds(int minkmSeconds) {
        this.minkmSeconds = minkmSeconds;
        return this;
    }

    public int getMaxRate() {
        return maxRate;
    }

    /**
     * 设置最大心率
     *
     * @param maxRate
     * @return
     */
    public WristDaySportDataDetail setMaxRate(int maxRate) {
        this.maxRate = maxRate;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置开始时间
     *
     * @param startTime
     * @return
     */
    public WristDaySportDataDetail setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * 设置结束时间
     *
     * @param endTime
     * @return
     */
    public WristDaySportDataDetail setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Leaves all eleven fields at 0 until the setters fill them.
     */
    public WristDaySportDataDetail() {
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    /**
     * 设置最小心率
     *
     * @param minHeartRate
     * @return
     */
    public WristDaySportDataDetail setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
        return this;
    }

    public int getAveHeartRate() {
        return aveHeartRate;
    }

    /**
     * 设置平均心率
     *
     * @param aveHeartRate
     * @return
     */
    public WristDaySportDataDetail setAveHeartRate(int aveHeartRate) {
        this.aveHeartRate = aveHeartRate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fixed: seven ints, then the two long times, then the minimum and
        // average heart rates. The Parcel constructor must read the same sequence.
        dest.writeInt(this.step);
        dest.writeInt(this.calories);
        dest.writeInt(this.distance);
        dest.writeInt(this.sportTime);
        dest.writeInt(this.minkmMinutes);
        dest.writeInt(this.minkmSeconds);
        dest.writeInt(this.maxRate);
        // The times are written as longs, so each takes eight bytes; reading one of them with
        // readInt would shift every later field.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // Minimum and average heart rate come after the times rather than next to the maximum, and
        // the reader mirrors this placement.
        dest.writeInt(this.minHeartRate);
        dest.writeInt(this.aveHeartRate);
    }

    protected WristDaySportDataDetail(Parcel in) {
        // Reads back in exactly the write order; a new field must be appended to both methods at
        // the same position.
        this.step = in.readInt();
        this.calories = in.readInt();
        this.distance = in.readInt();
        this.sportTime = in.readInt();
        this.minkmMinutes = in.readInt();
        this.minkmSeconds = in.readInt();
        this.maxRate = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.minHeartRate = in.readInt();
        this.aveHeartRate = in.readInt();
    }

    /**
     * Lets a Parcel rebuild this detail through the protected constructor; newArray sizes the
     * arrays used for typed array reads.
     */
    public static final Creator<WristDaySportDataDetail> CREATOR = new Creator<WristDaySportDataDetail>() {
        @Override
        public WristDaySportDataDetail createFromParcel(Parcel source) {
            return new WristDaySportDataDetail(source);
        }

        @Override
        public WristDaySportDataDetail[] newArray(int size) {
            return new WristDaySportDataDetail[size];
        }
    };
}

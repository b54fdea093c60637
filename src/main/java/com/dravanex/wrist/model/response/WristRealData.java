/*
 * Holds six running totals as longs and passes them between components as a Parcelable.
 * writeToParcel and the Parcel constructor both go step, calories, distance, active time, heart
 * rate, sleep. CREATOR rebuilds an instance through that constructor, so the two lists must change
 * together.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实时数据: the wrist's running totals for today, read from the 0x02 0xA0 packet.
 */
public class WristRealData implements Parcelable {
    /** 步数 */
    private long curStep;
    /** 卡路里 */
    private long curCalories;
    /** 距离 */
    private long curDistance;
    /** 活动时间 */
    private long curActiveTime;
    /** 当前心率 */
    private long curHeart;
    /** 睡眠时长 */
    private long curSleep;

    /**
     * Leaves every total at 0 until the setters fill them in.
     */
    public WristRealData() {
    }

    public long getCurStep() {
        return curStep;
    }

    public void setCurStep(long curStep) {
        this.curStep = curStep;
    }

    public long getCurCalories() {
        return curCalories;
    }

    public void setCurCalories(long curCalories) {
        this.curCalories = curCalories;
    }

    public long getCurDistance() {
        return curDistance;
    }

    public void setCurDistance(long curDistance) {
        this.curDistance = curDistance;
    }

    public long getCurActiveTime() {
        return curActiveTime;
    }

    public void setCurActiveTime(long curActiveTime) {
        this.curActiveTime = curActiveTime;
    }

    public long getCurHeart() {
        return curHeart;
    }

    public void setCurHeart(long curHeart) {
        this.curHeart = curHeart;
    }

    public long getCurSleep() {
        return curSleep;
    }

    public void setCurSleep(long curSleep) {
        this.curSleep = curSleep;
    }

    @Override
    public String toString() {
        return "WristRealData{"
                + "curStep=" + curStep
                + ", curCalories=" + curCalories
                + ", curDistance=" + curDistance
                + ", curActiveTime=" + curActiveTime
                + ", curHeart=" + curHeart
                + ", curSleep=" + curSleep
                + "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because only primitive longs are written, and there are no file descriptors
        // among them.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each long is written in field-declaration order. The Parcel constructor reads them back
        // by position with no tags, so an added field must go at the same position in both
        // methods.
        dest.writeLong(this.curStep);
        dest.writeLong(this.curCalories);
        dest.writeLong(this.curDistance);
        dest.writeLong(this.curActiveTime);
        dest.writeLong(this.curHeart);
        dest.writeLong(this.curSleep);
    }

    /**
     * Rebuilds from a parcel made by writeToParcel. Reading out of order gives no error, only
     * swapped values, such as calories landing in curStep.
     */
    protected WristRealData(Parcel in) {
        this.curStep = in.readLong();
        this.curCalories = in.readLong();
        this.curDistance = in.readLong();
        this.curActiveTime = in.readLong();
        this.curHeart = in.readLong();
        this.curSleep = in.readLong();
    }

    public static final Parcelable.Creator<WristRealData> CREATOR = new Parcelable.Creator<WristRealData>() {
        @Override
        public WristRealData createFromParcel(Parcel source) {
            return new WristRealData(source);
        }

        @Override
        public WristRealData[] newArray(int size) {
            return new WristRealData[size];
        }
    };
}

/*
 * Holds one day's point on a plan: its date and day index, measured weight and body fat, calorie
 * totals, status flags, and the targets and weight band for that day. It is Parcelable:
 * writeToParcel writes every field in declaration order, the private constructor reads them back
 * in the same order, and the date travels as epoch milliseconds.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 记录每一天的摘要
 */
public class PlanDayRecord implements Parcelable {

    public Date date;

    /**
     * 以天为单位的时间轴坐标, 以开始日期计算为周期内天数
     */
    public int day;

    /**
     * 体重数据
     */
    public float weight;

    /**
     * 体脂率
     */
    public float bodyFat;

    public int intakeCalories;

    public int burnCalories;

    public boolean completed;

    public boolean reviewed;

    /**
     * 计划内体重目标值
     */
    public float targetWeight;

    /**
     * 目标体脂率
     */
    public float targetBodyFat;

    /**
     * 目标肌肉率
     */
    public float targetMuscle;

    /**
     * 热量平衡
     */
    public float targetCalories;

    /**
     * 目标体重下限
     */
    public float minWeight;

    /**
     * 目标体重上限
     */
    public float maxWeight;

    public PlanDayRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is sent as -1, so a Date of exactly -1 milliseconds also reads back as null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeInt(this.day);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.bodyFat);
        dest.writeInt(this.intakeCalories);
        dest.writeInt(this.burnCalories);
        // Each boolean goes as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reviewed ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.targetWeight);
        dest.writeFloat(this.targetBodyFat);
        dest.writeFloat(this.targetMuscle);
        dest.writeFloat(this.targetCalories);
        dest.writeFloat(this.minWeight);
        dest.writeFloat(this.maxWeight);

    }

    /**
     * Reads must follow writeToParcel step for step: fourteen values, in the order long, int, two
     * floats, two ints, two bytes, then six floats. One skipped or reordered read shifts every
     * later field.
     */
    private PlanDayRecord(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.day = in.readInt();
        this.weight = in.readFloat();
        this.bodyFat = in.readFloat();
        this.intakeCalories = in.readInt();
        this.burnCalories = in.readInt();
        this.completed = in.readByte() != 0;
        this.reviewed = in.readByte() != 0;
        this.targetWeight = in.readFloat();
        this.targetBodyFat = in.readFloat();
        this.targetMuscle = in.readFloat();
        this.targetCalories = in.readFloat();
        this.minWeight = in.readFloat();
        this.maxWeight = in.readFloat();

    }

    /**
     * Lets Parcel rebuild records, including through readList when PlanSummary restores its
     * dayRecords.
     */
    public static final Creator<PlanDayRecord> CREATOR = new Creator<PlanDayRecord>() {
        @Override
        public PlanDayRecord createFromParcel(Parcel source) {
            return new PlanDayRecord(source);
        }

        @Override
        public PlanDayRecord[] newArray(int size) {
            return new PlanDayRecord[size];
        }
    };
}

/*
 * Summarises one plan for display and transfer: ids, time bounds, day counts, start date, title
 * texts, target progress and the per-day records. Its parcel layout does not follow the field
 * declaration order, and the private Parcel constructor must mirror writeToParcel exactly.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanSummary implements Parcelable {

    /**
     * 训练营id
     */
    public int planId;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 该计划总共有多少天
     */
    public int totalDays;

    public int currentDay;

    /**
     * 训练营的起始日期
     */
    public Date createdDate;

    /**
     * 当前用户当前的进度
     */
    public List<PlanDayRecord> dayRecords;

    public String title;

    public String subtitle;

    /**
     * 目标进度
     */
    public float progress;

    public PlanSummary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is planId, startTime, totalDays, currentDay, endTime, createdDate,
        // title, subtitle, progress, dayRecords.
        dest.writeInt(this.planId);
        dest.writeLong(this.startTime);
        dest.writeInt(this.totalDays);
        dest.writeInt(this.currentDay);
        dest.writeLong(this.endTime);
        // A null createdDate is sent as -1 and restored as null.
        dest.writeLong(createdDate != null ? createdDate.getTime() : -1);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeFloat(this.progress);
        // Each PlanDayRecord is written through writeList as a Parcelable value, which is why the
        // reader passes that class's loader.
        dest.writeList(this.dayRecords);
    }

    private PlanSummary(Parcel in) {
        this.planId = in.readInt();
        this.startTime = in.readLong();
        this.totalDays = in.readInt();
        this.currentDay = in.readInt();
        this.endTime = in.readLong();
        long tmpCreatedDate = in.readLong();
        this.createdDate = tmpCreatedDate == -1 ? null : new Date(tmpCreatedDate);
        this.title = in.readString();
        this.subtitle = in.readString();
        this.progress = in.readFloat();
        // Because the list is created first, a null dayRecords on the writing side reads back as
        // an empty list, not null.
        this.dayRecords = new ArrayList<>();
        in.readList(this.dayRecords, PlanDayRecord.class.getClassLoader());

    }

    public static final Creator<PlanSummary> CREATOR = new Creator<PlanSummary>() {
        @Override
        public PlanSummary createFromParcel(Parcel source) {
            return new PlanSummary(source);
        }

        @Override
        public PlanSummary[] newArray(int size) {
            return new PlanSummary[size];
        }
    };
}

/*
 * Holds a whole plan record and its per-day entries so it can be written to and rebuilt from a
 * Parcel. Fields are parcelled in an order that differs from their declaration, so the private
 * constructor and writeToParcel must be kept in step: each read must match the type and position
 * of the corresponding write.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwentyOnePlanTotalDataModel implements Parcelable {
    public int planId;
    public long userId;
    public int projectId;
    public int professionId;
    public long dataId;
    public String projectName;
    public String professionName;
    public Date startDate;
    public float intentWeight;
    public List<TwentyOnePlanPerDayDataModel> perDayDataList;

    public TwentyOnePlanTotalDataModel() {
    }

    private TwentyOnePlanTotalDataModel(Parcel in) {
        this.planId = in.readInt();
        this.userId = in.readLong();
        this.projectId = in.readInt();
        this.professionId = in.readInt();
        this.dataId = in.readLong();
        long startDateTime = in.readLong();
        // -1 marks a null start date, matching the value writeToParcel writes for null.
        this.startDate = startDateTime == -1 ? null : new Date(startDateTime);
        this.projectName = in.readString();
        this.professionName = in.readString();
        this.intentWeight = in.readFloat();
        // The list is always created, so a perDayDataList written as null is read back as an empty
        // list.
        this.perDayDataList = new ArrayList<>();
        in.readList(this.perDayDataList, TwentyOnePlanPerDayDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.planId);
        dest.writeLong(this.userId);
        dest.writeInt(this.projectId);
        dest.writeInt(this.professionId);
        dest.writeLong(this.dataId);
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeString(this.projectName);
        dest.writeString(this.professionName);
        dest.writeFloat(this.intentWeight);
        // writeList writes each element through Parcel.writeValue, so every per-day entry must be
        // a type that method accepts, such as a Parcelable.
        dest.writeList(this.perDayDataList);
    }

    public static final Creator<TwentyOnePlanTotalDataModel> CREATOR = new Creator<TwentyOnePlanTotalDataModel>() {
        @Override
        public TwentyOnePlanTotalDataModel createFromParcel(Parcel in) {
            return new TwentyOnePlanTotalDataModel(in);
        }

        @Override
        public TwentyOnePlanTotalDataModel[] newArray(int size) {
            return new TwentyOnePlanTotalDataModel[size];
        }
    };
}

/*
 * Carries one detail row of a plan day as a Parcel, writing and reading category, value and
 * context in one fixed order.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 计划某天的一项明细: category name, its values (actual, expected) and the advice text.
 */
public class PlanPerDayDetailModel implements Parcelable {
    public String category;
    public float[] value;
    public String context;

    public PlanPerDayDetailModel() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected PlanPerDayDetailModel(Parcel in) {
        category = in.readString();
        // createFloatArray gives back null when a null array was written, so value may be null
        // after unparceling.
        value = in.createFloatArray();
        context = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeFloatArray(value);
        dest.writeString(context);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<PlanPerDayDetailModel> CREATOR = new Creator<PlanPerDayDetailModel>() {
        @Override
        public PlanPerDayDetailModel createFromParcel(Parcel source) {
            return new PlanPerDayDetailModel(source);
        }

        @Override
        public PlanPerDayDetailModel[] newArray(int size) {
            return new PlanPerDayDetailModel[size];
        }
    };
}

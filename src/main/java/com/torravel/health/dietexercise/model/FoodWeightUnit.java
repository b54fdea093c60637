/*
 * Holds a named weight unit with a ratio and a weight, and is parcelable so it can travel inside
 * DietFood's units list. The field order in writeToParcel must match the Parcel constructor.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodWeightUnit implements Parcelable {
    public String unitName;
    public int ratio;
    public int weight;

    @Override
    public int describeContents() {
        return 0;
    }

    public FoodWeightUnit() {
    }

    /**
     * Builds the base unit with name "克" and ratio 1, so scale(n) returns n unchanged. The given
     * gram count goes into weight.
     */
    public static FoodWeightUnit ofGram(int gram) {
        FoodWeightUnit item = new FoodWeightUnit();
        item.unitName = "克";
        item.ratio = 1;
        item.weight = gram;
        return item;
    }

    /**
     * Multiplies the count by ratio, e.g. ratio 50 and count 3 give 150. Large values can overflow
     * int.
     */
    public int scale(int count) {
        return ratio * count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitName);
        dest.writeInt(this.ratio);
        dest.writeInt(this.weight);
    }

    protected FoodWeightUnit(Parcel in) {
        this.unitName = in.readString();
        this.ratio = in.readInt();
        this.weight = in.readInt();
    }

    public static final Parcelable.Creator<FoodWeightUnit> CREATOR = new Parcelable.Creator<FoodWeightUnit>() {
        @Override
        public FoodWeightUnit createFromParcel(Parcel source) {
            return new FoodWeightUnit(source);
        }

        @Override
        public FoodWeightUnit[] newArray(int size) {
            return new FoodWeightUnit[size];
        }
    };
}

/*
 * Lets a nutrient row travel through a Parcel, for example as an Intent extra. writeToParcel
 * writes the six fields, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 食物的一项营养成分, as listed with a food: its name, value and unit, its place in the nutrition
 * table (serialNumber, nutritionId) and its health level.
 */
public class DietDayItem implements Parcelable {
    public String name;
    public String value;
    public String unit;
    public int serialNumber;
    public int nutritionId;
    public int healthType;

    public DietDayItem() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly: three strings, then three ints.
     * Swapping two lines on only one side would put values into the wrong fields.
     */
    protected DietDayItem(Parcel in) {
        name = in.readString();
        value = in.readString();
        unit = in.readString();
        serialNumber = in.readInt();
        nutritionId = in.readInt();
        healthType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeInt(serialNumber);
        dest.writeInt(nutritionId);
        dest.writeInt(healthType);
    }

    /**
     * Parcelable requires this static CREATOR. newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<DietDayItem> CREATOR = new Creator<DietDayItem>() {
        @Override
        public DietDayItem createFromParcel(Parcel source) {
            return new DietDayItem(source);
        }

        @Override
        public DietDayItem[] newArray(int size) {
            return new DietDayItem[size];
        }
    };
}

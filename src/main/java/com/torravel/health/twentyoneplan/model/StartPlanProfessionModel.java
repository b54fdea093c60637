/*
 * Parcels a profession choice so it can be put into an Intent or Bundle; the Parcel constructor
 * and writeToParcel must list id, name, description, intent and coefficient in the same order.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职业 as the start-plan screen lists it.
 */
public class StartPlanProfessionModel implements Parcelable {
    public int id;
    public String name;
    public String description;
    public String intent;
    /**
     * StartPlanProfessionModelMapper copies coefficient from the domain object; nothing here
     * enforces a range.
     */
    public float coefficient;

    public StartPlanProfessionModel() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected StartPlanProfessionModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        intent = in.readString();
        coefficient = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to go at the same position here and in the Parcel constructor, or every
        // later read shifts onto the wrong value.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(intent);
        dest.writeFloat(coefficient);
    }

    public static final Creator<StartPlanProfessionModel> CREATOR = new Creator<StartPlanProfessionModel>() {
        @Override
        public StartPlanProfessionModel createFromParcel(Parcel source) {
            return new StartPlanProfessionModel(source);
        }

        @Override
        public StartPlanProfessionModel[] newArray(int size) {
            return new StartPlanProfessionModel[size];
        }
    };
}

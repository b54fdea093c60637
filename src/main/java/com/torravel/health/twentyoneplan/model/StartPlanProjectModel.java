/*
 * Parcels a plan project choice field by field, with the Parcel constructor reading back exactly
 * the sequence writeToParcel writes: id, name, intent, description, calorie, intakeDiscrepancy.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 计划项目 as the start-plan screen lists it.
 */
public class StartPlanProjectModel implements Parcelable {
    public int id;
    public String name;
    public String intent;
    public String description;
    public float calorie;
    public float intakeDiscrepancy;

    public StartPlanProjectModel() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected StartPlanProjectModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // intent is read before description; both are strings, so swapping them on one side would
        // not fail but would silently exchange their values.
        intent = in.readString();
        description = in.readString();
        calorie = in.readFloat();
        // The two trailing floats also depend on position; reordering them swaps calorie and
        // intakeDiscrepancy without any error.
        intakeDiscrepancy = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(intent);
        dest.writeString(description);
        dest.writeFloat(calorie);
        dest.writeFloat(intakeDiscrepancy);
    }

    public static final Creator<StartPlanProjectModel> CREATOR = new Creator<StartPlanProjectModel>() {
        @Override
        public StartPlanProjectModel createFromParcel(Parcel source) {
            return new StartPlanProjectModel(source);
        }

        @Override
        public StartPlanProjectModel[] newArray(int size) {
            return new StartPlanProjectModel[size];
        }
    };
}

/*
 * Holds one labelled item with a float array of values and a description. It is made Parcelable by
 * writing title, values and description in that order and reading them back the same way.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanTextItem implements Parcelable {

    /**
     * 项目名称
     */
    public String title;

    /**
     * 值
     */
    public float[] values;

    /**
     * 说明
     */
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeFloatArray(this.values);
        dest.writeString(this.description);
    }

    public PlanTextItem() {
    }

    private PlanTextItem(Parcel in) {
        this.title = in.readString();
        // A null values array round-trips as null, an empty one stays empty, and null strings also
        // come back as null.
        this.values = in.createFloatArray();
        this.description = in.readString();
    }

    public static final Creator<PlanTextItem> CREATOR = new Creator<PlanTextItem>() {
        @Override
        public PlanTextItem createFromParcel(Parcel source) {
            return new PlanTextItem(source);
        }

        @Override
        public PlanTextItem[] newArray(int size) {
            return new PlanTextItem[size];
        }
    };
}

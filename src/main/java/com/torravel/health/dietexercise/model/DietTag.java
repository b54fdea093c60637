/*
 * Holds a diet tag that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor must write and read the five fields in the same order, or every later field
 * is read from the wrong bytes.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DietTag implements Parcelable {

    /**
     * A boxed Long, so it may be null. writeValue and readValue carry that null through the
     * parcel, which writeLong could not do.
     */
    public Long tagId;
    public long updateTime;
    public String tagName;
    public String tagCode;
    public String tagRemark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.tagId);
        dest.writeLong(this.updateTime);
        dest.writeString(this.tagName);
        dest.writeString(this.tagCode);
        dest.writeString(this.tagRemark);
    }

    public DietTag() {
    }

    protected DietTag(Parcel in) {
        this.tagId = (Long) in.readValue(Long.class.getClassLoader());
        this.updateTime = in.readLong();
        this.tagName = in.readString();
        this.tagCode = in.readString();
        this.tagRemark = in.readString();
    }

    public static final Parcelable.Creator<DietTag> CREATOR = new Parcelable.Creator<DietTag>() {
        @Override
        public DietTag createFromParcel(Parcel source) {
            return new DietTag(source);
        }

        @Override
        public DietTag[] newArray(int size) {
            return new DietTag[size];
        }
    };
}

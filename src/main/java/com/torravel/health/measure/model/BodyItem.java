package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One body sub-item of a {@link MeasureResult} (身体分项), carried through a Parcel with the result.
 */
public class BodyItem implements Parcelable {

    public BodyItem() {
    }

    protected BodyItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<BodyItem> CREATOR = new Parcelable.Creator<BodyItem>() {
        @Override
        public BodyItem createFromParcel(Parcel source) {
            return new BodyItem(source);
        }

        @Override
        public BodyItem[] newArray(int size) {
            return new BodyItem[size];
        }
    };
}

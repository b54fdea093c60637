/*
 * Holds one diary image (its server id and two image references, enlarge and thumb) and lets it be
 * passed in an Android Parcel. writeToParcel and the Parcel constructor handle the fields in the
 * same order: id, enlarge, thumb.
 */
package com.torravel.health.mooddiary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiaryImageModel implements Parcelable {
    /**
     * 0 marks an image with no server record; the mapper and DiaryModel use it to tell new images
     * from saved ones.
     */
    public Long serverId = 0L;
    public String enlarge, thumb;

    public DiaryImageModel() {
    }

    protected DiaryImageModel(Parcel in) {
        // readValue pairs with writeValue, which writes the boxed Long in a form that can also
        // hold null.
        serverId = (Long) in.readValue(Long.class.getClassLoader());
        enlarge = in.readString();
        thumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(serverId);
        dest.writeString(enlarge);
        dest.writeString(thumb);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DiaryImageModel> CREATOR = new Parcelable.Creator<DiaryImageModel>() {
        @Override
        public DiaryImageModel createFromParcel(Parcel in) {
            return new DiaryImageModel(in);
        }

        @Override
        public DiaryImageModel[] newArray(int size) {
            return new DiaryImageModel[size];
        }
    };
}

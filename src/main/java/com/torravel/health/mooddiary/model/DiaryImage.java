/*
 * Holds one diary image's server id, full file path and resource url, and makes it Parcelable. An
 * imageId of 0 marks an image that is not yet saved on the server. writeToParcel and the Parcel
 * constructor must handle id, fileName and url in the same order.
 */
package com.torravel.health.mooddiary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日记图片
 */
public class DiaryImage implements Parcelable {
    //日记图片的id，
    public Long imageId = 0L;
    //文件全路径
    public String fileName;
    //资源url
    public String url;

    public DiaryImage() {
    }

    protected DiaryImage(Parcel in) {
        // readValue and writeValue carry the boxed Long, so a null imageId survives the round
        // trip. readLong could not carry a null.
        imageId = (Long) in.readValue(Long.class.getClassLoader());
        fileName = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageId);
        dest.writeString(fileName);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<DiaryImage> CREATOR = new Parcelable.Creator<DiaryImage>() {
        @Override
        public DiaryImage createFromParcel(Parcel in) {
            return new DiaryImage(in);
        }

        @Override
        public DiaryImage[] newArray(int size) {
            return new DiaryImage[size];
        }
    };
}

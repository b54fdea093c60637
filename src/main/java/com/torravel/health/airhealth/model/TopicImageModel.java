/*
 * Holds a topic image as a thumbnail URL and a large URL, with an optional topic id, and makes it
 * parcelable. topicId is a boxed Long, so it is written with writeValue, which stores a type tag
 * and lets null survive the round trip.
 */
package com.torravel.health.airhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicImageModel implements Parcelable {

    public Long topicId;

    public String thumbUrl;
    public String largeUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.topicId);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.largeUrl);
    }

    public TopicImageModel() {
    }

    protected TopicImageModel(Parcel in) {
        // readValue needs a class loader and returns Object, so the result is cast back to Long; a
        // null written above reads back as null.
        this.topicId = (Long) in.readValue(Long.class.getClassLoader());
        this.thumbUrl = in.readString();
        this.largeUrl = in.readString();
    }

    public static final Parcelable.Creator<TopicImageModel> CREATOR = new Parcelable.Creator<TopicImageModel>() {
        @Override
        public TopicImageModel createFromParcel(Parcel source) {
            return new TopicImageModel(source);
        }

        @Override
        public TopicImageModel[] newArray(int size) {
            return new TopicImageModel[size];
        }
    };
}

/*
 * Carries one Date to be set on the scale, passed between Android components as a Parcelable that
 * stores the date as epoch milliseconds.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * 同步到秤的时间
 */
public class SyncTime implements Parcelable {
    private Date date;

    public SyncTime() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    protected SyncTime(Parcel in) {
        // -1 is the marker written for a null date, so reading it restores null rather than a
        // Date.
        long dateTime = in.readLong();
        date = dateTime == -1 ? null : new Date(dateTime);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A long is written in every case, keeping the single readLong on the other side aligned.
        dest.writeLong(date == null ? -1 : date.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncTime> CREATOR = new Creator<SyncTime>() {
        @Override
        public SyncTime createFromParcel(Parcel source) {
            return new SyncTime(source);
        }

        @Override
        public SyncTime[] newArray(int size) {
            return new SyncTime[size];
        }
    };
}

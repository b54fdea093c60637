/*
 * Describes one entry in a grouped list of services: its title, its icon resource id, an optional
 * count, flags that mark the first and last entry of its group, and a status string. It is passed
 * between Android components as a Parcel.
 */
package com.torravel.health.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceData implements Parcelable {
    public String title;
    public int iconResId;//功能的icon
    public int count;//可能显示在右边的数字，如饮食与运动的
    public boolean isGroupFirst;//所在功能组的第一个
    public boolean isGroupEnd;//所在功能组的最后一个
    public String status;

    public ServiceData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.count);
        // Each flag travels as one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true, and it must read the two bytes in this same order, first before end.
        dest.writeByte(this.isGroupFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroupEnd ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
    }


    /**
     * Reads in the same order that writeToParcel writes: string, two ints, two flag bytes, string.
     */
    protected ServiceData(Parcel in) {
        this.title = in.readString();
        this.iconResId = in.readInt();
        this.count = in.readInt();
        this.isGroupFirst = in.readByte() != 0;
        this.isGroupEnd = in.readByte() != 0;
        this.status = in.readString();
    }

    public static final Creator<ServiceData> CREATOR = new Creator<ServiceData>() {
        @Override
        public ServiceData createFromParcel(Parcel source) {
            return new ServiceData(source);
        }

        @Override
        public ServiceData[] newArray(int size) {
            return new ServiceData[size];
        }
    };
}

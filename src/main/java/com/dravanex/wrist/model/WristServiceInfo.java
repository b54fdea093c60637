/*
 * Carries two vendor text strings, a title and a content body, between Android components through
 * Parcel. Both fields are written with writeString and read back with readString in the same
 * order, so a null field comes back as null. Swapping the order on either side would exchange
 * title and content.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 厂商信息
 */
public class WristServiceInfo implements Parcelable {

    private String wristServiceTitle;
    private String wristServiceContent;

    public String getWristServiceTitle() {
        return wristServiceTitle;
    }

    public void setWristServiceTitle(String wristServiceTitle) {
        this.wristServiceTitle = wristServiceTitle;
    }

    public String getWristServiceContent() {
        return wristServiceContent;
    }

    public void setWristServiceContent(String wristServiceContent) {
        this.wristServiceContent = wristServiceContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wristServiceTitle);
        dest.writeString(this.wristServiceContent);
    }

    public WristServiceInfo() {
    }

    /**
     * Reads the title first and then the content, matching the order used by writeToParcel.
     */
    protected WristServiceInfo(Parcel in) {
        this.wristServiceTitle = in.readString();
        this.wristServiceContent = in.readString();
    }

    public static final Creator<WristServiceInfo> CREATOR = new Creator<WristServiceInfo>() {
        @Override
        public WristServiceInfo createFromParcel(Parcel source) {
            return new WristServiceInfo(source);
        }

        @Override
        public WristServiceInfo[] newArray(int size) {
            return new WristServiceInfo[size];
        }
    };
}

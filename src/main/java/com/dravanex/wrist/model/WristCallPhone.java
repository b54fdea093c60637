/*
 * Carries the name and phone number for an incoming-call notice and builds no payload of its own.
 * It is passed between Android components as a Parcelable.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接电话
 */
public class WristCallPhone implements Parcelable {
    /**
     * Either field may be null; writeString and readString carry null through the parcel.
     */
    private String userName;
    private String userPhone;

    public WristCallPhone() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    public String toString() {
        return "WristCallPhone{" +
                "userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the two strings back in this order, name then phone, so
        // both methods must change together.
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
    }

    protected WristCallPhone(Parcel in) {
        this.userName = in.readString();
        this.userPhone = in.readString();
    }

    public static final Creator<WristCallPhone> CREATOR = new Creator<WristCallPhone>() {
        @Override
        public WristCallPhone createFromParcel(Parcel source) {
            return new WristCallPhone(source);
        }

        @Override
        public WristCallPhone[] newArray(int size) {
            return new WristCallPhone[size];
        }
    };
}

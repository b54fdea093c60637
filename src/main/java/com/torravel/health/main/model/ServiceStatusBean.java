/*
 * Carries a service status code and a notice text. Gson maps them from the JSON keys "status" and
 * "notice", and they move between Android components as a Parcel, with the int written before the
 * string.
 */
package com.torravel.health.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceStatusBean implements Parcelable {
    /**
     * status : 0
     * notice :
     */

    @SerializedName("status")
    private int status;
    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change what Gson
     * reads or writes. A missing key leaves the status at 0 and the notice null.
     */
    @SerializedName("notice")
    private String notice;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.notice);
    }

    public ServiceStatusBean() {
    }

    /**
     * Must read in writeToParcel's order, the int first and then the string; otherwise the values
     * land in the wrong fields.
     */
    protected ServiceStatusBean(Parcel in) {
        this.status = in.readInt();
        this.notice = in.readString();
    }

    public static final Creator<ServiceStatusBean> CREATOR = new Creator<ServiceStatusBean>() {
        @Override
        public ServiceStatusBean createFromParcel(Parcel source) {
            return new ServiceStatusBean(source);
        }

        @Override
        public ServiceStatusBean[] newArray(int size) {
            return new ServiceStatusBean[size];
        }
    };

    @Override
    public String toString() {
        return "ServiceStatusBean{" +
                "status=" + status +
                ", notice='" + notice + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Wraps the integer result of the bind verification, which can be set in a chained call and passed
 * between components as a Parcel holding a single int.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristBindStatusData implements Parcelable {
    /**
     * 手环绑定验证的结果
     */
    private int bindStatus;

    /**
     * 获取手环绑定状态
     *
     * @return
     */
    public int getBindStatus() {
        return bindStatus;
    }

    /**
     * Returns this, so a caller can create and fill the object in one expression.
     */
    public WristBindStatusData setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
        return this;
    }

    public WristBindStatusData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bindStatus);
    }

    protected WristBindStatusData(Parcel in) {
        // Reads back the single int written by writeToParcel; no other data is stored.
        this.bindStatus = in.readInt();
    }

    public static final Creator<WristBindStatusData> CREATOR = new Creator<WristBindStatusData>() {
        @Override
        public WristBindStatusData createFromParcel(Parcel source) {
            return new WristBindStatusData(source);
        }

        @Override
        public WristBindStatusData[] newArray(int size) {
            return new WristBindStatusData[size];
        }
    };
}

/*
 * Carries the outcome of a sport start or status change (sport type, sport status and whether it
 * was set) and passes it between Android components as a Parcelable. Setters return the same
 * object, so calls can be chained.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运动开始返回实体
 */
public class WristSportStatusData implements Parcelable {
    /**
     * 运动类型
     */
    private int sportType;

    /**
     * 运动状态
     */
    private int sportStatus;

    /**
     * 是否设置成功
     */
    private boolean success;

    public int getSportType() {
        return sportType;
    }

    public WristSportStatusData setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    public int getSportStatus() {
        return sportStatus;
    }

    public WristSportStatusData setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public WristSportStatusData setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public WristSportStatusData() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: two ints, then one byte where
     * any nonzero value means true. Reordering either side breaks the round trip.
     */
    protected WristSportStatusData(Parcel in) {
        sportType = in.readInt();
        sportStatus = in.readInt();
        success = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sportType);
        dest.writeInt(sportStatus);
        // Stores the flag as byte 1 or 0.
        dest.writeByte((byte) (success ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<WristSportStatusData> CREATOR = new Creator<WristSportStatusData>() {
        @Override
        public WristSportStatusData createFromParcel(Parcel in) {
            return new WristSportStatusData(in);
        }

        @Override
        public WristSportStatusData[] newArray(int size) {
            return new WristSportStatusData[size];
        }
    };
}

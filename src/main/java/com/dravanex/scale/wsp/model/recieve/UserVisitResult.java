/*
 * Carries a visit outcome code and the user slot index, written as two ints so the object can be
 * sent as an Intent extra.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *<p>描述：用户访问model类</p>
 */
public class UserVisitResult implements Parcelable{
    /**
     * Raw outcome code; the receiver decides what its values mean.
     */
    private int visitResult;
    private int userIndex;

    public int getVisitResult() {
        return visitResult;
    }

    public void setVisitResult(int visitResult) {
        this.visitResult = visitResult;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public UserVisitResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The visit result is written first and the index second, and the Parcel constructor reads
        // them in the same order, so both methods must change together.
        dest.writeInt(this.visitResult);
        dest.writeInt(this.userIndex);
    }

    protected UserVisitResult(Parcel in) {
        this.visitResult = in.readInt();
        this.userIndex = in.readInt();
    }

    public static final Parcelable.Creator<UserVisitResult> CREATOR = new Parcelable.Creator<UserVisitResult>() {
        @Override
        public UserVisitResult createFromParcel(Parcel source) {
            return new UserVisitResult(source);
        }

        @Override
        public UserVisitResult[] newArray(int size) {
            return new UserVisitResult[size];
        }
    };
}

/*
 * Wraps a single flag telling whether unbinding a wrist device succeeded, in a form Android can
 * pass through a Parcel.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristUnbindResult implements Parcelable {
    private boolean isUnbindSuccess;

    public boolean isUnbindSuccess() {
        return isUnbindSuccess;
    }

    /**
     * Returns nothing, unlike the chaining setters of the other response classes.
     */
    public void setUnbindSuccess(boolean unbindSuccess) {
        isUnbindSuccess = unbindSuccess;
    }

    public WristUnbindResult() {
    }

    /**
     * Reads the one byte written by writeToParcel; any nonzero value means success.
     */
    protected WristUnbindResult(Parcel in) {
        this.isUnbindSuccess = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the flag as 1 or 0.
        dest.writeByte(this.isUnbindSuccess ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<WristUnbindResult> CREATOR = new Parcelable.Creator<WristUnbindResult>() {
        @Override
        public WristUnbindResult createFromParcel(Parcel source) {
            return new WristUnbindResult(source);
        }

        @Override
        public WristUnbindResult[] newArray(int size) {
            return new WristUnbindResult[size];
        }
    };
}

/*
 * Holds one flag for the outcome of deleting a custom user and makes it Parcelable, so it can
 * travel as the extra the presenter broadcasts.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *<p>描述：删除自定义用户Model类</p>
 */

public class UserDefinedDeleteResult implements Parcelable {
    private boolean deleteSuccess;

    public UserDefinedDeleteResult() {
    }

    public boolean isDeleteSuccess() {
        return deleteSuccess;
    }

    public void setDeleteSuccess(boolean deleteSuccess) {
        this.deleteSuccess = deleteSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as one byte, 1 or 0; the reading constructor treats any non-zero byte as true.
        dest.writeByte(this.deleteSuccess ? (byte) 1 : (byte) 0);
    }

    protected UserDefinedDeleteResult(Parcel in) {
        this.deleteSuccess = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild instances from a parcel.
     */
    public static final Creator<UserDefinedDeleteResult> CREATOR = new Creator<UserDefinedDeleteResult>() {
        @Override
        public UserDefinedDeleteResult createFromParcel(Parcel source) {
            return new UserDefinedDeleteResult(source);
        }

        @Override
        public UserDefinedDeleteResult[] newArray(int size) {
            return new UserDefinedDeleteResult[size];
        }
    };
}

/*
 * Records whether registering a user succeeded, along with the slot index and the user id, and
 * packs them into a Parcel for broadcast.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRegisterResult implements Parcelable{
    private boolean isSuccess;
    /**
     * Starts at -1, so a result whose index was never set can be told apart from any real slot,
     * including 0.
     */
    private int userIndex=-1;
    private String userId;

    public UserRegisterResult() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as byte, int, string in that order and read back the same way; a null userId
        // comes back as null.
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userIndex);
        dest.writeString(this.userId);
    }

    protected UserRegisterResult(Parcel in) {
        this.isSuccess = in.readByte() != 0;
        this.userIndex = in.readInt();
        this.userId = in.readString();
    }

    /**
     * Android uses this to recreate the result on the receiving side.
     */
    public static final Parcelable.Creator<UserRegisterResult> CREATOR = new Parcelable.Creator<UserRegisterResult>() {
        @Override
        public UserRegisterResult createFromParcel(Parcel source) {
            return new UserRegisterResult(source);
        }

        @Override
        public UserRegisterResult[] newArray(int size) {
            return new UserRegisterResult[size];
        }
    };
}

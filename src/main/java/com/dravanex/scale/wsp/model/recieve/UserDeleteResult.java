/*
 * Carries a delete outcome code and the user slot it refers to, packed into a Parcel as two ints
 * so it can ride in an Intent extra.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *<p>描述：用户删除model类</p>
 */
public class UserDeleteResult implements Parcelable{
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    private int deleteResult;
    private int userIndex;

    public int getDeleteResult() {
        return deleteResult;
    }

    public void setDeleteResult(int deleteResult) {
        this.deleteResult = deleteResult;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public UserDeleteResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order must match this write order, result then index. Changing one side alone
        // would swap the two values on arrival.
        dest.writeInt(this.deleteResult);
        dest.writeInt(this.userIndex);
    }

    protected UserDeleteResult(Parcel in) {
        this.deleteResult = in.readInt();
        this.userIndex = in.readInt();
    }

    public static final Parcelable.Creator<UserDeleteResult> CREATOR = new Parcelable.Creator<UserDeleteResult>() {
        @Override
        public UserDeleteResult createFromParcel(Parcel source) {
            return new UserDeleteResult(source);
        }

        @Override
        public UserDeleteResult[] newArray(int size) {
            return new UserDeleteResult[size];
        }
    };
}

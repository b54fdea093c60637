/*
 * Identifies one user slot on the scale by its index and the key given at registration, and passes
 * between Android components as a Parcelable of two ints.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秤端用户: 序号和注册时的密钥
 */
public class VisitUser implements Parcelable {
    private int userIndex;
    private int key;

    /**
     * Both values are 0 until set.
     */
    public VisitUser() {
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Reads index then key, matching writeToParcel; reversing either side would swap the two
     * values without any error.
     */
    protected VisitUser(Parcel in) {
        userIndex = in.readInt();
        key = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisitUser> CREATOR = new Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel source) {
            return new VisitUser(source);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };
}

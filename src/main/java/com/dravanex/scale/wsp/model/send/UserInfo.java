/*
 * Holds the profile of one user slot on the scale (index, key, height, gender, age, a date,
 * algorithm and sport level) as plain mutable fields, and moves it between Android components as a
 * Parcelable. writeToParcel writes five ints, one long for the date in epoch milliseconds, then
 * two more ints, and the Parcel constructor reads them back in the same order. Both methods must
 * change together, or every field after the first mismatch is misread.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * 同步到秤端用户的资料
 */
public class UserInfo implements Parcelable {
    private int userIndex;
    private int key;
    private int height;
    private int gender;
    private int age;
    /**
     * The only field that can be null; it is sent as -1 when absent.
     */
    private Date date;
    private int algorithm;
    private int sportLevel;

    public UserInfo() {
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    protected UserInfo(Parcel in) {
        userIndex = in.readInt();
        key = in.readInt();
        height = in.readInt();
        gender = in.readInt();
        age = in.readInt();
        // The long sits between age and algorithm; reading it as an int, or moving it, would shift
        // every later field.
        long dateTime = in.readLong();
        date = dateTime == -1 ? null : new Date(dateTime);
        algorithm = in.readInt();
        sportLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(key);
        dest.writeInt(height);
        dest.writeInt(gender);
        dest.writeInt(age);
        // -1 stands for a missing date, so the reader always finds a long here.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeInt(algorithm);
        dest.writeInt(sportLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}

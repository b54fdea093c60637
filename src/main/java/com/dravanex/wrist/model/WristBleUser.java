/*
 * Holds the user's body data and birthday and packs them into the eight-byte user-settings payload
 * for the band. The payload is built from whatever the fields hold at call time, with a null
 * birthday replaced by the current date. The class is also a Parcelable whose write and read order
 * must match.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;

public class WristBleUser implements Parcelable {
    private int height; // cm
    private Date birthday; // 生日
    private int gender; // 0/1
    private String userId; // 用户id
    private double weight; // kg

    public WristBleUser() {
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public ArrayList<Byte> getUserSettingsCmd() {

        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) this.height); //身高

        // Weight is sent in tenths of a kilogram across two bytes, taken from int2Bytes in reverse
        // of the array's order; 65.5 kg becomes 655. The int cast drops any further decimals.
        byte[] bytes10 = ConvertUtils.int2Bytes((int) (weight * 10), 2);
        cmd.add(bytes10[1]); //体重植
        cmd.add(bytes10[0]);

        cmd.add((byte) (this.gender == 0 ? 1 : 0)); // 手环内部的是0x00 是女 0x01为男 和外面的定义相反
        Date date = birthday == null ? new Date() : birthday;
        // Date.getYear counts from 1900, so 1900 is added back; a 1990 birthday gives 90 + 1900 =
        // 1990, sent as two bytes in the same reversed order as the weight.
        byte[] bytes21 = ConvertUtils.int2Bytes(date.getYear() + 1900, 2);
        cmd.add(bytes21[1]);
        cmd.add(bytes21[0]);
        // Date.getMonth is zero-based and is sent unchanged, so January goes out as 0; getDate is
        // the day of the month.
        cmd.add((byte) date.getMonth());
        cmd.add((byte) date.getDate());
        return cmd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        // A null birthday is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeInt(this.gender);
        dest.writeString(this.userId);
        dest.writeDouble(this.weight);
    }

    protected WristBleUser(Parcel in) {
        this.height = in.readInt();
        long tmpBirthday = in.readLong();
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        this.gender = in.readInt();
        this.userId = in.readString();
        this.weight = in.readDouble();
    }

    public static final Creator<WristBleUser> CREATOR = new Creator<WristBleUser>() {
        @Override
        public WristBleUser createFromParcel(Parcel source) {
            return new WristBleUser(source);
        }

        @Override
        public WristBleUser[] newArray(int size) {
            return new WristBleUser[size];
        }
    };
}

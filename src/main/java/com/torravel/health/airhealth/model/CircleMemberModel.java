/*
 * A circle member carrying group and server ids, profile fields and a local selection flag. It is
 * parcelable, so it can travel inside CircleMemberGroupModel's list or on its own. Fields are
 * written and read in declaration order.
 */
package com.torravel.health.airhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleMemberModel implements Parcelable {


    public long groupId; //分组ID
    public long memberId; //成员服务器ID
    public String name; //成员名
    public String avatarUrl; //成员头像地址
    public int roleType; //角色类型
    public int joinFlag; //加入条件
    public int gender; //成员性别
    /**
     * The selection flag is parceled too, so a checked state survives being passed to another
     * screen.
     */
    public boolean isChecked = false; //在选择操作中的是否被选中

    public void toggle(){

        this.isChecked = !this.isChecked;

    }

    public CircleMemberModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupId);
        dest.writeLong(this.memberId);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.roleType);
        dest.writeInt(this.joinFlag);
        dest.writeInt(this.gender);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must match writeToParcel exactly: two longs, two strings, three ints, then the flag
     * byte. Any mismatch shifts every later read.
     */
    protected CircleMemberModel(Parcel in) {
        this.groupId = in.readLong();
        this.memberId = in.readLong();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.roleType = in.readInt();
        this.joinFlag = in.readInt();
        this.gender = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<CircleMemberModel> CREATOR = new Creator<CircleMemberModel>() {
        @Override
        public CircleMemberModel createFromParcel(Parcel source) {
            return new CircleMemberModel(source);
        }

        @Override
        public CircleMemberModel[] newArray(int size) {
            return new CircleMemberModel[size];
        }
    };
}

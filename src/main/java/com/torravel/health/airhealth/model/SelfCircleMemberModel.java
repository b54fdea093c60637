/*
 * Describes one member by server id, avatar, name, sign, chat id, management flag, role and
 * gender, and makes it parcelable. Fields are written in declaration order: one long, four
 * strings, then three ints.
 */
package com.torravel.health.airhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfCircleMemberModel implements Parcelable {


    public long serverId;  //话题成员服务器id
    public String avatarUrl;  //话题成员头像地址
    public String accountName;  //话题成员名字
    public String sign;
    public String chatId;   //话题成员在融云的id
    public int manageFlag;  //话题成员管理者
    public int roleType;  //话题成员角色类型
    public int gender;  //话题成员性别

    public SelfCircleMemberModel(){

    }

    /**
     * Private, so only CREATOR can build an instance from a Parcel; it reads in the same order
     * writeToParcel writes.
     */
    private SelfCircleMemberModel(Parcel in){
        this.serverId = in.readLong();
        this.avatarUrl = in.readString();
        this.accountName = in.readString();
        this.sign = in.readString();
        this.chatId = in.readString();
        this.manageFlag  = in.readInt();
        this.roleType = in.readInt();
        this.gender = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.serverId);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.accountName);
        dest.writeString(this.sign);
        dest.writeString(this.chatId);
        dest.writeInt(this.manageFlag);
        dest.writeInt(this.roleType);
        dest.writeInt(this.gender);
    }


    public static final Creator<SelfCircleMemberModel> CREATOR = new Creator<SelfCircleMemberModel>() {
        @Override
        public SelfCircleMemberModel createFromParcel(Parcel in) {
            return new SelfCircleMemberModel(in);
        }

        @Override
        public SelfCircleMemberModel[] newArray(int size) {
            return new SelfCircleMemberModel[size];
        }
    };

}

/*
 * A member group that is parcelable, so it can be passed between components with its members as a
 * typed list of CircleMemberModel. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, so the two have to be changed together. isChecked carries selection
 * state, and toggle flips it.
 */
package com.torravel.health.airhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleMemberGroupModel implements Parcelable {


    public long groupId;  //分组ID
    public String groupName; //分组名称
    public List<CircleMemberModel> circleMemberList; //分组下成员列表
    public int joinFlag; //加入条件
    public boolean isChecked = false; //在选择操作中的是否被选中


    /**
     * 选择
     */
    public void toggle(){
        isChecked = !isChecked;
    }

    public CircleMemberGroupModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupId);
        dest.writeString(this.groupName);
        dest.writeTypedList(this.circleMemberList);
        // isChecked is written before joinFlag, which differs from the declaration order; the
        // constructor below follows the same order. Reordering only one side would misread every
        // later field.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.joinFlag);
    }

    protected CircleMemberGroupModel(Parcel in) {
        this.groupId = in.readLong();
        this.groupName = in.readString();
        // Rebuilds the members with CircleMemberModel's CREATOR; a list written as null comes back
        // as null.
        this.circleMemberList = in.createTypedArrayList(CircleMemberModel.CREATOR);
        this.isChecked = in.readByte() != 0;
        this.joinFlag = in.readInt();
    }

    public static final Creator<CircleMemberGroupModel> CREATOR = new Creator<CircleMemberGroupModel>() {
        @Override
        public CircleMemberGroupModel createFromParcel(Parcel source) {
            return new CircleMemberGroupModel(source);
        }

        @Override
        public CircleMemberGroupModel[] newArray(int size) {
            return new CircleMemberGroupModel[size];
        }
    };
}

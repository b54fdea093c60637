/*
 * Parcels a group for the group screens. Its number fields are boxed and may be null, so
 * writeToParcel turns each null number into 0 and the Parcel constructor reads them back as
 * primitives.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user group as the group management screens show it: server id, name, order, member count
 * and whether it is the default group (defaultFlag 1).
 */
public class ManageGroupModel implements Parcelable {
    public Long serverId = 0L;
    public String groupName;
    public Integer groupOrder = 0;
    public Integer defaultFlag = 0;
    public Integer memberNum = 0;

    public ManageGroupModel() {
    }

    protected ManageGroupModel(Parcel in) {
        serverId = in.readLong();
        groupName = in.readString();
        groupOrder = in.readInt();
        defaultFlag = in.readInt();
        memberNum = in.readInt();
    }

    public boolean isDefault() {
        // Checks for null first, because comparing a null Integer with 1 would unbox it and throw
        // NullPointerException.
        return defaultFlag != null && defaultFlag == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(serverId == null ? 0L : serverId);
        dest.writeString(groupName);
        // Example: a null groupOrder is written as 0 and comes back as 0, so null does not survive
        // a round trip.
        dest.writeInt(groupOrder == null ? 0 : groupOrder);
        dest.writeInt(defaultFlag == null ? 0 : defaultFlag);
        dest.writeInt(memberNum == null ? 0 : memberNum);
    }

    public static final Creator<ManageGroupModel> CREATOR = new Creator<ManageGroupModel>() {
        @Override
        public ManageGroupModel createFromParcel(Parcel source) {
            return new ManageGroupModel(source);
        }

        @Override
        public ManageGroupModel[] newArray(int size) {
            return new ManageGroupModel[size];
        }
    };
}

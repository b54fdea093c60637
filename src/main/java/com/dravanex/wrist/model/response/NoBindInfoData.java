/*
 * Holds one string that marks which step of an exchange a callback reply belongs to, with a
 * chaining setter and Parcel support.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class NoBindInfoData implements Parcelable {
    /**
     * 标记当前返回是哪一步的回调
     */
    private String reseponseCmd;

    public NoBindInfoData() {
    }

    public String getReseponseCmd() {
        return reseponseCmd;
    }

    /**
     * Returns this, so the value can be set inline while the object is being built.
     */
    public NoBindInfoData setReseponseCmd(String reseponseCmd) {
        this.reseponseCmd = reseponseCmd;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reseponseCmd);
    }

    protected NoBindInfoData(Parcel in) {
        // Reads the one string that writeToParcel stores, so the two methods must stay in step if
        // fields are added.
        this.reseponseCmd = in.readString();
    }

    public static final Parcelable.Creator<NoBindInfoData> CREATOR = new Parcelable.Creator<NoBindInfoData>() {
        @Override
        public NoBindInfoData createFromParcel(Parcel source) {
            return new NoBindInfoData(source);
        }

        @Override
        public NoBindInfoData[] newArray(int size) {
            return new NoBindInfoData[size];
        }
    };
}

/*
 * Extends the reply type with the last and the current bound phone IDs, and marshals all three
 * values through a Parcel.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BindPhoneInfo extends BaseResponseData {

    /**
     * 手环上最后一次绑定的手机ID
     */
    private String lastBindId;
    /**
     * 手环上此刻绑定的手机ID
     */
    private String curBindId;

    public BindPhoneInfo() {
    }

    public String getLastBindId() {
        return lastBindId;
    }

    public void setLastBindId(String lastBindId) {
        this.lastBindId = lastBindId;
    }

    public String getCurBindId() {
        return curBindId;
    }

    public void setCurBindId(String curBindId) {
        this.curBindId = curBindId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base type int must be written first, because the Parcel constructor calls super(in)
        // before it reads the strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.lastBindId);
        dest.writeString(this.curBindId);
    }

    protected BindPhoneInfo(Parcel in) {
        super(in);
        // Strings are read in the order they were written, last ID then current ID; swapping the
        // order on either side would exchange the two values.
        this.lastBindId = in.readString();
        this.curBindId = in.readString();
    }

    /**
     * This CREATOR hides the base one, so unmarshalling a BindPhoneInfo restores both IDs and not
     * just the type.
     */
    public static final Parcelable.Creator<BindPhoneInfo> CREATOR = new Parcelable.Creator<BindPhoneInfo>() {
        @Override
        public BindPhoneInfo createFromParcel(Parcel source) {
            return new BindPhoneInfo(source);
        }

        @Override
        public BindPhoneInfo[] newArray(int size) {
            return new BindPhoneInfo[size];
        }
    };
}

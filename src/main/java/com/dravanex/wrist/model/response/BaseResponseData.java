/*
 * Carries the numeric type of a reply from the device and marshals it through an Android Parcel.
 * Subclasses write this int before their own fields and read it back first through the protected
 * Parcel constructor.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponseData implements Parcelable {

    /**
     * 与设备通信返回类型
     */
    private int type;

    public BaseResponseData() {
    }

    /**
     * 返回的蓝牙通信功能
     *
     * @return
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written first so that a subclass's fields follow it, in the same position
        // the Parcel constructor reads it from.
        dest.writeInt(this.type);
    }

    protected BaseResponseData(Parcel in) {
        this.type = in.readInt();
    }

    /**
     * Rebuilds only a plain base object; a subclass declares its own CREATOR so that its extra
     * fields are read as well.
     */
    public static final Creator<BaseResponseData> CREATOR = new Creator<BaseResponseData>() {
        @Override
        public BaseResponseData createFromParcel(Parcel source) {
            return new BaseResponseData(source);
        }

        @Override
        public BaseResponseData[] newArray(int size) {
            return new BaseResponseData[size];
        }
    };
}

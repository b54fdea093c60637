/*
 * Records whether cancelling the bind succeeded and marshals that flag through a Parcel as a
 * single byte, which the Parcel constructor decodes back into a boolean.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristCancelBindResult implements Parcelable {
    /**
     * 手环解除绑定是否成功
     */
    private boolean isCancleBindSuccess;

    /**
     * 获取手环解除绑定是否成功
     *
     * @return
     */
    public boolean isCancleBindSuccess() {
        return isCancleBindSuccess;
    }

    /**
     * This setter returns nothing, so unlike a chaining setter it cannot be used inside a building
     * expression.
     */
    public void setCancleBindSuccess(boolean cancleBindSuccess) {
        isCancleBindSuccess = cancleBindSuccess;
    }

    public WristCancelBindResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as a byte, so true is encoded as 1 and false as 0.
        dest.writeByte(this.isCancleBindSuccess ? (byte) 1 : (byte) 0);
    }

    protected WristCancelBindResult(Parcel in) {
        // Any nonzero byte decodes as true, so only 0 gives false.
        this.isCancleBindSuccess = in.readByte() != 0;
    }

    public static final Creator<WristCancelBindResult> CREATOR = new Creator<WristCancelBindResult>() {
        @Override
        public WristCancelBindResult createFromParcel(Parcel source) {
            return new WristCancelBindResult(source);
        }

        @Override
        public WristCancelBindResult[] newArray(int size) {
            return new WristCancelBindResult[size];
        }
    };
}

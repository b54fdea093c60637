/*
 * Holds a QQ login's open id, access token and expiry string. The values are stored in preferences
 * through SpHelper and can be passed as a Parcelable. The SpHelper constructor loads the three
 * values and saveToSp writes them back under the same keys, so the key strings in both places must
 * stay in step.
 */
package com.torravel.health.user.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.sp.SpHelper;

public class QQInfoModel implements Parcelable {

    public String openId;
    public String token;
    public String overTime;

    public static final String KEY_QQ_INFO_MODEL = "key_qq_info_model";

    public QQInfoModel(SpHelper sp){
        // Each value is null when its key has never been saved.
        openId = sp.getString("sp_key_qq_open_id", null);
        token = sp.getString("sp_key_qq_access_token", null);
        overTime = sp.getString("sp_key_qq_expires_in", null);
    }

    public void saveToSp(SpHelper sp){
        SharedPreferences.Editor editor = sp.getConfigEditor();
        editor.putString("sp_key_qq_open_id", openId);
        editor.putString("sp_key_qq_access_token", token);
        editor.putString("sp_key_qq_expires_in", overTime);
        // commit writes synchronously, so the values are stored by the time saveToSp returns.
        editor.commit();
    }

    /**
     * Reports only whether an expiry string is present; it does not compare it against the current
     * time.
     */
    public boolean isQQTokenTimeAfterValue(){
        return overTime != null;
    }

    public QQInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor below.
        parcel.writeString(openId);
        parcel.writeString(token);
        parcel.writeString(overTime);
    }

    private QQInfoModel(Parcel in) {
        this.openId = in.readString();
        this.token = in.readString();
        this.overTime = in.readString();
    }

    public static final Creator<QQInfoModel> CREATOR = new Creator<QQInfoModel>() {
        @Override
        public QQInfoModel createFromParcel(Parcel in) {
            return new QQInfoModel(in);
        }

        @Override
        public QQInfoModel[] newArray(int size) {
            return new QQInfoModel[size];
        }
    };
}

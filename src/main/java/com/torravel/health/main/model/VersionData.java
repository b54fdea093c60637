/*
 * Describes an available app update, made up of a message, a download URL, a force flag and a show
 * flag, and decides whether its prompt should appear. setNewVersion stores a persistent
 * new-version flag and sends a local broadcast; needShow reads the same key back. Only the four
 * update fields are parcelled, and spHelper is not.
 */
package com.torravel.health.main.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.domain.other.sp.SpHelper;

public class VersionData implements Parcelable {

    public SpHelper spHelper;
    public String message;//版本相关信息
    public String downloadUrl;//新版本的Url
    public boolean isForce;//是否强制更新，强制则不能取消
    public boolean needShow;//是否需要显示该版本信息

    public static final String ACTION_NEW_VERSION = "action_new_version";
    public static final String KEY_NEW_VERSION = "new_version";
    public static final String KEY_VERSION_CODE = "version_code";

    public void setNewVersion(Context context, SpHelper spHelper) {
        SharedPreferences.Editor editor = spHelper.getPersistentEditor();
        editor.putBoolean(KEY_NEW_VERSION, true);//存储有新版本的信息
        editor.apply();
        Intent intent = new Intent(ACTION_NEW_VERSION);
        // Only receivers registered with LocalBroadcastManager inside this app get this intent,
        // and it carries no extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A forced update always shows. Otherwise it shows only when the needShow field is true and
     * the stored new-version flag is false. For example, isForce false and needShow true, with the
     * flag already set by setNewVersion, gives false.
     */
    public boolean needShow(SpHelper spHelper) {
        if (isForce) {//如果是需要强制升级，则弹窗
            return true;
        }
        boolean isNewVersion = spHelper.getBoolean(KEY_NEW_VERSION, false, true);
        return !isNewVersion && needShow;
    }

    public VersionData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.downloadUrl);
        dest.writeByte(this.isForce ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needShow ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in writeToParcel's order: two strings, then the force byte and the show byte, where
     * any nonzero byte means true.
     */
    protected VersionData(Parcel in) {
        this.message = in.readString();
        this.downloadUrl = in.readString();
        this.isForce = in.readByte() != 0;
        this.needShow = in.readByte() != 0;
    }

    public static final Creator<VersionData> CREATOR = new Creator<VersionData>() {
        @Override
        public VersionData createFromParcel(Parcel source) {
            return new VersionData(source);
        }

        @Override
        public VersionData[] newArray(int size) {
            return new VersionData[size];
        }
    };
}

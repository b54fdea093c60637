/*
 * Holds five notification switch values as ints. The no-argument constructor loads them from
 * SpHelper and saveMessagePushModel writes them back. needNotificationPermmission works out from
 * two of them whether notification access is required. The Parcel constructor restores the values
 * sent by writeToParcel without reading preferences, so an unparceled copy keeps the sender's
 * state.
 */
package com.torravel.health.wristband.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.sp.SpHelper;

public class MessagePushModel implements Parcelable {

    public int phoneStatus;
    public int smsStatus;
    public int messageStatus;
    public int connectStatus;
    public int screenStatus;

    /**
     * Only smsStatus and messageStatus count, and a non-zero value in either returns true;
     * phoneStatus, connectStatus and screenStatus have no effect here.
     */
    public boolean needNotificationPermmission() {
        return messageStatus != 0 || smsStatus != 0;
    }

    /**
     * Each key missing from preferences defaults to 0, so nothing saved yet means every switch
     * starts at 0.
     */
    public MessagePushModel() {
        SpHelper spHelper = SpHelper.getInstance();
        this.phoneStatus = spHelper.getInt("sp_key_sms_notification_status", 0);
        this.smsStatus = spHelper.getInt("sp_key_sms_notification_status", 0);
        this.messageStatus = spHelper.getInt("sp_key_other_app_notice_status", 0);
        this.connectStatus = spHelper.getInt("sp_key_ble_disconnection_notification_status", 0);
        this.screenStatus = spHelper.getInt("sp_key_turn_wrist_notification_status", 0);
    }

    public void saveMessagePushModel() {
        SpHelper spHelper = SpHelper.getInstance();
        SharedPreferences.Editor configEditor = spHelper.getConfigEditor();
        configEditor.putInt("sp_key_sms_notification_status", this.phoneStatus);
        configEditor.putInt("sp_key_sms_notification_status", this.smsStatus);
        configEditor.putInt("sp_key_other_app_notice_status", this.messageStatus);
        configEditor.putInt("sp_key_ble_disconnection_notification_status", this.connectStatus);
        configEditor.putInt("sp_key_turn_wrist_notification_status", this.screenStatus);
        // apply updates memory at once and writes to disk in the background without reporting
        // failure, unlike commit.
        configEditor.apply();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.phoneStatus);
        dest.writeInt(this.smsStatus);
        dest.writeInt(this.messageStatus);
        dest.writeInt(this.connectStatus);
        dest.writeInt(this.screenStatus);
    }

    protected MessagePushModel(Parcel in) {
        this.phoneStatus = in.readInt();
        this.smsStatus = in.readInt();
        this.messageStatus = in.readInt();
        this.connectStatus = in.readInt();
        this.screenStatus = in.readInt();
    }

    public static final Creator<MessagePushModel> CREATOR = new Creator<MessagePushModel>() {
        @Override
        public MessagePushModel createFromParcel(Parcel source) {
            return new MessagePushModel(source);
        }

        @Override
        public MessagePushModel[] newArray(int size) {
            return new MessagePushModel[size];
        }
    };
}

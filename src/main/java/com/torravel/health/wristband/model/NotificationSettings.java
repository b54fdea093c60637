/*
 * Holds the band's notification switches as ints, loaded from stored preferences on construction,
 * written back by save and passed between components as a Parcelable. Each field maps to one
 * preference key, with smsStatus and smsStatusBackup sharing the SMS key, and a non-zero value
 * counts as enabled.
 */
package com.torravel.health.wristband.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.prefs.PrefsManager;

public class NotificationSettings implements Parcelable {
    public int smsStatus;
    public int smsStatusBackup;
    public int otherAppNotice;
    public int bleDisconnectionNotice;
    public int turnWristNotice;

    /**
     * Only the other-app flag and smsStatusBackup are checked; the disconnection and wrist-turn
     * flags do not count.
     */
    public boolean hasAnyNotificationEnabled() {
        return this.otherAppNotice != 0 || this.smsStatusBackup != 0;
    }

    public NotificationSettings() {
        PrefsManager preferencesHelper = PrefsManager.getInstanceOrNull();
        this.smsStatus = preferencesHelper.getInt("sp_key_sms_notification_status", 0);
        // Reads the same key as smsStatus, so both fields start equal, and a missing key gives 0.
        this.smsStatusBackup = preferencesHelper.getInt("sp_key_sms_notification_status", 0);

        this.otherAppNotice = preferencesHelper.getInt("sp_key_other_app_notice_status", 0);
        this.bleDisconnectionNotice = preferencesHelper.getInt("sp_key_ble_disconnection_notification_status", 0);
        this.turnWristNotice = preferencesHelper.getInt("sp_key_turn_wrist_notification_status", 0);
    }

    public void save() {
        SharedPreferences.Editor edit = PrefsManager.getInstanceOrNull().editConfig();
        edit.putInt("sp_key_sms_notification_status", this.smsStatus);
        // Both SMS puts target one key, so the later one, smsStatusBackup, is the value that gets
        // stored.
        edit.putInt("sp_key_sms_notification_status", this.smsStatusBackup);
        edit.putInt("sp_key_other_app_notice_status", this.otherAppNotice);
        edit.putInt("sp_key_ble_disconnection_notification_status", this.bleDisconnectionNotice);
        edit.putInt("sp_key_turn_wrist_notification_status", this.turnWristNotice);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        edit.apply();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.smsStatus);
        dest.writeInt(this.smsStatusBackup);
        dest.writeInt(this.otherAppNotice);
        dest.writeInt(this.bleDisconnectionNotice);
        dest.writeInt(this.turnWristNotice);
    }

    /**
     * Reads in the exact order writeToParcel writes; changing one side alone shifts every field.
     */
    protected NotificationSettings(Parcel in) {
        this.smsStatus = in.readInt();
        this.smsStatusBackup = in.readInt();
        this.otherAppNotice = in.readInt();
        this.bleDisconnectionNotice = in.readInt();
        this.turnWristNotice = in.readInt();
    }

    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel source) {
            return new NotificationSettings(source);
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };
}

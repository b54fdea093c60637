/*
 * Wraps a posted notification, given by its source package and text, and decides which wristband
 * alert category, if any, it maps to. getType matches the package against fixed names and lists,
 * then checks an on/off switch stored through SpHelper; isValid only asks whether that yields a
 * category. The state field matters only for phone packages, where it separates incoming calls
 * from all others. Instances parcel their fields in the order pkg, content, state.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

import com.torravel.health.domain.other.sp.SpHelper

import java.util.Arrays

import kotlin.jvm.JvmField

data class NotificationModel(val pkg: String, val content: String, val state: Int = STATE_INCOMING) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt()
    )

    /**
     * Each call rereads the stored switches, so the same object can change validity if the
     * settings change between calls.
     */
    fun isValid(): Boolean {
        return getType() != TYPE_INVALID
    }

    /**
     * Returns TYPE_INVALID when the package is unknown or its switch is off. For example, a phone
     * package with state STATE_ACCEPT and its switch on yields TYPE_CALL_OFFLINE, since every
     * state other than STATE_INCOMING takes that branch.
     */
    fun getType(): String {
        // Branches are tried in order; a matched branch whose switch is off does not try later
        // branches but drops to the final return.
        when (pkg) {
            PKG_NOTICE_WEI_XIN -> {
                if (isOtherAppNotificationValid()) {
                    return TYPE_WECHAT
                }
            }
            PKG_NOTICE_QQ -> {
                if (isOtherAppNotificationValid()) {
                    return TYPE_QQ
                }
            }
            in PKG_NOTICE_PHONE -> {
                if (isCallNotificationValid()) {
                    return if (state == STATE_INCOMING) {
                        TYPE_CALL_INCOMING
                    } else {
                        TYPE_CALL_OFFLINE
                    }
                }
            }
            in PKG_NOTICE_MMS -> {
                if (isSmsNotificationValid()) {
                    return TYPE_SMS
                }
            }
        }

        return TYPE_INVALID
    }

    /*========================utils========================*/
    private fun isSmsNotificationValid(): Boolean {
        // A stored 0, or a missing key, which defaults to 0, means off; any other int means on.
        return SpHelper.getInstance().getInt(SP_KEY_SMS_NOTIFICATION_STATUS, 0) != 0
    }

    private fun isOtherAppNotificationValid(): Boolean {
        return SpHelper.getInstance().getInt(SP_KEY_OTHER_APP_NOTICE_STATUS, 0) != 0
    }

    private fun isCallNotificationValid(): Boolean {
        return SpHelper.getInstance().getInt(SP_KEY_SMS_NOTIFICATION_STATUS, 0) != 0
    }

    override fun describeContents() = 0

    /**
     * The order must match the Parcel constructor: pkg, content, then state.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(pkg)
        dest?.writeString(content)
        dest?.writeInt(state)
    }

    companion object {
        /*========================type========================*/
        const val TYPE_SMS = "type_sms"
        const val TYPE_WECHAT = "type_wechat"
        const val TYPE_QQ = "type_qq"
        const val TYPE_CALL_INCOMING = "type_call_incoming"
        const val TYPE_CALL_OFFLINE = "type_call_offline"
        const val TYPE_INVALID = "type_invalid"

        /*========================state========================*/
        const val STATE_INCOMING = 0
        /**
         * getType compares only against STATE_INCOMING, so this value and STATE_ACCEPT both lead
         * to TYPE_CALL_OFFLINE.
         */
        const val STATE_OFFLINE = 1
        const val STATE_ACCEPT = 2

        /*========================pkg========================*/
        val PKG_NOTICE_MMS = Arrays.asList("com.android.mms", "com.google.android.apps.messaging")
        var PKG_NOTICE_WEI_XIN = "com.tencent.mm"
            private set
        var PKG_NOTICE_QQ = "com.tencent.mobileqq"
            private set
        var PKG_NOTICE_PHONE_CUSTOM = "pkg_notice_phone_custom"
            private set
        /**
         * Built once when the companion initializes, using the value PKG_NOTICE_PHONE_CUSTOM holds
         * at that moment.
         */
        val PKG_NOTICE_PHONE = Arrays.asList("com.android.incallui", "com.android.server.telecom", PKG_NOTICE_PHONE_CUSTOM)

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationModel> = object : Parcelable.Creator<NotificationModel> {
            override fun createFromParcel(source: Parcel): NotificationModel = NotificationModel(source)
            override fun newArray(size: Int): Array<NotificationModel?> = arrayOfNulls(size)
        }

        /**
         * Keys of int switches read through SpHelper; the private checks above use two of them.
         */
        const val SP_KEY_SMS_NOTIFICATION_STATUS = "sp_key_sms_notification_status"
        const val SP_KEY_CALL_NOTIFICATION_STATUS = "sp_key_sms_notification_status"
        const val SP_KEY_OTHER_APP_NOTICE_STATUS = "sp_key_other_app_notice_status"
        const val SP_KEY_BLE_DISCONNECTION_NOTIFICATION_STATUS = "sp_key_ble_disconnection_notification_status"
        const val SP_KEY_TURN_WRIST_NOTIFICATION_STATUS = "sp_key_turn_wrist_notification_status"
    }
}

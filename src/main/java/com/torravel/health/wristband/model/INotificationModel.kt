/*
 * Describes one message notification: its type code, number, text and contact. Every field has a
 * default, so an empty instance can be built, and the class is Parcelable so it can pass between
 * Android components.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class INotificationModel(
        //消息类型
        var type: Int = 0,
        //号码
        var phone: String = "",
        //消息内容
        var content: String = "",
        //联系人
        var contact: String = ""
) : Parcelable {
    /**
     * Reads the int, then three strings in the order phone, content, contact, matching
     * writeToParcel; both sides must keep this order.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(type)
        dest?.writeString(phone)
        dest?.writeString(content)
        dest?.writeString(contact)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<INotificationModel> = object : Parcelable.Creator<INotificationModel> {
            override fun createFromParcel(source: Parcel): INotificationModel = INotificationModel(source)
            override fun newArray(size: Int): Array<INotificationModel?> = arrayOfNulls(size)
        }
    }
}

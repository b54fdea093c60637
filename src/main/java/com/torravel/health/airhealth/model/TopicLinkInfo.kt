/*
 * Holds the icon URL, text and link of a rich-text topic message. Gson fills it from JSON through
 * the serialized names, and it can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: iconUrl, content, url.
 */
package com.torravel.health.airhealth.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 图文消息链接信息
 */

data class TopicLinkInfo(
        //<editor-fold desc="字段">
        @SerializedName("title_ico")
        var iconUrl: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("url")
        var url: String = ""
//</editor-fold>
) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel wrote them. The !! throws if any string
     * comes back null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(iconUrl)
        dest?.writeString(content)
        dest?.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicLinkInfo> = object : Parcelable.Creator<TopicLinkInfo> {
            override fun createFromParcel(source: Parcel): TopicLinkInfo = TopicLinkInfo(source)
            override fun newArray(size: Int): Array<TopicLinkInfo?> = arrayOfNulls(size)
        }
    }
}

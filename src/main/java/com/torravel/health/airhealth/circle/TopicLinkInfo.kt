/*
 * Holds a linked item's icon URL, text and target URL, mapped from JSON fields by Gson, and passes
 * it between Android components as a Parcelable.
 */
package com.torravel.health.airhealth.circle

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopicLinkInfo(
        @SerializedName("title_ico") var iconUrl: String = "",
        @SerializedName("content") var content: String = "",
        @SerializedName("url") var url: String = ""
) : Parcelable {

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing the order in
     * either place swaps fields between iconUrl, content and url.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(iconUrl)
        dest?.writeString(content)
        dest?.writeString(url)
    }

    companion object {
        /**
         * Android looks this creator up by name through reflection, which is why it is exposed as
         * a static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TopicLinkInfo> = object : Parcelable.Creator<TopicLinkInfo> {
            override fun createFromParcel(source: Parcel): TopicLinkInfo = TopicLinkInfo(source)
            override fun newArray(size: Int): Array<TopicLinkInfo?> = arrayOfNulls(size)
        }
    }
}

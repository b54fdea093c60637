/*
 * Holds one reply to a topic as parsed by Gson, with @SerializedName tying server JSON keys to
 * these properties. It can also be passed between components as a Parcelable, written and read in
 * matching order. Helper members expose the first image and whether the reply is addressed to
 * another user.
 */
package com.torravel.health.airhealth.circle

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.wristband.util.formatDateTime
import java.util.Date

data class TopicReplyModel(
        @SerializedName("id")
        var serverId: Long = 0,
        @SerializedName("re_id_second")
        var toReplyId: Long = 0,
        @SerializedName("re_id")
        var groupId: Long = 0,
        @SerializedName("from_user_info")
        var fromUser: TopicUserModel? = null,
        @SerializedName("to_user_info")
        var toUser: TopicUserModel? = null,
        @SerializedName("content")
        var content: String = "",
        @SerializedName("created_at")
        var timeString: String = "",
        @SerializedName("img_list")
        var imageModelList: List<ImageData> = ArrayList()
) : Parcelable {
    /**
     * The !! calls hold because content, timeString and imageModelList are non-null and were
     * always written.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(ImageData.CREATOR)!!
    )

    /**
     * A null date gives an empty string rather than the text "null".
     */
    fun setTimeString(date: Date?) {
        timeString = date?.formatDateTime() ?: ""
    }

    val firstImage: ImageData?
        get() = if (imageModelList.isEmpty()) null else imageModelList[0]

    /**
     * Needs a first image whose enlargeUrl is not blank. The !! is needed because firstImage is a
     * computed property that Kotlin cannot smart-cast.
     */
    val hasFirstImageText: Boolean
        get() = firstImage != null && firstImage!!.enlargeUrl.isNotBlank()

    fun hasToUser(): Boolean {
        // A userId of 0 counts as having no target user, so a reply whose to_user_info has id 0
        // returns false.
        return toUser != null && toUser!!.userId != 0L
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(serverId)
        dest?.writeLong(toReplyId)
        dest?.writeLong(groupId)
        dest?.writeParcelable(fromUser, 0)
        dest?.writeParcelable(toUser, 0)
        dest?.writeString(content)
        dest?.writeString(timeString)
        // Pairs with createTypedArrayList(ImageData.CREATOR) in the Parcel constructor.
        dest?.writeTypedList(imageModelList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicReplyModel> = object : Parcelable.Creator<TopicReplyModel> {
            override fun createFromParcel(source: Parcel): TopicReplyModel {
                return TopicReplyModel(source)
            }

            override fun newArray(size: Int): Array<TopicReplyModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds one reply in a topic thread, read by Gson from the server keys in the annotations and
 * passed between Android components as a Parcelable. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them, so a new field must go in at the same position in
 * both. The time is kept as the raw string timeString, and the members below derive display values
 * from it and from the image list.
 */
package com.torravel.health.airhealth.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.extension.getToDate
import com.torravel.health.wristband.util.getLongFormat
import java.util.Date

data class TopicReplyModel(//serverId
        @SerializedName("id")
        var serverId: Long = 0, //回复的回复
        @SerializedName("re_id_second")
        var toReplyId: Long = 0, //所属的回复
        @SerializedName("re_id")
        var groupId: Long = 0, //作者信息
        @SerializedName("from_user_info")
        var fromUser: TopicUserModel? = null, //被回复的作者信息
        @SerializedName("to_user_info")
        var toUser: TopicUserModel? = null, //消息内容
        @SerializedName("content")
        var content: String = "", //时间字符格式
        @SerializedName("created_at")
        var timeString: String = "",//相关图片
        @SerializedName("img_list")
        var imageModelList: List<ImageData> = arrayListOf()) : Parcelable {

    /**
     * Reads the eight values back in write order. The two users are rebuilt through
     * TopicUserModel's class loader and the images through ImageData.CREATOR.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(ImageData.CREATOR)!!) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        this?.writeLong(serverId)
        this?.writeLong(toReplyId)
        this?.writeLong(groupId)
        this?.writeParcelable(fromUser, 0)
        this?.writeParcelable(toUser, 0)
        this?.writeString(content)
        this?.writeString(timeString)
        this?.writeTypedList(imageModelList)
    }

    /**
     * An empty timeString gives null without being parsed, and setting null stores an empty string
     * again, so the empty case round-trips.
     */
    var time: Date?
        get() = if (timeString.length == 0) null else getToDate(timeString)
        set(value) {
            timeString = value?.getLongFormat() ?: ""
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicReplyModel> = object : Parcelable.Creator<TopicReplyModel> {
            override fun createFromParcel(source: Parcel): TopicReplyModel = TopicReplyModel(source)
            override fun newArray(size: Int): Array<TopicReplyModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Exposes only the first image of the list; an empty list yields null.
     */
    val imageModel: ImageData?
        get() {
            return if (imageModelList.isEmpty()) null else imageModelList[0]
        }

    /**
     * True only when a first image exists and its thumb is not blank; a thumb of spaces returns
     * false.
     */
    fun hasImage(): Boolean {
        val image = imageModel;

        return when {
            image != null && !image.thumb.isBlank() -> true
            else -> false
        }
    }

    /**
     * Counts as a reply to another user only when toUser is present and its userId is nonzero; a
     * default-built user has userId 0.
     */
    fun haveToOther(): Boolean {
        return when {
            toUser != null && toUser!!.userId != 0L -> true
            else -> false
        }
    }

    val timeShortTip: String
        get() = DateUtils.convertShortTip(timeString);
    
}

/*
 * Holds new-message counts and last ids for three categories: users, club topics and others. Gson
 * fills it from snake_case keys, and it implements Parcelable so it can be passed between Android
 * components.
 */
package com.torravel.health.user.presentation.impl

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

//新消息统计信息
data class NewMsgData(
        @SerializedName("new_flag") val newFlag: Int,
        @SerializedName("users_count") var userCount: Int,
        @SerializedName("club_topics_count") var topicCount: Int,
        @SerializedName("others_count") var othersCount: Int,
        @SerializedName("users_last_id") val userLastId: Long,
        @SerializedName("club_topics_last_id") internal val clubTopicLastId: Long,
        @SerializedName("others_last_id") val othersLastId: Long): Parcelable {
    /**
     * Reads four ints and then three longs, the same order that writeToParcel writes them.
     * Changing the order in only one of the two methods would put values into the wrong fields.
     */
    constructor(source: Parcel) : this(
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.readLong(),
    source.readLong(),
    source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            this?.writeInt(newFlag)
            this?.writeInt(userCount)
            this?.writeInt(topicCount)
            this?.writeInt(othersCount)
            this?.writeLong(userLastId)
            this?.writeLong(clubTopicLastId)
            this?.writeLong(othersLastId)}
    }

    override fun describeContents(): Int {
       return 0;
    }


    companion object {
        /**
         * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array of
         * nulls for the caller to fill.
         */
        @JvmField val CREATOR: Parcelable.Creator<NewMsgData> = object : Parcelable.Creator<NewMsgData> {
            override fun createFromParcel(source: Parcel): NewMsgData = NewMsgData(source)
            override fun newArray(size: Int): Array<NewMsgData?> = arrayOfNulls(size)
        }
    }
}

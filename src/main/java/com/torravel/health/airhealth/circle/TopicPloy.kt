/*
 * Carries the settings for one topic list: its kind, an optional circle, tag, keyword and user
 * filters, and permission and visibility flags. It also lets Android components pass those
 * settings to each other as a Parcelable. writeToParcel writes the properties in constructor order
 * and the Parcel constructor reads them back in that same order, so the two must be changed
 * together.
 */
package com.torravel.health.airhealth.circle

import android.os.Parcel
import android.os.Parcelable
import com.torravel.health.domain.format.text.StringUtils

data class TopicPloy(
        var topicClass: String = "",
        val circle: CircleModel? = null,
        val circleId: Long = 0,
        val tag: String? = null,
        var keyWord: String? = null,
        val userId: Long = 0,
        val canReply: Boolean = true,
        val canPublish: Boolean = false,
        val canDelete: Boolean = false,
        var showCircle: Boolean = true,
        val manageFlag: Boolean = false,
        var showTitleBar: Boolean = true,
        var showMyTopic: Boolean = true
) : Parcelable {
    /**
     * Starts from every default and then sets only the kind, which works because topicClass is a
     * var.
     */
    constructor(topicClass: String) : this() {
        this.topicClass = topicClass
    }

    /**
     * Each read must line up with the write at the same position in writeToParcel. The
     * readString()!! relies on topicClass, a non-null property, having been written first.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readParcelable<CircleModel>(CircleModel::class.java.classLoader),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readLong(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt(),
            1 == source.readInt())

    val isBbs: Boolean
        get() {
            return "bbs" == topicClass
        }

    /**
     * Is true only for "club_home" with a circle present and no tag or keyword filter. For
     * example, a keyWord of "run" makes it false.
     */
    val isClubHome: Boolean
        get() = "club_home" == topicClass && StringUtils.isBlank(keyWord) && StringUtils.isBlank(tag) && circle != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(topicClass)
        // A null circle is written as a null Parcelable and comes back as null.
        dest?.writeParcelable(circle, 0)
        dest?.writeLong(circleId)
        dest?.writeString(tag)
        dest?.writeString(keyWord)
        dest?.writeLong(userId)
        // Flags are stored as 1 or 0, and the reader treats only 1 as true.
        dest?.writeInt((if (canReply) 1 else 0))
        dest?.writeInt((if (canPublish) 1 else 0))
        dest?.writeInt((if (canDelete) 1 else 0))
        dest?.writeInt((if (showCircle) 1 else 0))
        dest?.writeInt((if (manageFlag) 1 else 0))
        dest?.writeInt((if (showTitleBar) 1 else 0))
        dest?.writeInt((if (showMyTopic) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicPloy> = object : Parcelable.Creator<TopicPloy> {
            override fun createFromParcel(source: Parcel): TopicPloy {
                return TopicPloy(source)
            }

            override fun newArray(size: Int): Array<TopicPloy?> {
                return arrayOfNulls(size)
            }
        }
    }
}

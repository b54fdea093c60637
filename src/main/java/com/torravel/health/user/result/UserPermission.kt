/*
 * Holds five permission flags decoded from JSON, each an Int where only the value 1 means granted,
 * and makes them Parcelable for passing between Android components. The flags are written to a
 * Parcel and read back by position, so writeToParcel and the Parcel constructor must keep the same
 * order.
 */
package com.torravel.health.user.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class UserPermission(
        @SerializedName("measure_flag")
        var measureFlag: Int = 0,
        @SerializedName("my_info")
        var lookInfoFlag: Int = 0,
        @SerializedName("my_measuring")
        var lookMeasureData: Int = 0,
        @SerializedName("topic_measuring")
        var autoPublishMd: Int = 0,
        @SerializedName("measurement_show_flag")
        var showMdTopic: Int = 0
) : Parcelable {
    /**
     * Reads the five ints in the order writeToParcel wrote them: measure, info, measure data, auto
     * publish, show topic.
     */
    constructor(source: Parcel) : this(
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.readInt()
    )

    /**
     * Any value but 1, including the default 0 or 2, counts as false; the other checks work the
     * same way.
     */
    fun isMeasure(): Boolean{
        return this.measureFlag == 1
    }

    fun isLookInfo(): Boolean{
        return this.lookInfoFlag == 1
    }

    fun isLookMeasureData(): Boolean{
        return this.lookMeasureData == 1
    }

    fun isAutoPublishMd(): Boolean{
        return this.autoPublishMd == 1
    }

    fun isShowMdTopic(): Boolean{
        return this.showMdTopic == 1
    }

    override fun describeContents() = 0

    /**
     * Adding, removing or reordering a write here needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeInt(measureFlag)
        dest?.writeInt(lookInfoFlag)
        dest?.writeInt(lookMeasureData)
        dest?.writeInt(autoPublishMd)
        dest?.writeInt(showMdTopic)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPermission> = object : Parcelable.Creator<UserPermission> {
            override fun createFromParcel(source: Parcel): UserPermission = UserPermission(source)
            // The array starts with every slot null.
            override fun newArray(size: Int): Array<UserPermission?> = arrayOfNulls(size)
        }
    }
}

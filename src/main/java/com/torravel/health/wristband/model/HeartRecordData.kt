/*
 * Holds one historical heart-rate sample, a time string and a rate, and carries it across Android
 * Parcel boundaries.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

/**
 * 心率历史数据
 * 包含record时间及该时间点下的心率值
 */
data class HeartRecordData(val recordTime: String, val recordHeartRate: Int) : Parcelable {
    /**
     * Reads the string first, then the int, matching writeToParcel; changing either order corrupts
     * unparceled objects.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * A null destination is skipped by the safe calls, so nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(recordTime)
        dest?.writeInt(recordHeartRate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeartRecordData> = object : Parcelable.Creator<HeartRecordData> {
            override fun createFromParcel(source: Parcel): HeartRecordData = HeartRecordData(source)
            override fun newArray(size: Int): Array<HeartRecordData?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds one sleep interval and makes it Parcelable so it can pass between Android components; the
 * Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * 睡眠记录数据类
 */
data class SleepRecordData(val startTime: Date, val endTime: Date, val sleepType: String, val sleepTimeCnt: Int) : Parcelable {
    /**
     * The read order must match writeToParcel, or values land in the wrong fields or fail the Date
     * casts.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as Date,
            source.readSerializable() as Date,
            source.readString(),
            source.readInt()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With a null parcel nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeSerializable(startTime)
        parcel?.writeSerializable(endTime)
        parcel?.writeString(sleepType)
        parcel?.writeInt(sleepTimeCnt)
    }

    companion object {
        /**
         * Android finds CREATOR as a static field when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SleepRecordData> = object : Parcelable.Creator<SleepRecordData> {
            override fun createFromParcel(source: Parcel): SleepRecordData {
                return SleepRecordData(source)
            }

            override fun newArray(size: Int): Array<SleepRecordData?> {
                return arrayOfNulls(size)
            }
        }
    }
}

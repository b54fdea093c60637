/*
 * Holds a dated sleep summary with its list of SleepRecordData and moves it through an Android
 * Parcel. The date travels as a Serializable, the four times as ints and the records as a typed
 * list. Both the Parcel constructor and writeToParcel follow the same fixed order.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class WristSleepData(
    val date: Date,
    val sleepTime: Int,//总时长
    val lightTime: Int,//浅睡
    val soberTime: Int,
    val sportTime: Int = 0,//活动(运动)睡眠
    val sleepRecords: List<SleepRecordData> = mutableListOf()
) : Parcelable {

    /**
     * The read order must mirror writeToParcel exactly, because swapping two int reads would
     * quietly exchange values such as lightTime and soberTime.
     */
    constructor(source: Parcel) : this(
        source.readSerializable() as Date,
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createTypedArrayList(SleepRecordData.CREATOR)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeSerializable(date)
        dest?.writeInt(sleepTime)
        dest?.writeInt(lightTime)
        dest?.writeInt(soberTime)
        dest?.writeInt(sportTime)
        dest?.writeTypedList(sleepRecords)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristSleepData> =
            object : Parcelable.Creator<WristSleepData> {
                override fun createFromParcel(source: Parcel): WristSleepData = WristSleepData(
                    source
                )

                override fun newArray(size: Int): Array<WristSleepData?> = arrayOfNulls(size)
            }
    }

}

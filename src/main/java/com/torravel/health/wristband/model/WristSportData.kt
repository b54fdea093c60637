/*
 * Bundles a dated activity summary (steps, distance, calories, sleep hour count and two index
 * values) with its SportRecordData list and optional sleep and heart data, and sends it through an
 * Android Parcel. The nested WristSleepData and WristHeartData are written with writeTypedObject,
 * so each may be null and is rebuilt through its own CREATOR.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class WristSportData(
    val date: Date,
    val steps: Int,//运动步数
    val distance: Float,//距离
    val calories: Int,//卡路里
    val sleepTimeCnt: Int,//睡眠小时数
    val currentIndex: Int,
    val maxIndex: Int,
    val sportRecords: List<SportRecordData> = mutableListOf(),
    var sleepData: WristSleepData?,
    val heartData: WristHeartData?
) : Parcelable {

    /**
     * Reads in the exact write order: the Serializable date, then steps as an int, distance as a
     * float, four more ints, the record list and finally the two nullable objects.
     */
    constructor(source: Parcel) : this(
        source.readSerializable() as Date,
        source.readInt(),
        source.readFloat(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createTypedArrayList(SportRecordData.CREATOR),
        source.readTypedObject(WristSleepData.CREATOR),
        source.readTypedObject(WristHeartData.CREATOR)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeSerializable(date)
        dest?.writeInt(steps)
        dest?.writeFloat(distance)
        dest?.writeInt(calories)
        dest?.writeInt(sleepTimeCnt)
        dest?.writeInt(currentIndex)
        dest?.writeInt(maxIndex)
        dest?.writeTypedList(sportRecords)
        // Writes whatever sleepData holds at this moment, since it is a var and can be replaced
        // after construction.
        dest?.writeTypedObject(sleepData, flags)
        dest?.writeTypedObject(heartData, flags)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristSportData> =
            object : Parcelable.Creator<WristSportData> {
                override fun createFromParcel(source: Parcel): WristSportData = WristSportData(
                    source
                )

                override fun newArray(size: Int): Array<WristSportData?> = arrayOfNulls(size)
            }
    }
}

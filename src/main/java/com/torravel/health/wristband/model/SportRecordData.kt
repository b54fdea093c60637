/*
 * Holds a step count for the span from startTime to endTime and moves it through a Parcel, storing
 * both dates with Java serialization.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

public data class SportRecordData(val startTime: Date,val endTime: Date,val step:Int) : Parcelable {

    /**
     * Each readSerializable result is cast to Date, so the Parcel must carry two serialized Dates
     * and then an int, as writeToParcel emits.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as Date,
            source.readSerializable() as Date,
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeSerializable(startTime)
        dest?.writeSerializable(endTime)
        dest?.writeInt(step)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SportRecordData> = object : Parcelable.Creator<SportRecordData> {
            override fun createFromParcel(source: Parcel): SportRecordData = SportRecordData(source)
            override fun newArray(size: Int): Array<SportRecordData?> = arrayOfNulls(size)
        }
    }
}

/*
 * Carries a heart-rate summary (current, average, resting) with its chart records, and makes it
 * Parcelable so Android components can pass it along. writeToParcel writes the date, the three
 * ints, then the records. The Parcel constructor reads them back in exactly that order, so both
 * must change together. CREATOR rebuilds instances through that constructor.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

data class WristHeartData(
        val date : java.util.Date,
        val curHeartData: Int,//等同于当前心率
        val avgHeartData: Int,//平均心率
        val restHeartData:Int,//静息心率
        val heartRecords:List<HeartRecordData> = mutableListOf()//用于图表展示的数据
):Parcelable{

    constructor(source: Parcel) : this(
    source.readSerializable() as java.util.Date,
    source.readInt(),
    source.readInt(),
    source.readInt(),
    source.createTypedArrayList(HeartRecordData.CREATOR)
    )

    override fun describeContents() = 0

    /**
     * A null dest turns every write below into a no-op, so nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int): Unit = with(dest){
        this?.writeSerializable(date)
        this?.writeInt(curHeartData)
        this?.writeInt(avgHeartData)
        this?.writeInt(restHeartData)
        this?.writeTypedList(heartRecords)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristHeartData> = object : Parcelable.Creator<WristHeartData> {
            override fun createFromParcel(source: Parcel): WristHeartData = WristHeartData(source)
            override fun newArray(size: Int): Array<WristHeartData?> = arrayOfNulls(size)
        }
    }
}

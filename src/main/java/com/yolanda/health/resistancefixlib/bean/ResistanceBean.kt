/*
 * Carries one resistance measurement (its raw and corrected values, a zero-adjust marker and an
 * alert flag) and lets it pass through an Android Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so both must change together.
 */
package com.yolanda.health.resistancefixlib.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ResistanceBean(var measureTime: Date,
                          var res: Int,
                          var secRes: Int,
                          var zeroAdjust: Int,
                          var trueRes: Int,
                          var trueSecRes: Int,
                          var alertFlag: Int /*0 无异常，1 电阻异常，2 电阻值为0不做修正*/
) : Parcelable {
    /**
     * Reads measureTime with readSerializable and a cast, so the parcel must have been written by
     * writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as Date,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    /**
     * The no-argument form uses the current time and sets every number to zero.
     */
    constructor() : this(
            Date(),0,0,0,0,0,0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(measureTime)
        writeInt(res)
        writeInt(secRes)
        writeInt(zeroAdjust)
        writeInt(trueRes)
        writeInt(trueSecRes)
        writeInt(alertFlag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResistanceBean> = object : Parcelable.Creator<ResistanceBean> {
            override fun createFromParcel(source: Parcel): ResistanceBean = ResistanceBean(source)
            override fun newArray(size: Int): Array<ResistanceBean?> = arrayOfNulls(size)
        }
    }
}

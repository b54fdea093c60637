/*
 * Packs three nullable strings, name, time and week, into a Parcel and rebuilds them from one, so
 * the value can cross Android component boundaries.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

data class SportClock(val name:String? ,val time: String? ,val week:String?) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, name then time then week; reordering either
     * side swaps values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(name)
        dest?.writeString(time)
        dest?.writeString(week)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SportClock> = object : Parcelable.Creator<SportClock> {
            override fun createFromParcel(source: Parcel): SportClock = SportClock(source)
            override fun newArray(size: Int): Array<SportClock?> = arrayOfNulls(size)
        }
    }
}

/*
 * Carries a version string together with an hour and a minute value, and parcels them as one
 * string followed by two ints.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

data class VersionTimeModel(val version: String ,val hours: Int,val minute: Int) : Parcelable {
    /**
     * Order must mirror writeToParcel: version, hours, minute; swapping the two int reads would
     * exchange hours and minute without any error.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(version)
        dest?.writeInt(hours)
        dest?.writeInt(minute)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionTimeModel> = object : Parcelable.Creator<VersionTimeModel> {
            override fun createFromParcel(source: Parcel): VersionTimeModel = VersionTimeModel(source)
            override fun newArray(size: Int): Array<VersionTimeModel?> = arrayOfNulls(size)
        }
    }
}

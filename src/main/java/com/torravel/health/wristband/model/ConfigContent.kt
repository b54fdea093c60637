/*
 * Carries a goal value and an optional SportClock through an Android Parcel, and the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

data class ConfigContent(val goal: Int, val clock: SportClock?) : Parcelable {
    /**
     * Reads goal and then clock, matching writeToParcel, and a clock written as null comes back as
     * null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readTypedObject(SportClock.CREATOR)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(goal)
        dest?.writeTypedObject(clock, flags)
    }

    /**
     * Replaces the generated data-class text and uses a lowercase class name.
     */
    override fun toString(): String = "configContent(goal=$goal, clock=$clock)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigContent> =
            object : Parcelable.Creator<ConfigContent> {
                override fun createFromParcel(source: Parcel): ConfigContent = ConfigContent(
                    source
                )

                override fun newArray(size: Int): Array<ConfigContent?> = arrayOfNulls(size)
            }
    }

}

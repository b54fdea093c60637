/*
 * Wraps a single ConfigContent so it can be parcelled; the nested object is written and read as a
 * typed object through ConfigContent.CREATOR.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

data class SportGoalModel(val config_content: ConfigContent) : Parcelable {
    constructor(source: Parcel) : this(
        source.readTypedObject(ConfigContent.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // writeTypedObject writes a presence marker before the object, which readTypedObject
        // expects on the way back; flags are passed through unchanged.
        dest?.writeTypedObject(config_content, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SportGoalModel> = object : Parcelable.Creator<SportGoalModel> {
            override fun createFromParcel(source: Parcel): SportGoalModel = SportGoalModel(source)
            override fun newArray(size: Int): Array<SportGoalModel?> = arrayOfNulls(size)
        }
    }
}

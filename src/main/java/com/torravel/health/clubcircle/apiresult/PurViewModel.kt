/*
 * Describes one permission entry from JSON: a flag, a display name, a numeric value and a
 * selection flag. It can be parcelled across Android components, and hasPurview turns the value
 * into a boolean.
 */
package com.torravel.health.clubcircle.apiresult

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PurViewModel(
        @SerializedName("flag")
        var nameFlag: String = "",
        @SerializedName("name")
        var name :String ="",
        @SerializedName("value")
        var value :Int = 0,
        @SerializedName("select_flag")
        var selectFlag :Int = 0):Parcelable  {
    /**
     * True only when value is exactly 1, so 0, 2 or any other number reads as false.
     */
    val hasPurview:Boolean
        get() = value == 1

    override fun describeContents(): Int  = 0

    /**
     * Writes the four fields in declaration order, two strings then two ints. The Parcel
     * constructor must read them in this same order or the values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest)   {
            this?.writeString(nameFlag)
            this?.writeString(name)
            this?.writeInt(value)
            this?.writeInt(selectFlag)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurViewModel> = object : Parcelable.Creator<PurViewModel> {
            override fun createFromParcel(source: Parcel): PurViewModel = PurViewModel(source)
            override fun newArray(size: Int): Array<PurViewModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Both strings are asserted non-null, which matches the write side because nameFlag and name
     * are non-null types.
     */
    constructor(source: Parcel) : this(source.readString()!!, source.readString()!!, source.readInt(), source.readInt())
}

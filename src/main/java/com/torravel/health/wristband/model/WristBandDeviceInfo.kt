/*
 * Holds six integer readings of a wristband and converts them to and from a semicolon-joined
 * string and an Android Parcel. Both pairs of methods depend on one field order: getToString
 * writes firmwareVersion first and energy last, and both the string parsing and the Parcel reads
 * take values back in that same order.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

import com.torravel.health.wristband.util.StringUtils

data class WristBandDeviceInfo(
    val firmwareVersion: Int,
    val battStatus: Int,
    val mode: Int,
    val pairFlag: Int,
    val reboot: Int,
    val energy: Int
): Parcelable {
    fun getToString(): String {
        return "$firmwareVersion;$battStatus;$mode;$pairFlag;$reboot;$energy"
    }

    /**
     * Ignores this instance's fields and builds a new instance from the pieces
     * StringUtils.splitString returns, taken by index 0 to 5; a missing piece or a piece that is
     * not an integer makes the call throw.
     */
    fun splitString(item: String): WristBandDeviceInfo {
        val itemsArray = StringUtils.splitString(item)
        return WristBandDeviceInfo(
            Integer.parseInt(itemsArray[0]),
            Integer.parseInt(itemsArray[1]),
            Integer.parseInt(itemsArray[2]),
            Integer.parseInt(itemsArray[3]),
            Integer.parseInt(itemsArray[4]),
            Integer.parseInt(itemsArray[5])
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(firmwareVersion)
        dest?.writeInt(battStatus)
        dest?.writeInt(mode)
        dest?.writeInt(pairFlag)
        dest?.writeInt(reboot)
        dest?.writeInt(energy)
    }

    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristBandDeviceInfo> = object : Parcelable.Creator<WristBandDeviceInfo> {
            override fun createFromParcel(source: Parcel): WristBandDeviceInfo {
                return WristBandDeviceInfo(source)
            }

            override fun newArray(size: Int): Array<WristBandDeviceInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}

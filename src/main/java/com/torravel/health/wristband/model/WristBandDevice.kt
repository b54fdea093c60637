/*
 * Describes a device by name, MAC and bind time, with a semicolon-joined text form, a text parser
 * and Parcel support.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable
import com.torravel.health.wristband.util.StringUtils

data class WristBandDevice(val deviceName: String, val deviceMac: String,val deviceBindTime:Long) : Parcelable {

    /**
     * A property, separate from toString(); name A, MAC B and time 5 give A;B;5.
     */
    val toString: String
        get() = "$deviceName;$deviceMac;$deviceBindTime"

    /**
     * Builds a new device from the first three parts of StringUtils.splitString(item), ignoring
     * this instance; a non-numeric third part throws NumberFormatException.
     */
    fun splitString(item:String):WristBandDevice{
        var list = StringUtils.splitString(item)

        return WristBandDevice(list[0] ,list[1] ,java.lang.Long.parseLong(list[2]))
    }

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(deviceName)
        dest?.writeString(deviceMac)
        dest?.writeLong(deviceBindTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristBandDevice> = object : Parcelable.Creator<WristBandDevice> {
            override fun createFromParcel(source: Parcel): WristBandDevice = WristBandDevice(source)
            override fun newArray(size: Int): Array<WristBandDevice?> = arrayOfNulls(size)
        }
    }
}

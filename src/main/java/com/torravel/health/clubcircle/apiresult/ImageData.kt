/*
 * Carries an image's large and small URLs plus a bitmap size. It is parsed from JSON and passed
 * between Android components as a Parcelable.
 */
package com.torravel.health.clubcircle.apiresult

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/***
 * @param thumb 小图
 * @param enlarge 大图
 */
data class ImageData(
    @SerializedName("enlarge")
    var enlarge :String?=null,
    @SerializedName("thumb")
    var thumb :String,
    var bmWidth :Int =0,
    var bmHeight :Int =0):Parcelable{

    constructor(enlarge: String?, thumb: String) : this(enlarge, thumb, 0, 0)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the two URLs are written, enlarge first. The Parcel constructor reads them back in that
     * same order, so a recreated instance has bmWidth and bmHeight of 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(enlarge)
        dest?.writeString(thumb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageData> = object : Parcelable.Creator<ImageData> {
            override fun createFromParcel(source: Parcel): ImageData = ImageData(source)
            override fun newArray(size: Int): Array<ImageData?> = arrayOfNulls(size)
        }
    }

    /**
     * thumb is asserted non-null, and writeToParcel always stores a non-null thumb.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()!!
    )
}

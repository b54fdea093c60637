/*
 * Describes a sedentary reminder: an on/off status, an interval in minutes, a start and end time,
 * and a comma list of seven repeat-day entries. It moves between Android components as a
 * Parcelable and packs into one byte through getRepeat. It formats its times for display and saves
 * itself through SpHelper as a semicolon-joined string.
 */
package com.torravel.health.wristband.model

import android.os.Parcel
import android.os.Parcelable

import com.torravel.health.domain.other.sp.SpHelper

/**
* <p>
*     status 是否开启
*     timeSpace 相隔时间 分钟
*     startHour 开始时间(时)
*     startMinute 开始时间(分)
*     endHour 结束时间(时)
*     endMinute 结束时间(分)
*
*/
data class WristBandSedentary constructor(
        var status:Boolean,
        var timeSpace:Int,
        var startHour:Int,
        var startMinute:Int,
        var endHour:Int,
        var endMinute:Int,
        var repeatTime:String
):Parcelable
{

    // Reads the fields in exactly the order writeToParcel writes them, and status comes back true
    // only for 1.
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()
    )

    //默认 8:30 至 18:00，每 40 分钟，重复 0,1,1,1,1,1,0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristBandSedentary> = object : Parcelable.Creator<WristBandSedentary> {
            override fun createFromParcel(source: Parcel): WristBandSedentary = WristBandSedentary(source)
            override fun newArray(size: Int): Array<WristBandSedentary?> = arrayOfNulls(size)
        }

        fun defaultSedentary()= WristBandSedentary(false,40,8,30,18,0,"0,1,1,1,1,1,0")
    }

    // Packs the days into one byte: bit 7 holds entry 0, bits 6 down to 1 hold entries 6 down to
    // 1, and bit 0 holds status. The default list gives 0b00111110 = 62, or 63 when enabled. A set
    // entry 0 sets bit 7, so the byte turns negative.
    fun getRepeat():Byte{
        val repeatForm=repeatTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val selectedArr=IntArray(7)
        // Entries must be integers, and there may be at most seven; missing trailing entries stay
        // 0. Each entry is ORed in as a bit, so an entry above 1 would spill into the neighbouring
        // bit.
        for (i in repeatForm.indices){
            selectedArr[i]=repeatForm[i].toInt()
        }

        var repeatSum=selectedArr[0] shl 1
        for (i in selectedArr.size-1 downTo 1){
            repeatSum=(repeatSum or selectedArr[i]) shl 1
        }
        return (if(status) repeatSum or 1 else repeatSum).toByte()
    }

    fun getStartTime():String{
        // Zero-pads each part to two digits and puts spaces around the colon, so 8 and 30 give "08
        // : 30".
        val stateHourStr=if (startHour<10) "0$startHour" else startHour.toString()
        val stateMinuteStr=if (startMinute<10) "0$startMinute" else startMinute.toString()
        return "$stateHourStr : $stateMinuteStr"
    }

    fun getEndTime():String{
        val endHourStr=if (endHour<10) "0$endHour" else endHour.toString()
        val endMinuteStr=if (endMinute<10) "0$endMinute" else endMinute.toString()
        return "$endHourStr : $endMinuteStr"
    }

    override fun describeContents(): Int = 0

       override fun writeToParcel(dest: Parcel?, flags: Int) { with(dest){
           this?.writeInt((if (status) 1 else 0))
           this?.writeInt((timeSpace))
           this?.writeInt(startHour)
           this?.writeInt(startMinute)
           this?.writeInt(endHour)
           this?.writeInt(endMinute)
           this?.writeString(repeatTime)
       } }


    // Joins the fields with semicolons because repeatTime itself uses commas; the default yields
    // "false;40;8;30;18;0;0,1,1,1,1,1,0".
    fun getToString()="$status;$timeSpace;$startHour;$startMinute;$endHour;$endMinute;$repeatTime"

    // Stores the joined string and, separately, the status flag under their own keys, then commits
    // both in one call.
    fun saveSet(){
        SpHelper.getInstance().wristBandEditor.apply {
            putString("key_wrist_band_set_sedentary",getToString())
            putBoolean("key_wrist_set_sedentary_status",status)
        }.commit()
    }

    override fun toString(): String {
        return "WristBandSedentary(status=$status, timeSpace=$timeSpace, startHour=$startHour, startMinute=$startMinute, endHour=$endHour, endMinute=$endMinute, repeatTime='$repeatTime')"
    }

}

/*
 * Turns a list of daily wrist records, as Gson deserialized it, into chart-ready daily series for
 * steps, sleep and heart rate, and defines the Parcelable value types those series use. The three
 * getters share one algorithm. They keep only dated records, then take the window end from the
 * first record and the window start from the last. They build a run of at least seven consecutive
 * day strings ending at that end date, and fill each day with the matching record or a zero entry.
 * The Parcelable classes each read their fields back in exactly the order they write them, so any
 * field change must touch both sides.
 */
package com.torravel.health.chart.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torravel.health.domain.other.date.DateUtils

/**
 * Wraps the server's record_ary. The getters below treat its first element as the newest day and
 * its last as the oldest.
 */
data class WristHistoryDataResult(
        @SerializedName("record_ary") val recordAry: List<WristHistoryData>
) {

    /**
     * Returns one WristSportData per day of the window, oldest day at index 0. For a recordAry
     * spanning 3 days the result still has 7 entries, with the days lacking a record zero-filled.
     */
    fun getSportHistoryListData(): List<WristSportData> {
        var tempList: MutableList<WristSportData> = mutableListOf()
        // An empty recordAry yields an empty list, not seven zero days, so callers must handle an
        // empty chart.
        if (recordAry.size == 0) return tempList

        // Records with a null date are dropped. If no dated record remains, an empty list is
        // returned, because the first and last elements of list are read right after.
        var list: MutableList<WristHistoryData> = mutableListOf()
        for (data in recordAry) {
            // recordDate is declared non-null, but Gson can still leave it null when the JSON
            // lacks record_date, so this check is needed.
            if (data.recordDate != null) {
                list.add(data)
            }
        }
        if (list.size == 0) return tempList
        // The last dated record gives the window start and the first gives the window end, which
        // relies on recordAry arriving newest first.
        val firstDate = DateUtils.stringToDate(list[list.lastIndex].recordDate)
        val endDate = DateUtils.stringToDate(list[0].recordDate)
        // chazhi is whatever DateUtils.getDaysDiff returns for start then end. Only values of 6 or
        // more widen the window.
        var chazhi = DateUtils.getDaysDiff(firstDate, endDate)
        // Always cover at least seven days
        val numOfDay: Int = if (chazhi <6){
            6
        }else{
            chazhi
        }
        // numOfDay + 1 slots, because the window includes both ends. For example, numOfDay 6 gives
        // 7 day strings.
        var namesOfDay = arrayOfNulls<String>(numOfDay + 1)
        for (i in 0..numOfDay) {
            // Filled from the back: i = 0 writes endDate's string into the last slot, and i =
            // numOfDay writes the offset -numOfDay into slot 0. Every slot is therefore set, which
            // is why namesOfDay[i]!! below cannot fail.
            namesOfDay[numOfDay - i] = DateUtils.dateToString(DateUtils.getDifferDay(endDate, -i))
        }
        // oldestFirst is list reversed, so it runs oldest first like namesOfDay.
        var oldestFirst = mutableListOf<WristHistoryData>()
        for (i in 0..list.lastIndex) {
            oldestFirst.add(list[list.lastIndex - i])
        }
        // Days without a record get an empty entry
        for (i in 0..namesOfDay.lastIndex) {
            // Tracks whether day i found a record, so exactly one entry is added per day.
            var isAdd = false
            for (j in 0..oldestFirst.lastIndex) {
                // This is a case-sensitive String? equals, so the server's record_date must be
                // formatted exactly like DateUtils.dateToString output. Records whose date falls
                // outside the window never match and are left out of the result.
                if (namesOfDay[i].equals(oldestFirst[j].recordDate, false)) {
                    isAdd = true
                    val item = oldestFirst[j]
                    // Since each i adds exactly one element and i rises from 0, add(i, …) always
                    // appends at the current end.
                    tempList.add(i, WristSportData(item.stepNum, item.distance, item.calorie, item.recordDate))
                    // Only the first match in oldestFirst is used. If two records share a day, the one
                    // later in recordAry wins.
                    break
                }
            }
            if (!isAdd) {
                // A placeholder entry with zero steps, distance and calories, keeping the day
                // label so the chart still shows the day.
                tempList.add(i, WristSportData(0,0.toFloat(),0,namesOfDay[i]!!))
            }
        }
        // The size always equals namesOfDay.size, at least 7.
        return tempList
    }

    /**
     * Same windowing and matching as getSportHistoryListData, but it builds WristSweepData from
     * the four sleep durations.
     */
    fun getSweepHistoryListData(): List<WristSweepData> {
        var tempList: MutableList<WristSweepData> = mutableListOf()
        if (recordAry.size == 0) return tempList

        var list: MutableList<WristHistoryData> = mutableListOf()
        for (data in recordAry) {
            if (data.recordDate != null) {
                list.add(data)
            }
        }
        if (list.size == 0) return tempList
        val firstDate = DateUtils.stringToDate(list[list.lastIndex].recordDate)
        val endDate = DateUtils.stringToDate(list[0].recordDate)
        var chazhi = DateUtils.getDaysDiff(firstDate, endDate)
        // Always cover at least seven days
        val numOfDay: Int = if (chazhi <6){
            6
        }else{
            chazhi
        }
        var namesOfDay = arrayOfNulls<String>(numOfDay + 1)
        for (i in 0..numOfDay) {
            namesOfDay[numOfDay - i] = DateUtils.dateToString(DateUtils.getDifferDay(endDate, -i))
        }
        var oldestFirst = mutableListOf<WristHistoryData>()
        for (i in 0..list.lastIndex) {
            oldestFirst.add(list[list.lastIndex - i])
        }
        // Days without a record get an empty entry
        for (i in 0..namesOfDay.lastIndex) {
            var isAdd = false
            for (j in 0..oldestFirst.lastIndex) {
                if (namesOfDay[i].equals(oldestFirst[j].recordDate, false)) {
                    isAdd = true
                    val item = oldestFirst[j]
                    // If several records share a date, only the first found in oldestFirst is
                    // used, as in the sport series.
                    tempList.add(i, WristSweepData(item.sleepTime, item.deepSleepTime, item.lightSleepTime, item.soberTime, item.recordDate))
                    break
                }
            }
            if (!isAdd) {
                // Days without a record get all four sleep durations set to 0.
                tempList.add(i, WristSweepData(0,0,0,0,namesOfDay[i]!!))
            }
        }
        return tempList
    }

    /**
     * Same windowing and matching again, producing WristHeartData from the three heart rates and
     * heartRecord.
     */
    fun getHeartHistoryListData(): List<WristHeartData> {
        var tempList: MutableList<WristHeartData> = mutableListOf()
        if (recordAry.size == 0) return tempList

        var list: MutableList<WristHistoryData> = mutableListOf()
        for (data in recordAry) {
            if (data.recordDate != null) {
                list.add(data)
            }
        }
        if (list.size == 0) return tempList
        val firstDate = DateUtils.stringToDate(list[list.lastIndex].recordDate)
        val endDate = DateUtils.stringToDate(list[0].recordDate)
        var chazhi = DateUtils.getDaysDiff(firstDate, endDate)
        // Always cover at least seven days
        val numOfDay: Int = if (chazhi <6){
            6
        }else{
            chazhi
        }
        var namesOfDay = arrayOfNulls<String>(numOfDay + 1)
        for (i in 0..numOfDay) {
            namesOfDay[numOfDay - i] = DateUtils.dateToString(DateUtils.getDifferDay(endDate, -i))
        }
        var oldestFirst = mutableListOf<WristHistoryData>()
        for (i in 0..list.lastIndex) {
            oldestFirst.add(list[list.lastIndex - i])
        }
        // Days without a record get an empty entry
        for (i in 0..namesOfDay.lastIndex) {
            var isAdd = false
            for (j in 0..oldestFirst.lastIndex) {
                if (namesOfDay[i].equals(oldestFirst[j].recordDate, false)) {
                    isAdd = true
                    val item = oldestFirst[j]
                    // avgHeartRate from the server is stored into the field named aveHeartRate.
                    tempList.add(i, WristHeartData(item.curHeartRate, item.avgHeartRate, item.restHeartRate, item.heartRecord, item.recordDate))
                    break
                }
            }
            if (!isAdd) {
                // Empty days get zero rates and an empty heartRecord string rather than null.
                tempList.add(i, WristHeartData(0,0,0,"",namesOfDay[i]!!))
            }
        }
        return tempList
    }

    /**
     * Holds one day's server record across steps, sleep and heart data. Each getter copies only
     * the fields its series needs.
     */
    data class WristHistoryData(
            @SerializedName("record_date") val recordDate: String,
            @SerializedName("user_id") val userId: Long,
            @SerializedName("step_number") val stepNum: Long,
            @SerializedName("calorie") val calorie: Int,
            @SerializedName("distance") val distance: Float,
            @SerializedName("sleep_time") val sleepTime: Long,
            @SerializedName("deep_sleep_time") val deepSleepTime: Long,
            @SerializedName("light_sleep_time") val lightSleepTime: Long,
            @SerializedName("sober_time") val soberTime: Long,
            @SerializedName("sport_sleep_time") val sport_sleep_time: Long,
            @SerializedName("created_at") val createdTime: String,
            @SerializedName("current_heart_rate") val curHeartRate: Int,
            @SerializedName("average_heart_rate") val avgHeartRate: Int,
            @SerializedName("rest_heart_rate") val restHeartRate: Int,
            @SerializedName("heart_record") val heartRecord: String
    )

    /**
     * Holds one day of the sport series as produced by getSportHistoryListData.
     */
    data class WristSportData(
            val stepNum : Long,
            val distance : Float,
            val calorie : Int,
            val dayString : String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WristSportData> = object : Parcelable.Creator<WristSportData> {
                override fun createFromParcel(source: Parcel): WristSportData = WristSportData(source)
                override fun newArray(size: Int): Array<WristSportData?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads long, float, int, then string, matching the order writeToParcel writes them.
         * Reordering either side corrupts every field after the change.
         */
        constructor(source: Parcel) : this(
                source.readLong(),
                source.readFloat(),
                source.readInt(),
                source.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes stepNum, distance, calorie, then dayString, the order the Parcel constructor
         * reads them back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest?.writeLong(stepNum)
            dest?.writeFloat(distance)
            dest?.writeInt(calorie)
            dest?.writeString(dayString)
        }
    }

    /**
     * Holds a sport entry carrying group start and end flags. stepNum, dayString and isGroupEnd
     * are var, so callers can adjust them after construction.
     */
    data class BraceletSportData(
            var stepNum : Long,
            val distance : Float,
            val calorie : Int,
            var dayString : String,
            val isGroupStart: Boolean,
            var isGroupEnd: Boolean
    ) : Parcelable{
        /**
         * Each Boolean comes back from a single byte: any non-zero byte reads as true.
         */
        constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte()) {

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(stepNum)
            parcel.writeFloat(distance)
            parcel.writeInt(calorie)
            parcel.writeString(dayString)
            // Booleans are written as one byte each, 1 or 0, because the parcel read side decodes
            // them with readByte.
            parcel.writeByte(if (isGroupStart) 1 else 0)
            parcel.writeByte(if (isGroupEnd) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BraceletSportData> {
            override fun createFromParcel(parcel: Parcel): BraceletSportData {
                return BraceletSportData(parcel)
            }

            override fun newArray(size: Int): Array<BraceletSportData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds a sleep entry with start and end times, a record string, a formatted duration string,
     * the four durations and group flags. All of its properties are var.
     */
    data class BraceletSleepData(
            var sleepStartTime: Long,
            var sleepEndTime: Long,
            var sleep_record : String,
            var sleepTimeStr: String,
            var sleepTime: Long,
            var deepSleepTime: Long,
            var lightSleepTime: Long,
            var soberTime: Long,
            var dayString: String,
            var isGroupStart: Boolean,
            var isGroupEnd: Boolean
    ) : Parcelable{
        /**
         * The read order is two longs, two strings, four longs, a string, then two flag bytes. It
         * must stay aligned with writeToParcel field for field.
         */
        constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte()) {

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(sleepStartTime)
            parcel.writeLong(sleepEndTime)
            parcel.writeString(sleep_record)
            parcel.writeString(sleepTimeStr)
            parcel.writeLong(sleepTime)
            parcel.writeLong(deepSleepTime)
            parcel.writeLong(lightSleepTime)
            parcel.writeLong(soberTime)
            parcel.writeString(dayString)
            parcel.writeByte(if (isGroupStart) 1 else 0)
            parcel.writeByte(if (isGroupEnd) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BraceletSleepData> {
            override fun createFromParcel(parcel: Parcel): BraceletSleepData {
                return BraceletSleepData(parcel)
            }
            override fun newArray(size: Int): Array<BraceletSleepData?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Holds one day of the sleep series from getSweepHistoryListData. Its four durations and
     * dayString are all var.
     */
    data class WristSweepData(
            var sleepTime : Long,
            var deepSleepTime : Long,
            var lightSleepTime : Long,
            var soberTime : Long,
            var dayString : String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WristSweepData> = object : Parcelable.Creator<WristSweepData> {
                override fun createFromParcel(source: Parcel): WristSweepData = WristSweepData(source)
                override fun newArray(size: Int): Array<WristSweepData?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads four longs and then dayString, in the same order writeToParcel writes sleepTime,
         * deepSleepTime, lightSleepTime and soberTime.
         */
        constructor(source: Parcel) : this(
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest?.writeLong(sleepTime)
            dest?.writeLong(deepSleepTime)
            dest?.writeLong(lightSleepTime)
            dest?.writeLong(soberTime)
            dest?.writeString(dayString)
        }
    }


    /**
     * Holds a heart-rate entry with a record string, a day label and group start and end flags.
     */
    data class BraceletHeartData(
            var curHeartRate : Int,
            var aveHeartRate : Int,
            var restHeartRate : Int,
            var heartRecord : String,
            var dayString : String,
            var isGroupStart: Boolean,
            var isGroupEnd: Boolean
    ) : Parcelable{

        /**
         * Reads three ints, heartRecord, dayString, then the two flag bytes, mirroring
         * writeToParcel.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte()) {

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(curHeartRate)
            parcel.writeInt(aveHeartRate)
            parcel.writeInt(restHeartRate)
            parcel.writeString(heartRecord)
            parcel.writeString(dayString)
            parcel.writeByte(if (isGroupStart) 1 else 0)
            parcel.writeByte(if (isGroupEnd) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BraceletHeartData> {
            override fun createFromParcel(parcel: Parcel): BraceletHeartData {
                return BraceletHeartData(parcel)
            }

            override fun newArray(size: Int): Array<BraceletHeartData?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Holds one day of the heart series from getHeartHistoryListData. Its heartRecord is "" for
     * days that had no record.
     */
    data class WristHeartData(
            var curHeartRate : Int,
            var aveHeartRate : Int,
            var restHeartRate : Int,
            var heartRecord : String,
            var dayString : String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WristHeartData> = object : Parcelable.Creator<WristHeartData> {
                override fun createFromParcel(source: Parcel): WristHeartData = WristHeartData(source)
                override fun newArray(size: Int): Array<WristHeartData?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads three ints and then two strings, the same order writeToParcel uses. The !! holds
         * because both strings are written from non-null properties.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest?.writeInt(curHeartRate)
            dest?.writeInt(aveHeartRate)
            dest?.writeInt(restHeartRate)
            dest?.writeString(heartRecord)
            dest?.writeString(dayString)
        }
    }

}

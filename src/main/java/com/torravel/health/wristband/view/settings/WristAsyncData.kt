/*
 * Holds one snapshot of band activity, sleep and heart-rate figures and makes it Parcelable so it
 * can be passed between Android components. The Parcel constructor reads fields in the exact order
 * writeToParcel writes them: five ints, three longs, then six ints. CREATOR connects the two for
 * the platform. Every field defaults to 0.
 */
package com.torravel.health.wristband.view.settings

import android.os.Parcel
import android.os.Parcelable

data class WristAsyncData(
        var walkStep: Int = 0,
        var burnCalories: Int = 0,
        var totalDistance: Int = 0,
        var totalSportTime: Int = 0,
        var stepGoal: Int = 0,

        var sleepTime: Long = 0,
        var sleepStartTime: Long = 0,
        var sleepEndTime: Long = 0,
        var deepSleepTime: Int = 0,
        var lightSleepTime: Int = 0,
        var consciousSleepTime: Int = 0,

        var currentHeartRate: Int = 0,
        var averageHeartRate: Int = 0,
        var restHeartRate: Int = 0
) : Parcelable {

    /**
     * The reads must mirror writeToParcel field by field. Swapping two entries, or an Int with a
     * Long, shifts or corrupts every value read after it.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(walkStep)
        dest.writeInt(burnCalories)
        dest.writeInt(totalDistance)
        dest.writeInt(totalSportTime)
        dest.writeInt(stepGoal)
        dest.writeLong(sleepTime)
        dest.writeLong(sleepStartTime)
        dest.writeLong(sleepEndTime)
        dest.writeInt(deepSleepTime)
        dest.writeInt(lightSleepTime)
        dest.writeInt(consciousSleepTime)
        dest.writeInt(currentHeartRate)
        dest.writeInt(averageHeartRate)
        dest.writeInt(restHeartRate)
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WristAsyncData> = object : Parcelable.Creator<WristAsyncData> {
            override fun createFromParcel(source: Parcel): WristAsyncData {
                return WristAsyncData(source)
            }

            // Slots start as null and are filled by the caller.
            override fun newArray(size: Int): Array<WristAsyncData?> {
                return arrayOfNulls(size)
            }
        }
    }
}

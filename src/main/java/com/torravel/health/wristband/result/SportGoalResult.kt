/*
 * Gson model for a sport goal response: the goal as a string and an optional clock. The clock's
 * integer code is read from the JSON "name" key.
 */
package com.torravel.health.wristband.result

import com.google.gson.annotations.SerializedName

data class SportGoalResult(
    @SerializedName(value = "goal")
    val goal: String,
    @SerializedName(value = "clock")
    val clock: Clock?) {

    data class Clock(
        @SerializedName(value = "name")
        val code: Int,
        @SerializedName(value = "time")
        val time: String? = null,
        @SerializedName(value = "week")
        val week: String? = null)
}

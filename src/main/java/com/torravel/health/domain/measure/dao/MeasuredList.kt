/*
 * Gson wrapper that reads the JSON array under "measurement" as a list of measured data.
 */
package com.torravel.health.domain.measure.dao

import com.google.gson.annotations.SerializedName
import com.torravel.health.domain.measure.MeasuredData

data class MeasuredList(
        @SerializedName("measurement")
        val list: List<MeasuredData>
)

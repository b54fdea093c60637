/*
 * Gson model of an upload reply: the returned measurements wrapped in MeasuredList, a data count,
 * and a boolean flag.
 */
package com.torravel.health.domain.measure.dao

import com.google.gson.annotations.SerializedName

data class UploadMeasureDataResult(
        @SerializedName("measurements")
        val measurementArray: MeasuredList,
        @SerializedName("data_num")
        var count: Int,
        @SerializedName("measurement_flag")
        val isPlanMeasureData: Boolean
)

/*
 * Gson model of a measurement sync response. It holds the last sync time, an earlier batch with
 * its own timestamp and flag, the latest batch, ids to delete, and invalid records with their
 * count. Each field maps to the JSON key named in its annotation.
 */
package com.torravel.health.domain.measure.dao

import com.google.gson.annotations.SerializedName
import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.domain.measure.UnknowData

data class MeasuredDataListResult(
        @SerializedName("last_at")
        var lastSynTime: String,
        @SerializedName("previous_created_at")
        var previousTime: String,
        @SerializedName("previous_flag")
        var previousFlag: Int,
        @SerializedName("previous_ary")
        var previousList: List<MeasuredData>,
        @SerializedName("last_ary")
        var lastList: List<MeasuredData>,
        @SerializedName("delete_ary")
        var deleteArray: List<Long>,
        @SerializedName("invalid_data")
        var invalidData: ArrayList<UnknowData>,
        @SerializedName("invalid_data_num")
        var invalidDataNum: Int
)

/*
 * Gson-mapped response whose record_ary JSON array becomes a list of nested entries. Each entry
 * carries a record number, a type string, and start and end times that stay as strings.
 */
package com.torravel.health.chart.apiresult

import com.google.gson.annotations.SerializedName

data class WristPeyDayDetailResult(@SerializedName("record_ary")
                              val peyDayDetail:ArrayList<WristPeyDayDetailData>){
     //  和接口record_ary的属性对应
    data class WristPeyDayDetailData(
            @SerializedName("record_number")
            val recordNum:Int,
            @SerializedName("record_type")
            val recordType:String,
            @SerializedName("start_time")
            val startTime:String,
            @SerializedName("end_time")
            val endTime:String)
}

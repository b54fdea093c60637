package com.torravel.health.wristband.model

import com.google.gson.annotations.SerializedName
import com.torravel.health.domain.wrist.WristData

/**
 * WristDataListResult  手环的历史数据结果
 */
data class WristDataListResult (

        @SerializedName("status_code")
        val status:Int,
        /**
         * 前一日是否有数据 1=是，0=否
         */
        @SerializedName("previous_flag")
        val previous_flag:Int,

        /**
         * 前一日有数据时的日期
         */
        @SerializedName("previous_day_time_stamp")
        val previous_day_time_stamp:Long,

        @SerializedName("previous_wristbands_ary")
        val previousDataList:List<WristData>,

        @SerializedName("last_wristbands_ary")
        val lastDataList:List<WristData>,


        @SerializedName("ids_ary")
        val idsAry:List<Long>
)

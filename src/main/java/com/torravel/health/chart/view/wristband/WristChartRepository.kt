package com.torravel.health.chart.view.wristband

import com.torravel.health.base.ApiClient
import com.torravel.health.base.ApiResult
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import f.c.f_2
import f.c.s
import rx.b_2

object WristChartRepository : ApiClient<WristChartRepository.WristChartService>() {

    /**
     * Each call of this factory runs getRetrofit() again; nothing here keeps the result.
     */
    private val serviceCache: () -> WristChartService = { getRetrofit().a(WristChartService::class.java) }

    override fun serviceFactory(): () -> WristChartService = serviceCache

    interface WristChartService {
        @f_2(a = "wristbands.json")
        fun getHistoryPage(@s(a = "page") page: Int, @s(a = "per_page") perPage: Int): b_2<ApiResult<WristHistoryDataResult>>

        @f_2(a = "wristbands/detail.json")
        fun getDayDetail(@s(a = "record_type") recordType: String, @s(a = "record_date") recordDate: String): b_2<ApiResult<WristPeyDayDetailResult>>

        @f_2(a = "wristbands/heart_detail.json")
        fun getHeartDetail(@s(a = "terminal_user_session_key") sessionKey: String, @s(a = "record_date") recordDate: String): b_2<ApiResult<WristHeartDetailResult>>

        /**
         * This uses the same wristbands.json endpoint as getHistoryPage, but queries by start and
         * end date instead of by page.
         */
        @f_2(a = "wristbands.json")
        fun getHistoryByDate(@s(a = "start_date") startDate: String, @s(a = "end_date") endDate: String): b_2<ApiResult<WristHistoryDataResult>>
    }

    /**
     * The load methods unwrap the ApiResult through extractData and emit only its payload.
     */
    fun loadHistoryPage(page: Int, perPage: Int): b_2<WristHistoryDataResult> = extractData(getService().getHistoryPage(page, perPage))

    fun loadDayDetail(recordType: String, recordDate: String): b_2<WristPeyDayDetailResult> = extractData(getService().getDayDetail(recordType, recordDate))

    /**
     * The first argument is sent as terminal_user_session_key, whatever its parameter name says.
     */
    fun loadHeartDetail(recordType: String, recordDate: String): b_2<WristHeartDetailResult> = extractData(getService().getHeartDetail(recordType, recordDate))

    fun loadHistoryByDate(startDate: String, endDate: String) = extractData(getService().getHistoryByDate(startDate, endDate))
}

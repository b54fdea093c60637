/*
 * Singleton client for the wristband record endpoints, built on ApiClient. Each Retrofit call
 * returns an Observable of ApiResult, and each load function passes it through extractData to get
 * an Observable of the payload type alone.
 */
package com.torravel.health.chart.view.wristband

import com.torravel.health.base.ApiClient
import com.torravel.health.base.ApiResult
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

object WristChartRepository : ApiClient<WristChartRepository.WristChartService>() {

    /**
     * The lambda calls getRetrofit().create on every call; it does not keep a created service
     * itself.
     */
    private val serviceCache: () -> WristChartService = { getRetrofit().create(WristChartService::class.java) }

    override fun serviceFactory(): () -> WristChartService = serviceCache

    interface WristChartService {
        @GET("wristbands.json")
        fun getHistoryPage(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ApiResult<WristHistoryDataResult>>

        @GET("wristbands/detail.json")
        fun getDayDetail(@Query("record_type") recordType: String, @Query("record_date") recordDate: String): Observable<ApiResult<WristPeyDayDetailResult>>

        @GET("wristbands/heart_detail.json")
        fun getHeartDetail(@Query("terminal_user_session_key") sessionKey: String, @Query("record_date") recordDate: String): Observable<ApiResult<WristHeartDetailResult>>

        /**
         * Uses the same path as getHistoryPage but selects records by a date range instead of by
         * page parameters.
         */
        @GET("wristbands.json")
        fun getHistoryByDate(@Query("start_date") startDate: String, @Query("end_date") endDate: String): Observable<ApiResult<WristHistoryDataResult>>
    }

    fun loadHistoryPage(page: Int, perPage: Int): Observable<WristHistoryDataResult> = extractData(getService().getHistoryPage(page, perPage))

    fun loadDayDetail(recordType: String, recordDate: String): Observable<WristPeyDayDetailResult> = extractData(getService().getDayDetail(recordType, recordDate))

    fun loadHeartDetail(sessionKey: String, recordDate: String): Observable<WristHeartDetailResult> = extractData(getService().getHeartDetail(sessionKey, recordDate))

    /**
     * The return type is inferred from extractData as Observable<WristHistoryDataResult>, the same
     * as loadHistoryPage.
     */
    fun loadHistoryByDate(startDate: String, endDate: String) = extractData(getService().getHistoryByDate(startDate, endDate))
}

/*
 * Exposes the wristband chart endpoints as Rx Observables through a singleton built on QNApi. The
 * WristChatApi Retrofit interface declares GET requests that return ApiResult wrappers, and
 * createService builds it from the inherited retrofit instance. Each public method calls the
 * matching service method and applies prepare(), which turns Observable<ApiResult<T>> into
 * Observable<T>.
 */
package com.torravel.health.chart.view.store

import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.chart.apiresult.WristHeartDetailResult
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

object WristChatStore : QNApi<WristChatStore.WristChatApi>() {
    /**
     * These are relative paths, which Retrofit resolves against the base URL of the inherited
     * retrofit instance. The history path serves three requests that differ only in their query
     * parameters.
     */
    const val URL_WRIST_HISTORY_DATA = "wristbands.json"
    const val URL_WRIST_PERDAY_DETAIL = "wristbands/detail.json"
    const val URL_WRIST_HEART_DETAIL = "wristbands/heart_detail.json"



    /**
     * Builds the WristChatApi implementation; the public methods reach it through service.
     */
    override val createService: () -> WristChatApi = { retrofit.create(WristChatApi::class.java) }

     fun getWristHistoryData(page:Int,pageNum:Int): Observable<WristHistoryDataResult> {
        return service.getWristSportSweepHistory(page,pageNum).prepare()
    }

    fun getWristPeyDayDetail(recordType:String,recordDate:String): Observable<WristPeyDayDetailResult> {
        return service.getWristPeyDayDetail(recordType,recordDate).prepare()
    }
    /**
     * recordType is sent as the terminal_user_session_key query parameter.
     */
    fun getWristHeartDetail(recordType:String,recordDate:String): Observable<WristHeartDetailResult> {
        return service.getWristHeartDetail(recordType,recordDate).prepare()
    }

    fun getCurrentData(startDate:String, endDate:String): Observable<WristHistoryDataResult> {
        return service.getCurrentData(startDate,endDate).prepare()
    }

    interface WristChatApi{
        @GET(URL_WRIST_HISTORY_DATA)
        fun getWristSportSweepHistory(@Query("page") page :Int,@Query("per_page") pageNum:Int): Observable<ApiResult<WristHistoryDataResult>>

        @GET(URL_WRIST_PERDAY_DETAIL)
        fun getWristPeyDayDetail(@Query("record_type") recordType:String,@Query("record_date") recordDate:String): Observable<ApiResult<WristPeyDayDetailResult>>

        @GET(URL_WRIST_HEART_DETAIL)
        fun getWristHeartDetail(@Query("terminal_user_session_key") key:String,@Query("record_date") recordDate:String): Observable<ApiResult<WristHeartDetailResult>>

        @GET(URL_WRIST_HISTORY_DATA)
        fun getCurrentData(@Query("start_date") startDate: String, @Query("end_date") endDate: String):
            Observable<ApiResult<WristHistoryDataResult>>

        /**
         * Sends the date range together with the page and per_page parameters on the same history
         * path.
         */
        @GET(URL_WRIST_HISTORY_DATA)
        fun getCurrentDataByPage(@Query("start_date") startDate: String, @Query("end_date") endDate: String, @Query("page") page :Int, @Query("per_page") pageNum:Int):
                Observable<ApiResult<WristHistoryDataResult>>
    }

}

/*
 * Wraps a Retrofit service for the wristband endpoints and turns device data into the JSON the
 * server expects. Each public call gets the service proxy through getService(), then adapts the
 * raw Observable with processResult, extractData or extractStatus. The save and upload calls build
 * nested maps, serialize them with Gson, and send the text as the form field "json". Uploading
 * also writes to shared preferences while it builds the payload: every record's day is flagged as
 * read, and each kept record's day is stored under its index.
 */
package com.torravel.health.wristband.api

import com.google.gson.Gson
import com.torravel.health.base.ApiClient
import com.torravel.health.base.ApiResult
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.wristband.model.ConfigContent
import com.torravel.health.wristband.model.HeartRecordData
import com.torravel.health.wristband.model.SleepRecordData
import com.torravel.health.wristband.model.SportRecordData
import com.torravel.health.wristband.model.WristSportData
import com.torravel.health.wristband.result.LinkInfoResult
import com.torravel.health.wristband.result.NewVersionResult
import com.torravel.health.wristband.result.SportGoalResult
import com.torravel.health.wristband.util.formatDateTime
import com.torravel.health.wristband.util.formatDay
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import java.util.Date

/**
 * 手环接口
 */
object WristbandApi : ApiClient<WristbandApi.Service2>() {

    /**
     * Paths are relative to the base URL of the Retrofit instance. fetchLinkInfo returns
     * LinkInfoResult directly instead of an ApiResult wrapper, so its caller uses processResult
     * rather than extractData.
     */
    interface Service2 {
        @GET("wristbands/get_config.json")
        fun fetchConfig(): Observable<ApiResult<SportGoalResult>>

        @FormUrlEncoded
        @POST("wristbands/device_link_info.json")
        fun fetchLinkInfo(@Field("user_id") userId: Long, @Field("operate_type") operateType: String, @Field("mac") mac: String): Observable<LinkInfoResult>

        @FormUrlEncoded
        @POST("wristbands/save_config.json")
        fun saveConfig(@Field("json") json: String): Observable<ApiResult<Any>>

        @GET("wristbands/check_wristband_version.json")
        fun checkNewVersion(@Query("name") name: String, @Query("internal_model") internalModel: String, @Query("model_version") modelVersion: String): Observable<ApiResult<NewVersionResult>>

        @FormUrlEncoded
        @POST("wristbands.json")
        fun uploadRecords(@Field("json") json: String): Observable<ApiResult<Any>>
    }

    /**
     * Creates the Retrofit proxy for Service2; getService() in this object obtains the service
     * through this factory from the ApiClient base.
     */
    override val serviceFactory: () -> Service2 = { retrofit2.create(Service2::class.java) }

    /////////////////////////////////////////////////////////////////////////////////
    //          获取连接信息
    /////////////////////////////////////////////////////////////////////////////////
    fun fetchLinkInfo(userId: Long, type: String, mac: String): Observable<LinkInfoResult> {
        return getService().fetchLinkInfo(userId, type, mac).processResult()
    }

    /////////////////////////////////////////////////////////////////////////////////
    //          检测新版本
    /////////////////////////////////////////////////////////////////////////////////
    fun checkNewVersion(name: String, model: String, version: String): Observable<NewVersionResult> {
        return getService().checkNewVersion(name, model, version).extractData()
    }

    /////////////////////////////////////////////////////////////////////////////////
    //          获取运动目标
    /////////////////////////////////////////////////////////////////////////////////
    fun fetchSportGoal(): Observable<SportGoalResult> {
        return getService().fetchConfig().extractData()
    }

    /////////////////////////////////////////////////////////////////////////////////
    //          设置运动目标
    /////////////////////////////////////////////////////////////////////////////////
    fun saveConfig(goal: Int): Observable<ApiResult.Status> {
        // Only the goal reaches the server; the second ConfigContent value is not read by
        // buildGoalParams. For example, goal 8000 serializes to {"config_content":{"goal":8000}}.
        val config = ConfigContent(goal, null)
        val jsonMap = hashMapOf<String, Any?>()
        jsonMap.put("config_content", buildGoalParams(config))

        val str = Gson().toJson(jsonMap)

        return getService().saveConfig(str).extractStatus()
    }

    /////////////////////////////////////////////////////////////////////////////////
    //          运动记录上报
    /////////////////////////////////////////////////////////////////////////////////
    fun uploadRecords(data: List<WristSportData>): Observable<ApiResult.Status> {
        // mapNotNull keeps only non-null parameter maps, so dropped records leave no gap in the
        // list. Days are compared as yyyy-MM-dd strings in the default time zone. A record with 0
        // steps from yesterday is dropped, while a record with 0 steps from today is kept.
        val recordList = data.mapNotNull {
            // This runs before the filter, so even a day that is dropped is marked as read.
            markReadRecord(it.date)
            //过滤掉无效的数据
            //        数据步数为0，且不是当天的数据，过滤掉
            if (it.steps != 0 || it.date.formatDay() == Date().formatDay()) {
                //转换成参数集合
                buildRecordParams(it)
            } else {
                null
            }
        }


        val jsonMap = hashMapOf<String, Any?>()
        jsonMap.put("record_ary", recordList)


        val gson = Gson()

        // The payload is {"record_ary":[...]}. When every record is filtered out, it is still
        // sent, with an empty array.
        val str = gson.toJson(jsonMap)
        return getService().uploadRecords(str).extractStatus()
    }

    /**
     * 标记已经读取过某日的运动记录
     */
    fun markReadRecord(date: Date) {
        // There is one key per day, built from the yyyy-MM-dd string. apply() writes in the
        // background and does not report failure.
        val config = PrefsManager.getInstanceOrNull().editConfig()
        config.putBoolean("sp_key_read_record_${date.formatDay()}", true)
        config.apply()
    }


    fun saveSyncData(index: Int, data: String) {
        val config = PrefsManager.getInstanceOrNull().editConfig()
        // The index is appended with no separator, so index 3 gives "sp_key_sync_upload3".
        // commit() writes synchronously and its boolean result is ignored.
        config.putString("sp_key_sync_upload${index}", data)
        config.commit()
    }

    fun buildRecordParams(model: WristSportData): Map<String, Any?> {
        val params = hashMapOf<String, Any?>()


        params.put("record_date", model.date.formatDay())
        params.put("distance", model.distance)
        // This is the time the payload was built, not the record's own date.
        params.put("local_created_at", DateUtils.currentTime())

        params.put("step_number", model.steps)
        params.put("calorie", model.calories)
        params.put("sleep_time", model.sleepTimeCnt)


        // This runs as a side effect of building parameters, so only records that pass the filter
        // in uploadRecords reach this line.
        saveSyncData(model.currentIndex, model.date.formatDay())
        // When sleepData is null, none of the sleep keys are added, so the server receives no
        // sleep fields rather than nulls. The heart block below follows the same rule.
        if (model.sleepData != null) {
            params.put("deep_sleep_time", model.sleepData!!.sleepTime)
            params.put("light_sleep_time", model.sleepData!!.lightTime)
            params.put("sober_time", model.sleepData!!.soberTime)

            val sleepList = model.sleepData!!.sleepRecords.map { buildSleepParams(it) }

            params.put("sleep_record", sleepList)
        }

        if (model.heartData != null) {
            params.put("current_heart_rate", model.heartData!!.curHeartData)
            params.put("average_heart_rate", model.heartData!!.avgHeartData)
            params.put("rest_heart_rate", model.heartData!!.restHeartData)

            //参数类型不要轻易改动，用string类型传给服务器
            params.put("heart_record", buildHeartRateString(model.heartData?.heartRecords))
        }


        // step_record is always present; it holds an empty array when there are no sport records.
        val stepList = model.sportRecords.map { buildStepParams(it) }
        params.put("step_record", stepList)

        return params
    }

    fun buildStepParams(model: SportRecordData): Map<String, Any?> {
        val params = hashMapOf<String, Any?>()

        params.put("step_number", model.step)
        params.put("start_time", model.startTime.formatDateTime())
        params.put("end_time", model.endTime.formatDateTime())

        return params
    }

    fun buildSleepParams(model: SleepRecordData): Map<String, Any?> {
        val params = hashMapOf<String, Any?>()

        params.put("sleep_time", model.sleepTimeCnt)
        params.put("sleep_type", model.sleepType)
        params.put("start_time", model.startTime.formatDateTime())
        params.put("end_time", model.endTime.formatDateTime())


        return params
    }

    /**
     * Each record adds ";time,rate", then the leading semicolon is cut and one trailing semicolon
     * is added. For example, (600,80) and (610,85) give ";600,80;610,85", which becomes
     * "600,80;610,85;". A null or empty list returns "".
     */
    fun buildHeartRateString(list: List<HeartRecordData>?): String {
        var s = ""
        list?.forEach { s += ";${it.recordTime},${it.recordHeartRate}" }

        // The logged text is the raw form, before the leading semicolon is removed.
        BleLogger.log(javaClass.simpleName, "heartMap--s:" + s)

        if (s.length > 0) {
            s = s.substring(1)

            s += ";"
        }

        return s
    }

    fun buildGoalParams(model: ConfigContent): Map<String, Any?> {
        val params = hashMapOf<String, Any?>()

        params.put("goal", model.goal)

        return params
    }


}

/*
 * Sends wristband data and settings to a server through a Retrofit service and returns each call
 * as an RxJava Observable. In the upload path, uploadData walks the daily records and marks each
 * day as read in shared preferences. Records dated now or earlier go through dataToMap, which
 * nests sportMap, sleepMap and heartMap and stores each record's index in preferences. Records
 * dated in the future are removed from the local database instead. The surviving maps are posted
 * as one Gson JSON string in a form field named json, the same way setSportGoal sends its config.
 */
package com.torravel.health.wristband.stroe

import com.google.gson.Gson
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.WristStore
import com.torravel.health.wristband.model.HeartRecordData
import com.torravel.health.wristband.model.SleepRecordData
import com.torravel.health.wristband.model.SportRecordData
import com.torravel.health.wristband.model.WristSportData
import com.torravel.health.wristband.model.ConfigContent
import com.torravel.health.wristband.result.LinkInfoResult
import com.torravel.health.wristband.result.NewVersionResult
import com.torravel.health.wristband.result.SportGoalResult
import com.torravel.health.wristband.util.getLongFormat
import com.torravel.health.wristband.util.getShortFormat

import java.util.Date
import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

object WristBandStore : QNApi<WristBandStore.WristBandApi>() {
    /**
     * Endpoint paths, resolved against the Retrofit base URL and used as constants in the
     * WristBandApi annotations.
     */
    const val KEY_SAVE_CURRENT_DATA = "wristbands.json"
    const val KEY_CHECK_WRISTBAND_VERSION = "wristbands/check_wristband_version.json"
    const val KEY_DEVICE_LINK_INFO = "wristbands/device_link_info.json"
    const val KEY_SYNC_WRISTBAND_TOTAL = "wristbands/total_wristband.json"
    const val KEY_DEVICE_SAVE_CONFIG = "wristbands/save_config.json"
    const val KEY_DEVICE_GET_CONFIG = "wristbands/get_config.json"
    /**
     * Builds the WristBandApi implementation from the interface with the inherited retrofit
     * instance.
     */
    override val createService = { retrofit.create(WristBandApi::class.java) }

    /**
     * The DAO is fetched from the database session only on first use, which here is the first
     * deletion of a future-dated record.
     */
    val wristDataDao by lazy {
        DbHelper.daoSession.wristDataDao
    }
    /**
     * 根据mac信息绑定用户信息
     */
    fun linkDeviceInfo(userId:Long, type:String, mac: String):Observable<LinkInfoResult>{
        // Uses prepareWinXin rather than prepare because this endpoint returns LinkInfoResult
        // directly, not wrapped in ApiResult.
        return service.linkDeviceInfo(userId, type, mac).prepareWinXin()
    }

    fun getUpdate(name: String, model: String, version: String): Observable<NewVersionResult>{
        return service.getUpdate(name, model, version).prepare()
    }
    /**
     * 获取运动目标
     */
    fun getSportGoal(): Observable<SportGoalResult>{
        return service.getSportGoal().prepare()
    }

    fun setSportGoal(sportGoal: Int): Observable<ApiResult.Status> {
        // Only the goal is filled, so for 8000 the posted body is
        // {"config_content":{"goal":8000}}.
        val content = ConfigContent(sportGoal, null)
        val map = HashMap<String, Any>()
        map.put("config_content", sportGoalToMap(content))
        val json = Gson().toJson(map)
        return service.setSportGoal(json).prepareForStatus()
    }

    fun saveReadRecord(date: Date){
        val instance = SpHelper.getInstance()
        val editor = instance.configEditor
        // There is one flag per day string from getShortFormat, so calls for the same day just set
        // true again; apply writes in the background.
        val key = "sp_key_read_record_" + getShortFormat(date)
        editor.putBoolean(key, true)
        editor.apply()
    }

    /**
     * 同步数据
     */
    fun uploadData(data:List<WristSportData>): Observable<ApiResult.Status> {
        var list: MutableList<Map<String, Any>> = mutableListOf()
        for (sportData in data) {
            saveReadRecord(sportData.date)
            // The current time is read again for every record, and a record dated exactly now
            // counts as past and is uploaded.
            if (sportData.date.time <= Date().time)
                list.add(dataToMap(sportData))
            else {
                // records dated in the future are dropped from the local database
                val userId = CurUser.masterUser?.serverId ?: 0L
                // The local row is keyed by user and the timestamp of that day's midnight, so the
                // whole day's row is deleted.
                val zeroTimeStamp = DateUtils.getZeroTimeStamp(sportData.date)
                var wristDataByDb = WristStore.getWristDataByDb(userId, zeroTimeStamp)
                wristDataDao.delete(wristDataByDb)
            }
        }
        val map = HashMap<String, Any>()
        // An empty or all-future input still posts {"record_ary":[]}.
        map.put("record_ary", list)
        val json = Gson().toJson(map)
        return service.currentData(json).prepareForStatus()
    }

    fun saveUpload(index: Int, data:String){
        val instance = SpHelper.getInstance()
        val editor = instance.configEditor
        editor.putString("sp_key_sync_upload" + index, data)
        // This uses commit, a synchronous write, unlike apply in saveReadRecord; index 3 writes
        // key sp_key_sync_upload3, and a later record with the same index overwrites it.
        editor.commit()
    }

    /**
     * 数据转换
     */
    fun dataToMap(model: WristSportData): Map<String, Any> {
        val map = HashMap<String, Any>()
        map.put("record_date", getShortFormat(model.date))
        map.put("distance", model.distance)
        // This is the time of conversion, not the record's own date.
        map.put("local_created_at", DateUtils.currentTime())
        map.put("step_number", model.steps)
        map.put("calorie", model.calories)
        map.put("sleep_time", model.sleepTimeCnt)
        // Converting a record also stores its date string under its currentIndex, so every
        // uploaded record leaves this preference behind.
        saveUpload(model.currentIndex, getShortFormat(model.date))
        // The sleep fields and sleep_record appear only when sleepData is present; the heart
        // fields below follow the same rule.
        model.sleepData?.let {
            map.put("deep_sleep_time", it.sleepTime)
            map.put("light_sleep_time", it.lightTime)
            map.put("sober_time", it.soberTime)
            map.put("sport_sleep_time", it.sportTime)
            var sleepList: MutableList<Map<String, Any>> = mutableListOf()
            for (sleep in it.sleepRecords) {
                sleepList.add(sleepMap(sleep))
            }
            map.put("sleep_record", sleepList)
        }
        model.heartData?.let {
            map.put("current_heart_rate", it.curHeartData)
            map.put("average_heart_rate", it.avgHeartData)
            map.put("rest_heart_rate", it.restHeartData)
            map.put("heart_record", heartMap(it.heartRecords))
        }

        var sportList: MutableList<MutableMap<String, Any>> = mutableListOf()
        for (sport in model.sportRecords) {
            sportList.add(sportMap(sport))
        }
        map.put("step_record", sportList)
        return map
    }


    fun sportMap(model:SportRecordData): MutableMap<String, Any>{
        val map = HashMap<String, Any>()
        map.put("step_number", model.step)
        map.put("start_time", getLongFormat(model.startTime))
        map.put("end_time", getLongFormat(model.endTime))
        return map
    }

    fun sleepMap(model: SleepRecordData): Map<String, Any> {
        val map = HashMap<String, Any>()
        map.put("sleep_time", model.sleepTimeCnt)
        map.put("sleep_type", model.sleepType)
        map.put("start_time", getLongFormat(model.startTime))
        map.put("end_time", getLongFormat(model.endTime))
        return map
    }

    /**
     * Joins readings as time,rate pairs, each ending in a semicolon: records (t1,70) and (t2,72)
     * first build ";t1,70;t2,72", then become "t1,70;t2,72;". A null or empty list gives "".
     */
    fun heartMap(models: List<HeartRecordData>?): String {
        var s = ""
        models?.let {
            for (heart in models) {
                s += ";" + heart.recordTime + "," + heart.recordHeartRate
            }
        }
        // This logs the string before the leading semicolon is moved to the end.
        LogUtils.log(javaClass.simpleName, "heartMap--s:"+s)
        if (s.length > 0) {
            s = s.substring(1) + ";"
        }
        return s
    }

    /**
     * 运动目标数据转换
     */
    fun sportGoalToMap(model: ConfigContent): Map<String, Any> {
        val map = HashMap<String, Any>()
        // The goal is null-asserted, so a ConfigContent without a goal throws here; setSportGoal
        // always passes its Int.
        map.put("goal", model.goal!!)
        return map
    }

    /**
     * The two POST calls with a json field carry Gson-serialized maps, and linkDeviceInfo sends
     * its values as separate form fields.
     */
    interface WristBandApi{
        @POST(KEY_DEVICE_LINK_INFO)
        @FormUrlEncoded
        fun linkDeviceInfo(@Field("user_id") userId:Long,
                           @Field("operate_type") type:String,
                           @Field("mac") mac: String): Observable<LinkInfoResult>

        @GET(KEY_CHECK_WRISTBAND_VERSION)
        fun getUpdate(
                @Query("name") name: String,
                @Query("internal_model") model: String,
                @Query("model_version") version: String
        ): Observable<ApiResult<NewVersionResult>>

        @GET(KEY_DEVICE_GET_CONFIG)
        fun getSportGoal(): Observable<ApiResult<SportGoalResult>>

        @POST(KEY_DEVICE_SAVE_CONFIG)
        @FormUrlEncoded
        fun setSportGoal(@Field("json") json: String): Observable<ApiResult<Any>>

        @POST(KEY_SAVE_CURRENT_DATA)
        @FormUrlEncoded
        fun currentData(@Field("json") json: String): Observable<ApiResult<Any>>

    }
}

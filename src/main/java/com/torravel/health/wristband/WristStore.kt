/*
 * Keeps each user's daily wristband records in a local greenDAO table, with one row per user and
 * day keyed by b_user_id and dayTimeStamp. It also syncs that table with the server through the
 * Retrofit WristService. Device data arrives through saveWristData or insertOrUpdate, and both
 * reuse an existing row's id so the same day is overwritten. Incremental sync reads its cursors
 * from SharedPreferences via getSynParams, and SynDataAction writes them back through
 * saveSynParams. Full sync stores resume time strings in SyncTotalDataAction instead. A serverId
 * of 0 marks a row as not yet uploaded, and the offline queries and upload actions depend on that
 * marker.
 */
package com.torravel.health.wristband

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.GsonBuilder
import com.torravel.foreign.wristband.mapper.WristDataModelMapper
import com.torravel.foreign.wristband.mapper.WristTotalPerDayDataToWristDataMapper
import com.torravel.health.base.ApiResult
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.wrist.WristData
import com.torravel.health.domain.wrist.dao.WristDataDao
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.system.bizcase.NewVersionCase
import com.torravel.health.wristband.model.WristDataListResult
import com.torravel.health.wristband.model.WristSportData
import com.torravel.health.wristband.model.WristTotalDataResult
import com.torravel.health.wristband.service.NewSynWristDataService
import com.torravel.health.wristband.stroe.WristBandStore
import com.torravel.health.wristband.transform.WristDataTransform
import com.dravanex.wrist.model.response.WristHealthData
import de.greenrobot.dao.query.CountQuery
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.Date

object WristStore : QNApi<WristStore.WristService>() {
    /**
     * Both total-sync endpoints in WristService share this path, so changing it moves both
     * requests.
     */
    const val KEY_SYNC_WRISTBAND_TOTAL = "wristbands/total_wristband.json"

    /**
     * 保存当前同步的数据
     */
    fun saveWristData(context: Context, data: WristHealthData) {
        // Wraps the single record in a list and uses its own b_user_id as the user, so the save
        // callback defaults to a no-op.
        saveWristData(context, data.b_user_id.toLong(), listOf(data))
    }

    /**
     * 保存当前同步的数据
     */
    fun saveWristData(context: Context, userId: Long, wristDataList: List<WristHealthData>, onSaved: () -> Unit = {}) {
        //添加进入数据库
        val observable = Observable.create(Observable.OnSubscribe<Long> { subscriber ->
            val entities = wristDataList.map {
                WristDataTransform.transform(it)
            }
            // The existing row is looked up by the userId argument, not by each entity's own user
            // id. Callers must pass a list that belongs to that one user.
            entities.forEach {
                val existData = loadWristDataByTimestamp(userId, it.dayTimeStamp)
                if (existData != null) {
                    // Copying the stored id makes insertOrReplaceInTx overwrite the existing day
                    // instead of adding a second row for it.
                    it.id = existData.id
                }
                // Each entity is written in its own transaction call, so a failure part way
                // through leaves the earlier days saved.
                wristDataDao.insertOrReplaceInTx(it)
            }
            LogUtils.log(this.javaClass.simpleName, "saveWristData--手环数据成功插入数据库")
            // onSaved is only invoked from onNext, which is emitted after every entity has been
            // written.
            subscriber.onNext(userId)
            subscriber.onCompleted()
        })
        observable.prepareThread().subscribe(object : DefaultSubscriber<Long>() {
            override fun onNext(t: Long?) {
                onSaved()
            }
        })
    }

    /**
     * 根据时间戳加载手环数据
     */
    fun loadWristDataByTimestamp(userId: Long, timeStamp: Long): WristData? {
        // The limit(1) keeps greenDAO's unique() from failing if duplicate day rows exist. It
        // returns null when no row matches.
        return wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.B_user_id.eq(userId)
                        , WristDataDao.Properties.DayTimeStamp.eq(timeStamp))
                .limit(1).unique()
    }

    /**
     * Created lazily on first use, then shared by every mapping call in this object.
     */
    val modelMapper: WristDataModelMapper by lazy { WristDataModelMapper() }

    /**
     * Lazy, so DbHelper.daoSession is first touched only when a query or write actually runs.
     */
    val wristDataDao: WristDataDao by lazy { DbHelper.daoSession.wristDataDao }

    /**
     * 插入或者更新手环数据
     * 同一天的数据，数据库只保存一条，以最新的为准，老的数据会覆盖
     * @param data 手环数据
     * @param type 数据类型
     * @param flag 数据标识 新的还是上传的
     */
    fun insertOrUpdate(data: WristDataModel, type: Int, flag: Int = 0) {
        val newData = modelMapper.modelToEntity(data)
        //先检查有没有重复的数据
        val repeat = wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.B_user_id.eq(newData.b_user_id), WristDataDao.Properties.DayTimeStamp.eq(newData.dayTimeStamp))
                .limit(1).unique()
        // When the user and day already have a row, its id is reused so insertOrReplace replaces
        // it. entityTransModel then combines the new and stored values according to type.
        val sqlData = if (repeat != null) {
            newData.id = repeat.id
            modelMapper.entityTransModel(newData, repeat, type)
        } else {
            newData
        }
        // Every write through this method is reset to pending upload. Only FLAG_SAVE marks it as
        // already on the server. For example, the default flag of 0 leaves serverId at 0, so the
        // row is counted by offlineDataCountQuery.
        sqlData.serverId = 0
        if (flag == WristDataModelMapper.FLAG_SAVE) {
            sqlData.serverId = 1
        }
        val insertOrReplace = wristDataDao.insertOrReplace(sqlData)
        LogUtils.log(this.javaClass.simpleName, "insertOrUpdate--手环数据插入成功:$insertOrReplace")
    }

    /**
     * Built once and reused. It counts ServerId 0 rows for all users, not just one.
     */
    private val offlineDataCountQuery: CountQuery<WristData> by lazy {
        wristDataDao.queryBuilder().where(WristDataDao.Properties.ServerId.eq(0))
                .buildCount()
    }

    fun synWristData(userId: Long): Observable<WristDataListResult> {
        // The first value is the last sync time and the second is the previous data time. Each is
        // null when nothing was stored, and Retrofit then leaves that query parameter out of the
        // request.
        val (lastSynTime, previousDataTime) = getSynParams(userId)
        // The previous data time is passed first to match the service signature. SynDataAction
        // stores the returned rows and cursors before any subscriber sees the result.
        return service.synWristData(previousDataTime, lastSynTime)
                .subscribeOn(Schedulers.io())
                .doOnNext(SynDataAction(userId))
    }

    fun uploadAllWristData(data: List<WristSportData>, userId: Long): Observable<Boolean> {
        // SyncAllDataAction marks the uploaded days as synced, and only then is the status reduced
        // to its success flag.
        return WristBandStore.uploadData(data)
                .subscribeOn(Schedulers.io())
                .doOnNext(SyncAllDataAction(userId, data))
                .map { it.isSuccess() }
    }

    /** 全量同步，返回原始字符串 **/
    fun syncTotalWristDataForStr(userId: Long,
                                 startTime: String, endTime: String): Observable<String> {
        // Returns the raw response body. Successful bodies are logged through LogUtils.error as
        // well as failures.
        return service
                .syncTotalDataForStr(
                        Api.SESSION_KEY, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .doOnNext { t -> LogUtils.error(t) }
                .doOnError { e -> LogUtils.error(e.message) }
    }

    /**
     * 全量 同步手环
     */
    fun syncTotalWristData(userId: Long, startTime: String, endTime: String, isDownNew: Boolean)
            : Observable<Boolean> {
        // Any emitted result becomes true after SyncTotalDataAction has stored it. Failures reach
        // the caller only through onError.
        return NewVersionCase().getWristTotalData(startTime, endTime, isDownNew)
                .subscribeOn(Schedulers.io())
                .doOnNext(SyncTotalDataAction(userId, isDownNew))
                .map { true }
    }

    /**
     * Both keys end in the user id, so each user has separate sync cursors. A stored 0 is returned
     * as null, meaning no cursor.
     */
    fun getSynParams(userId: Long): Pair<Long?, Long?> {
        val lastSynTime = SpHelper.getInstance().getLong("key_sp_last_syn_wrist_data_time$userId", 0L, true)
        val previousDataTime = SpHelper.getInstance().getLong("key_sp_previous_data_time$userId", 0L, true)
        return Pair(if (lastSynTime == 0L) null else lastSynTime, if (previousDataTime == 0L) null else previousDataTime)
    }

    /**
     * With isOver the previous time is stepped back by one. For example, 5000 is stored as 4999.
     */
    fun saveSynParams(userId: Long, lastSynTime: Long, previousDataTime: Long, isOver: Boolean) {
        val previousFinal = if (isOver) {
            previousDataTime - 1L
        } else {
            previousDataTime
        }
        val editor = SpHelper.getInstance().persistentEditor
        editor.putLong("key_sp_last_syn_wrist_data_time$userId", lastSynTime)
        // A result of zero or less is not written, so the earlier cursor is kept. For example, no
        // last data (0) with isOver gives -1 and skips the write.
        if (previousFinal > 0L) {
            editor.putLong("key_sp_previous_data_time$userId", previousFinal)
        }
        // Both values are committed together through apply, which does not block the calling
        // thread.
        editor.apply()
    }

    /**
     * Handles a full-sync response. Code 20000 stores the records and resume times, 40302 sends a
     * logout broadcast, and any other code is ignored.
     */
    private class SyncTotalDataAction internal constructor(private val userId: Long,
                                                           private val isDownNew: Boolean) : Action1<WristTotalDataResult> {
        override fun call(wristDataListResult: WristTotalDataResult) {
            when (wristDataListResult.code.toInt()) {
                20000 -> {
                    LogUtils.log("SyncTotalDataAction", "下载的数据" + wristDataListResult + "----" + isDownNew)
                    //遍历数据手环集合
                    wristDataListResult.wristbands.forEach{
                        refreshTotalWristData(it)
                    }

                    // The resume times are left unchanged when the server sends no
                    // last_updated_at.
                    if (wristDataListResult.last_updated_at != null && wristDataListResult.last_updated_at.isNotEmpty()) {
                        val preUpdateDate = wristDataListResult.pre_updated_at
                        val lastUpdateDate = wristDataListResult.last_updated_at
                        if (isDownNew) {
                            //新的时间在最后更新时间上加1s
                            val nextDate = Date(DateUtils.stringToDate(lastUpdateDate, "yyyy-MM-dd HH:mm:ss").time + 1000)
                            val nextTime = DateUtils.dateToString(nextDate, "yyyy-MM-dd HH:mm:ss")
                            // commit writes synchronously, so the time is saved before the next
                            // sync can read it.
                            SpHelper.getInstance().wristBandEditor
                                    .putString("sp_key_wrist_total_sync_new_time$userId", "$nextTime").commit()
                        } else {
                            //历史数据
                            SpHelper.getInstance().wristBandEditor
                                    .putString("sp_key_wrist_total_sync_history_time$userId", "$preUpdateDate").commit()
                            // A batch of exactly 100 is treated as a full page, so the sync
                            // service is started again. GetMeasureDataCase.context must be
                            // non-null here.
                            if (wristDataListResult.wristbands.size == 100) {
                                //如果等于100条，历史数据可能没有下载完全，继续下载
                                NewSynWristDataService.startSyn(GetMeasureDataCase.context!!, userId)
                                LogUtils.log("WristStore", "同步历史数据时，下发的历史数据可能没有下载完全")
                            } else {
                                LogUtils.log("WristStore", "同步历史数据时，下发的历史数据下载完全")
                                //否则说明历史数据下载完
                                SpHelper.getInstance().wristBandEditor
                                        .putString("sp_key_wrist_total_sync_history_time$userId", "").commit()
                            }
                        }

                    }
                }
                40302//用户下线
                -> {
                    // Sent through LocalBroadcastManager, so only receivers inside this app get
                    // the logout with key_other_login set.
                    val intent = Intent("action_user_logout")
                    intent.putExtra("key_other_login", true)
                    LocalBroadcastManager.getInstance(GetMeasureDataCase.context!!).sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * 全量同步手环(插入或者更新)
     */
    private fun refreshTotalWristData(data: WristTotalDataResult.WristbandsBean) {
        // Records without a record_date cannot be mapped to a day and are skipped.
        if (data.record_date == null || data.record_date.isEmpty()) {
            return
        }
        //获取当天的零时零刻
        val b_user_id = data.user_id
        // The row key is midnight of record_date, the same dayTimeStamp form used by the other
        // lookups.
        val dayTimStamp = DateUtils.getZeroTimeStamp(DateUtils.stringToDate(data.record_date))
        //根据时间戳从数据库中查询手环模型
        val entityData = getWristDataByDb(b_user_id.toLong(), dayTimStamp)
        //转换成手环模型
        val wristDataMapper = WristTotalPerDayDataToWristDataMapper()
        // An existing day row is merged with the server record. Otherwise a new entity is built,
        // and insertOrReplace then writes either case.
        val wristData = if (entityData != null) {
            wristDataMapper.entityToModel(entityData, data)
        } else {
            wristDataMapper.transform(data)
        }
        //存入数据库
        wristDataDao.insertOrReplace(wristData)
    }

    /**
     * 上传手环数据
     */
    fun uploadWristData(wristDataList: List<WristDataModel>): Observable<WristDataListResult> {
        // Models are turned into maps and serialized with Gson, with Date fields formatted as
        // yyyy-MM-dd.
        val list = wristDataList.map { modelMapper.wristDataModelToMap(it) }
        //先将数据转成json
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create()
        val json = gson.toJson(list)
        //在对手环数据model进行转译
        val entities = wristDataList.map { it.entity }
        return service.uploadWristData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext { wristDataListResult ->
                    //response 响应后的 更新serverid
                    var index = 0
                    // Server ids are assigned by position, so entity i receives idsAry[i]. An
                    // empty idsAry leaves every serverId unchanged.
                    entities.forEach {
                        if (wristDataListResult.idsAry.isNotEmpty()) {
                            it.serverId = wristDataListResult.idsAry[index]
                        }
                        index++
                    }
                    // Only the first entity decides the write. An id of 0 inserts the whole list,
                    // a non-zero serverId updates it, and otherwise nothing is written.
                    if (entities[0].id == 0L) {
                        LogUtils.log("he", "插入数据", entities.map { "${it.id} ${it.serverId} ${it.dayTimeStamp}" })
                        wristDataDao.insertInTx(entities)
                    } else if (entities[0].serverId != 0L) {
                        LogUtils.log("he", "更新数据的serverId", entities.map { "${it.id} ${it.serverId} ${it.dayTimeStamp}" })
                        wristDataDao.updateInTx(entities)
                    } else {
                        LogUtils.log("he", "serverId 等于 0 不更新", entities.map { "${it.id} ${it.serverId} ${it.dayTimeStamp}" })
                    }
                }
    }

    /**
     * 获取用户所有未上传的数据
     */
    fun allOfflineWristData(userId: Long): List<WristDataModel> {
        // Returns one user's rows still marked serverId 0. Each row must map to a non-null model.
        val offlineDataQuery = wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.B_user_id.eq(userId), WristDataDao.Properties.ServerId.eq(0)).build()
        return offlineDataQuery.list().map { modelMapper.transform(it)!! }
    }

    /**
     * 同步到服务器上单个数据的处理
     */
    private class SyncDbDataAction constructor(val userId: Long, val timeStamp: Long) : Action1<ApiResult.Status> {
        override fun call(status: ApiResult.Status) {
            // On success the stored row for that user and day is reloaded and marked as uploaded
            // with serverId 1.
            if (status.isSuccess()) {
                val wristDataByDb = getWristDataByDb(userId, timeStamp)
                if (wristDataByDb != null) {
                    wristDataByDb.serverId = 1
                    wristDataDao.insertOrReplace(wristDataByDb)
                }
            }
        }
    }

    /**
     * 同步到服务器上所有数据的处理
     */
    private class SyncAllDataAction constructor(val userId: Long, val datas: List<WristSportData>) : Action1<ApiResult.Status> {
        override fun call(status: ApiResult.Status) {
            if (status.isSuccess()) {
                datas.forEach { data ->
                    val wristDataByDb = getWristDataByDb(userId, data.date.time)
                    if (wristDataByDb != null) {
                        wristDataByDb.serverId = 1
                        wristDataDao.insertOrReplace(wristDataByDb)
                    }
                }
            }
        }
    }

    /**
     * 断点同步到服务器的动作处理
     */
    private class SynDataAction constructor(val userId: Long) : Action1<WristDataListResult> {
        override fun call(wristDataListResult: WristDataListResult) {
            // Any status other than 20000 leaves both the database and the sync cursors untouched.
            if (wristDataListResult.status != 20000) {
                return
            }
            var lastDataTimeStamp = 0L
            // The newest day of lastDataList becomes the previous-data cursor. With an empty list
            // it stays 0, which saveSynParams skips writing.
            if (wristDataListResult.lastDataList.isNotEmpty()) {
                lastDataTimeStamp = wristDataListResult.lastDataList.last().dayTimeStamp
            }
            // previous_day_time_stamp becomes the last sync time, and a previous_flag of 0 makes
            // saveSynParams step the cursor back by one.
            saveSynParams(userId, wristDataListResult.previous_day_time_stamp, lastDataTimeStamp,
                    wristDataListResult.previous_flag == 0)
            // The previous list is written before the last list. Both go through the serverId
            // duplicate check.
            wristDataListResult.previousDataList.forEach {
                refreshWristData(it)
            }
            wristDataListResult.lastDataList.forEach {
                refreshWristData(it)
            }
        }
    }

    /**
     * 更新手环数据
     */
    private fun refreshWristData(data: WristData) {
        //判断表中有不有这条数据
        val count = wristDataDao.queryBuilder().where(WristDataDao.Properties.ServerId.eq(data.serverId)).buildCount().count()
        if (count > 0) {
            return
        }
        //没有的话，将秒级时间戳转成毫秒
        data.dayTimeStamp = data.dayTimeStamp * 1000
        data.sleep_start_time = data.sleep_start_time * 1000
        data.sleep_end_time = data.sleep_end_time * 1000
        //插入数据库
        wristDataDao.insert(data)
    }

    /**
     * The paths are relative to the base URL of the retrofit instance used in createService.
     */
    interface WristService {
        @GET("wristbands/list.json")
        fun synWristData(@Query("previous_day_time_stamp") previousDataTime: Long?,
                         @Query("last_day_time_stamp") lastSynTime: Long?): rx.Observable<WristDataListResult>

        @FormUrlEncoded
        @POST("wristbands/save_wristband.json")
        fun uploadWristData(@Field("wristband_json") json: String): rx.Observable<WristDataListResult>

        @GET(KEY_SYNC_WRISTBAND_TOTAL)
        fun syncTotalData(@Query("terminal_user_session_key") session: String,
                          @Query("pre_updated_at") startTime: String,
                          @Query("last_updated_at") endTime: String): Observable<WristTotalDataResult>

        @GET(KEY_SYNC_WRISTBAND_TOTAL)
        fun syncTotalDataForStr(@Query("terminal_user_session_key") session: String,
                                @Query("pre_updated_at") startTime: String,
                                @Query("last_updated_at") endTime: String): Observable<String>
    }

    /**
     * Builds the Retrofit implementation of WristService on demand.
     */
    override val createService: () -> WristService = { retrofit.create(WristService::class.java) }

    /*
     * 获取所有离线数据的总个数
     */
    fun getAllOfflineWristDataCount(): Long {
        // Reuses the shared count query, so the total covers all users.
        return offlineDataCountQuery.count()
    }

    /**
     * 根据用户id获取手环数据列表
     */
    fun getWristDataList(userId: Long): List<WristDataModel>? {
        // Sorted newest day first, which the latest and last lookups below depend on.
        val wristDataList = wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.B_user_id.eq(userId))
                .orderDesc(WristDataDao.Properties.DayTimeStamp).list()
        return modelMapper.transform(wristDataList)
    }

    /**
     * 根据用户id获取最新的一条数据数据
     */
    fun getLatestWristData(userId: Long): WristDataModel? {
        // Because the list is newest first, index 0 is the most recent day.
        val wristDataList = getWristDataList(userId)
        if (wristDataList == null || wristDataList.isEmpty()) {
            return null
        }
        return wristDataList[0]
    }

    /**
     * 根据用户id获取指定时间段内的数据
     */
    fun getWristDataFromTimeRange(userId: Long, startTime: Long, endTime: Long): List<WristDataModel>? {
        // The range includes startTime and excludes endTime, and results come newest first.
        val wristDataList = wristDataDao.queryBuilder().where(WristDataDao.Properties.B_user_id.eq(userId), WristDataDao.Properties.DayTimeStamp.ge(startTime), WristDataDao.Properties.DayTimeStamp.lt(endTime)).orderDesc(WristDataDao.Properties.DayTimeStamp).list() ?: ArrayList<WristData>()
        return modelMapper.transform(wristDataList)
    }

    /**
     * 根据用户id获取最后一条数据数据
     */
    fun getLastWristData(userId: Long): WristDataModel? {
        val wristDataList = getWristDataList(userId)
        if (wristDataList == null || wristDataList.isEmpty()) {
            return null
        }
        // With the descending order this is the oldest stored day for the user.
        return wristDataList.last()
    }

    /**
     * 根据时间戳 和用户id 获取数据
     */
    fun getWristData(userId: Long, timeStamp: Long): WristDataModel? {
        // When no row exists, the mapper receives null.
        val entityData = getWristDataByDb(userId, timeStamp)
        return modelMapper.transform(entityData)
    }

    /**
     * 根据用户id和时间戳查询转成实体
     */
    fun getWristDataByDb(userId: Long, timeStamp: Long): WristData? {
        // The descending order is on the column already fixed by equality, so it does not change
        // the result. limit(1) keeps unique() from failing on duplicate rows.
        return wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.B_user_id.eq(userId)
                        , WristDataDao.Properties.DayTimeStamp.eq(timeStamp))
                .orderDesc(WristDataDao.Properties.DayTimeStamp).limit(1).unique()
    }

}

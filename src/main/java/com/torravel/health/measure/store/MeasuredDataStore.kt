/*
 * Keeps body-measurement records in a local database table reached through the DAO session, and
 * keeps that table in step with the server through a Retrofit service returning RxJava
 * observables. Saving a batch writes it locally and then starts SynMeasuredDataService for the
 * user. Uploading posts the batch, writes back the serverIds the server assigns, and then runs a
 * sync. A sync reads per-user cursors from preferences, merges the returned lists, deletes rows
 * the server reports as removed, and hands the count of unknown measurements to a single listener.
 * Rows whose serverId is 0 are the ones still waiting to reach the server.
 */
package com.torravel.health.measure.store

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.domain.measure.UnknowData
import com.torravel.health.domain.measure.dao.MeasuredDataDao
import com.torravel.health.domain.measure.dao.MeasuredDataListResult
import com.torravel.health.domain.measure.dao.UploadMeasureDataResult
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.getToDate
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.user.model.QQInfoModel

import java.util.Date

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Singleton API store: it supplies the Retrofit instance and service factory to QNApi, and the
 * service calls below go through the service QNApi builds from them.
 */
object MeasuredDataStore : QNApi<MeasuredDataStore.MeasuredDataService>() {

    val modelMapper: MeasuredDataModelMapper = MeasuredDataModelMapper()

    // Read from the session each time: DbHelper.init may open a new session (a new Application).
    val measuredDataDao: MeasuredDataDao get() = DbHelper.daoSession.measuredDataDao

    /**
     * Offline rows here are those with serverId 0.
     */
    private val offlineDataQuery get() =
        measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.ServerId.eq(0))
                .build()
    /**
     * Built again on each access, like the query above, so it always runs against the current
     * session; getAllOfflineMeasuredDataCount counts with it.
     */
    private val offlineDataCountQuery get() =
        measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.ServerId.isNull())
                .buildCount()

    /**
     * Built once, on first use, and then shared; response dates are parsed with the full date-time
     * pattern, while uploaded JSON uses a date-only pattern.
     */
    override val retrofit: Retrofit by lazy {
        Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Api.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
    }

    override val createService: () -> MeasuredDataService = { retrofit.create(MeasuredDataService::class.java) }

    /**
     * Shared process-wide state: one listener slot, replaced by each set, and the last
     * unknown-data list received from a sync.
     */
    var onUnkownMeausreListener: OnUnkownMeausreListener? = null
    var unknowMeasureData: ArrayList<UnknowData>? = null


    interface OnUnkownMeausreListener {
        fun invalidDataNum(invalidDataNum: Int)
    }


    /**
     * Newest row for the user by date, mapped to a model; null when the user has no rows.
     */
    fun lastMeasuredData(userId: Long): MeasuredDataModel? {
        val data = measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId))
                .orderDesc(MeasuredDataDao.Properties.Date)
                .limit(1)
                .unique()
        if (data != null) return modelMapper.transform(data)
        return null;
    }


    /**
     * Loads every unsynced row for the user, newest first, and returns only the first one; an
     * empty result gives null.
     */
    fun getNotUploadMeasureData(userId: Long): MeasuredData? {
        val data = measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId), MeasuredDataDao.Properties.ServerId.eq(0))
                .orderDesc(MeasuredDataDao.Properties.Date)
                .list()
        return if (data != null) {
            if (data.size > 0)
                data[0]
            else null
        } else null
    }


    fun getAllUnknowMeasureData(): ArrayList<UnknowData>? {
        return unknowMeasureData
    }


    /**
     * Oldest row for the user, returned as the entity rather than a mapped model.
     */
    fun oldestMeasuredData(userId: Long): MeasuredData? {
        return measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId))
                .orderAsc(MeasuredDataDao.Properties.Date).limit(1).build().unique()
    }

    fun setUnkownMeausreListener(onUnkownMeausreListener: OnUnkownMeausreListener) {
        this.onUnkownMeausreListener = onUnkownMeausreListener
    }

    /**
     * Inserts a server row only if no local row has the same userId and serverId. For example,
     * with user 7 and serverId 42 already stored, a second copy is skipped, and the stored row is
     * left unchanged even if the server's values differ.
     */
    private fun refreshMeasuredData(md: MeasuredData) {
        val sameCount = measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(md.userId))
                .where(MeasuredDataDao.Properties.ServerId.eq(md.serverId))
                .buildCount()
                .count()

        if (sameCount > 0) {
            return
        }

        measuredDataDao.insert(md)
    }

    /**
     * Looks locally first; the local hit is emitted at once without prepareThread. Only on a miss
     * is the server asked, and the fetched record is mapped but not stored.
     */
    fun getDataByServerId(serverId: Long): Observable<MeasuredDataModel?> {
        //try to get data from local
        val data = measuredDataDao
                .queryBuilder()
                .where(MeasuredDataDao.Properties.ServerId.eq(serverId))
                .limit(1)
                .unique()

        if (data != null) {
            return Observable.just(modelMapper.transform(data))
        } else {
            //try to get data from net
            val observable = service.getSingleData(serverId)
                    .map { it.data.data }
                    .map { md ->
                        md.birthday = md.birthdayString.getToDate()
                        modelMapper.transform(md)
                    }
            return observable.prepareThread()

        }
    }

    /**
     * Matches the stored date exactly, so a record is found only for the identical timestamp.
     */
    fun getDataByData(data: Date): Observable<MeasuredDataModel?> {
        //try to get data from local
        val localData = measuredDataDao
                .queryBuilder()
                .where(MeasuredDataDao.Properties.Date.eq(data))
                .limit(1)
                .unique()
        return Observable.just(modelMapper.transform(localData))
    }


    /**
     * Only rows that already have a serverId are sent; for serverIds 0, 12 and 15 the field is
     * "12,15". Local rows are deleted by local id, including unsynced ones, and only after the
     * server emits a result; an error leaves the table untouched.
     */
    fun deleteMeasuredData(list: List<MeasuredDataModel>): Observable<ApiResult<Any>> {

        return service
                .deleteMeasuredDataList(list
                        .filter { it.serverId != 0L }
                        .map { it.serverId }
                        .joinToString(","))
                .doOnNext {
                    // Deleting without detaching leaves any entity objects already cached in the
                    // session in place.
                    list.map { it.id }
                            .let {
                                measuredDataDao
                                        .queryBuilder()
                                        .where(MeasuredDataDao.Properties.Id.`in`(it))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities()
                            }
                }
                .prepareThread()
    }


    /**
     * Single-record form of the batch save below, using the model's own userId.
     */
    fun uploadMeasuredData(context: Context, md: MeasuredDataModel) {
        uploadMeasuredData(context, md.userId, listOf(md), false)
    }

    /**
     * <p>
     *     在新线程中保存到本地,然后开始同步
     * </p>
     */
    fun uploadMeasuredData(context: Context, userId: Long, mdList: List<MeasuredDataModel>, isStorageData: Boolean) {
        // The write runs when the observable is subscribed, in one transaction, on the threads set
        // by prepareThread. insertOrReplace overwrites a row that has the same id. Sync starts
        // only after the write has finished, because the user id is emitted after it.
        Observable.create<Long> {
            subscriber ->
            measuredDataDao.insertOrReplaceInTx(mdList.map { modelMapper.modelToEntity(it) })
            subscriber.onNext(userId);
            subscriber.onCompleted()
        }
                .prepareThread().subscribe(object : DefaultSubscriber<Long>() {
                    override fun onNext(t: Long) {
                        SynMeasuredDataService.startSyn(context, t)
                    }
                })
    }

    /**
     * <p>
     *     上传到服务器,再按返回的serverId写入本地
     * </p>
     */
    fun uploadMeasuredData(userId: Long, mdList: List<MeasuredDataModel>): Observable<MeasuredDataListResult> {
        // The batch is sent as a form field holding a JSON object of the form {"measurements":
        // [...]}, with dates written as yyyy-MM-dd.
        val map = HashMap<String, Any>()
        map.put("measurements", mdList.map { modelMapper.measuredDataToMap(it) })

        val json = GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create()
                .toJson(map)

        val mdEntityList = mdList.map { modelMapper.modelToEntity(it) }

        // QQ login credentials are read from the preferences helper of GetMeasureDataCase and sent
        // with the upload.
        val qqModel = QQInfoModel(GetMeasureDataCase.spHelper)
        return service.uploadMeasuredData(json, qqModel.token, qqModel.overTime, qqModel.openId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .doOnNext {
                    //更新serverID
                    mdEntityList.forEachIndexed { index, md -> md.serverId = it.measurementArray.list[index].serverId }
                    // The whole batch is handled according to its first entry, so the list must
                    // not be empty. A non-zero local id means the rows already exist and are
                    // updated, but only when the first serverId came back non-zero. A zero id
                    // means the rows are new and are inserted.
                    if (mdEntityList[0].id != 0L) {
                        if (mdEntityList[0].serverId != 0L) {
                            LogUtils.log("hdr","更新数据的serverId",mdEntityList.map { "${it.id} ${it.serverId} ${it.weight}" })
                            measuredDataDao.updateInTx(mdEntityList)
                        } else {
                            //不更新
                            LogUtils.log("hdr","serverId 等于 0 不更新",mdEntityList.map { "${it.id} ${it.serverId} ${it.weight}" })
                        }
                    } else {
                        LogUtils.log("hdr","插入数据",mdEntityList.map { "${it.id} ${it.serverId} ${it.weight}" })
                        measuredDataDao.insertInTx(mdEntityList)
                    }

                }
                .flatMap { synMeasuredData(userId) }
    }


    fun distributeData(ids: String, userId: Long): Observable<ApiResult.Status> {
        return service.distributeData(ids, userId).prepareForStatus()
    }

    fun getSynParams(userId: Long): Pair<String?, String?> {
        val st = SpHelper.getInstance().getString("key_sp_last_syn_time_" + userId, "", true)
        val pt = SpHelper.getInstance().getString("key_sp_previous_time_" + userId, "", true)
        return Pair(if (StringUtils.isEmpty(st)) null else st, if (StringUtils.isEmpty(pt)) null else pt)
    }

    /**
     * lastSynTime is always overwritten, but previousDataTime is written only when non-empty, so
     * an empty value keeps the earlier cursor. commit() writes synchronously before returning.
     */
    fun saveSynParams(userId: Long, lastSynTime: String, previousDataTime: String?, isOver: Boolean) {
        val persistentEditor: SharedPreferences.Editor = SpHelper.getInstance().persistentEditor
        persistentEditor.putString("key_sp_last_syn_time_" + userId, lastSynTime)
        if (StringUtils.isNotEmpty(previousDataTime)) {
            persistentEditor.putString("key_sp_previous_time_" + userId, previousDataTime)
        }
        persistentEditor.commit()
    }

    /**
     * Applied to each sync result in this order: save the cursors, merge the previous and last
     * lists, delete rows, cache the unknown data, and then store and report its count. Because the
     * cursors are saved first, a failure later in this method still leaves them advanced.
     */
    private class SynDataAction(val userId: Long) : Action1<MeasuredDataListResult> {
        override fun call(result: MeasuredDataListResult) {
            saveSynParams(userId, result.lastSynTime, result.previousTime, result.previousFlag == 0)

            for (md in result.previousList) {
                refreshMeasuredData(md)
            }
            for (md in result.lastList) {
                refreshMeasuredData(md)
            }
            //删除本地
            if (!result.deleteArray.isEmpty()) {
                measuredDataDao
                        .queryBuilder()
                        .where(MeasuredDataDao.Properties.ServerId.`in`(result.deleteArray))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities()
            }
            // An empty invalidData list leaves the earlier cached list in place.
            if (!result.invalidData.isEmpty()) {
                refreshUnknowMeasuredData(result.invalidData)
            }
            LogUtils.log("jdoe", "服务器获取未知测量条数是==" + result.invalidDataNum)


            //未知测量数据保存
            SpHelper.getInstance().configEditor.putInt("key_wifi_scale_invalid_data_num" + userId, result.invalidDataNum).commit()
            onUnkownMeausreListener?.invalidDataNum(result.invalidDataNum)


        }
    }

    /**
     * The server's list is kept by reference and replaces any earlier list.
     */
    private fun refreshUnknowMeasuredData(invalidData: ArrayList<UnknowData>) {
        if (unknowMeasureData != null) {
            unknowMeasureData = null
        }
        unknowMeasureData = invalidData
    }

    fun deleteUnknownData(ids: String): Observable<ApiResult.Status> {
        return service.deleteUnknownData(ids).prepareForStatus()
    }


    /**
     * Each mapped value is forced non-null, so a row the mapper turns into null throws.
     */
    fun allOfflineMeasuredData(): List<MeasuredDataModel> {
        return offlineDataQuery.list().map { modelMapper.transform(it)!! }
    }

    fun getAllMeasuredDataWithUserId(userId: Long): List<MeasuredData> {
        return measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId))
                .orderDesc(MeasuredDataDao.Properties.Date)
                .list()
    }

    fun getAllOfflineMeasuredDataCount(): Long {
        return offlineDataCountQuery.count()
    }

    /**
     * The cursors are read when this method is called, not when the observable is subscribed, so a
     * subscription made later still uses the cursor values read at call time.
     */
    fun synMeasuredData(userId: Long): Observable<MeasuredDataListResult> {
        val (lastSynTime, previousDataTime) = getSynParams(userId)

        val observable = service.synMeasuredData(userId, previousDataTime, lastSynTime)
                .map {
                    it.data

                }
                .doOnNext {
                    // Only lastList is checked for null; previousList is concatenated with it and
                    // must be non-null too.
                    if (it.lastList != null) {
                        //转换生日日期类型
                        for (md in it.lastList + it.previousList) {
                            md.birthday = md.birthdayString.getToDate()
                        }
                    }
                }
                .doOnNext(SynDataAction(userId))

        return observable.prepareThread()
    }

    /**
     * Newest row whose body fat lies between 5 and 75 and whose water value is above 0.
     */
    fun getLastValidMeasureData(userId: Long): MeasuredData? {
        val data = measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId))
                .where(MeasuredDataDao.Properties.Bodyfat.between(5, 75))
                .where(MeasuredDataDao.Properties.Water.gt(0))
                .orderDesc(MeasuredDataDao.Properties.Date)
                .limit(1)
                .unique()

        return data
    }
    /**
     * Same as above, except that a positive resistance true value is required instead of water.
     */
    fun getLastTrueValidMeasureData(userId: Long): MeasuredData? {
        val data = measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId))
                .where(MeasuredDataDao.Properties.Bodyfat.between(5, 75))
                .where(MeasuredDataDao.Properties.ResistanceTrueValue.gt(0))
                .orderDesc(MeasuredDataDao.Properties.Date)
                .limit(1)
                .unique()

        return data
    }


    /**
     * At most two rows for the user, newest first.
     */
    fun lastTwoMeasuredData(userId: Long): List<MeasuredData> {
        return measuredDataDao
                .queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId))
                .orderDesc(MeasuredDataDao.Properties.Date)
                .limit(2)
                .build()
                .list()
    }
    /**
     * Loads all of the user's rows only to test whether the list is empty.
     */
    fun judgeUserHaveMeasuredData(userId: Long): Boolean {
        val mdList = measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId)).build().list()
        return mdList.size > 0
    }

    //服务
    interface MeasuredDataService {

        @GET("measurements/get_histories.json")
        fun synMeasuredData(
                @Query("user_id") userId: Long,
                @Query("previous_created_at") previousDataTime: String?,
                @Query("last_at") lastSynTime: String?
        ): Observable<ApiResult<MeasuredDataListResult>>

        /**
         * ids is a comma-joined string of serverIds, sent as a form field with PUT.
         */
        @PUT("measurements/delete_histories.json")
        @FormUrlEncoded
        fun deleteMeasuredDataList(@Field("ids") ids: String): Observable<ApiResult<Any>>

        //服务器上传数据(QQ登录)
        @FormUrlEncoded
        @POST("measurements/synchronize.json")
        fun uploadMeasuredData(
                @Field("json") json: String,
                @Field("access_token") accessToken: String? = null,
                @Field("oauth_consumer_key") key: String? = null,
                @Field("openid") openId: String? = null
        ): Observable<ApiResult<UploadMeasureDataResult>>


        /**
         * ids is assigned to the user given in assign_user_id.
         */
        @FormUrlEncoded
        @POST("measurements/assign_invalid_data.json")
        fun distributeData(@Field("ids") ids: String, @Field("assign_user_id") userId: Long): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST("measurements/delete_invalid_data.json")
        fun deleteUnknownData(@Field("ids") ids: String): Observable<ApiResult<Any>>

        /**
         * Fetched with a form-encoded PUT; the record is wrapped in SingleDataResult.
         */
        @FormUrlEncoded
        @PUT("measurements/single.json")
        fun getSingleData(@Field("measurement_id") serverId: Long): Observable<ApiResult<SingleDataResult>>

        /**
         * Maps the "measurements" key of the response to one record; getDataByServerId reads it as
         * it.data.data.
         */
        data class SingleDataResult(
                @SerializedName("measurements")
                val data: MeasuredData
        )

    }

}

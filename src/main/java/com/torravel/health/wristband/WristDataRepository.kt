/*
 * Stores per-user, per-day wristband readings in a local greenDAO table and reads them back as
 * models, with one shared mapper converting both ways. Saving first looks up the row for the same
 * user and day and merges into it rather than adding a second row. Reads go by user, newest day
 * first, or by an exact user and day.
 */
package com.torravel.health.wristband

import com.torravel.foreign.wristband.transform.WristDataModelMapper
import com.torravel.health.base.ApiClient
import com.torravel.health.chart.metrics.WristDataModel
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.session.DatabaseManager
import com.torravel.health.domain.wrist.dao.WristDataDao

object WristDataRepository : ApiClient<WristDataRepository.WristDataComponent>() {
    override val serviceFactory: () -> WristDataComponent = {
        retrofit.create(WristDataComponent::class.java)
    }

    val modelMapper by lazy { WristDataModelMapper() }
    val wristDataDao: WristDataDao by lazy { DatabaseManager.getInstance().wristDataDao }
    /**
     * Counts rows whose server id is null; saveData clears that id when it merges, so an updated
     * day is counted here again.
     */
    val offlineDataCountQuery by lazy { wristDataDao.queryBuilder().where(WristDataDao.Properties.ServerId.isNull()).buildCount() }

    fun saveData(data: WristDataModel, mergeFlags: Int) {
        val saveEntity = modelMapper.toEntity(data)
        // Reuse the stored row of the same user and day, if any, and merge the new values into it
        val oldEntity = wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.UserId.eq(saveEntity.userId), WristDataDao.Properties.DayTimeStamp.eq(saveEntity.dayTimeStamp))
                .limit(1)
                .unique()
                ?.let {
                    // Copies the stored local id onto the new entity and nulls the stored row's
                    // server id before mergeFields combines the two under mergeFlags; when no row
                    // matches, the new entity is saved as is.
                    saveEntity.localId = it.localId
                    it.serverId = null
                    modelMapper.mergeFields(saveEntity, it, mergeFlags)
                } ?: saveEntity
        wristDataDao.insertOrReplace(oldEntity)
        BleLogger.log(javaClass.simpleName)
    }

    fun loadDataByUser(userId: Long): List<WristDataModel>? {
        val query = wristDataDao.queryBuilder()
                .where(WristDataDao.Properties.UserId.eq(userId))
                .orderDesc(WristDataDao.Properties.DayTimeStamp)
        return modelMapper.transform(query.list())
    }

    fun loadLatestData(userId: Long): WristDataModel? {
        val list = loadDataByUser(userId)
        // Index 0 is the newest day because loadDataByUser sorts by DayTimeStamp descending; a
        // null or empty list gives null.
        return if (list != null && list.isNotEmpty()) list[0] else null
    }

    fun loadDataByUserAndTime(userId: Long, dayTimeStamp: Long): WristDataModel? {
        val queryList = wristDataDao.queryBuilder()
                .where(
                        WristDataDao.Properties.UserId.eq(userId),
                        WristDataDao.Properties.DayTimeStamp.eq(dayTimeStamp)
                )
                .orderDesc(WristDataDao.Properties.DayTimeStamp)
                .limit(1)
                .unique()
        return modelMapper.transform(queryList)
    }

    interface WristDataComponent
}

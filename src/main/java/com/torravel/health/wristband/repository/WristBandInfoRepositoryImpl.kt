/*
 * Stores and reads one wristband record per user through a DAO taken lazily from DbHelper's
 * session. Reads match a single row by user id. Saving clears the whole table before inserting, so
 * at most one record remains. Version updates change that row in place.
 */
package com.torravel.health.wristband.repository

import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.wrist.WristBandInfo
import com.torravel.health.domain.wrist.dao.WristBandInfoDao
import com.torravel.health.wristband.model.WristBandInfoBean
import com.torravel.health.wristband.transform.WristBandInfoTransform
import com.dravanex.wrist.model.WristInfo
import java.util.Date

object WristBandInfoRepositoryImpl {
    private val mDao: WristBandInfoDao by lazy { DbHelper.daoSession.wristBandInfoDao }

    fun fetchWristBandInfo(userId: Long) : WristBandInfoBean? {
        // The transform also receives null when no record exists
        val info = mDao.queryBuilder()
            .where(WristBandInfoDao.Properties.B_user_id.eq(userId))
            .limit(1).unique()
        return WristBandInfoTransform.toWristBandInfoBean(info)
    }

    fun fetchBandInfo(userId: Long): WristBandInfo? = mDao.queryBuilder()
        .where(WristBandInfoDao.Properties.B_user_id.eq(userId))
        .limit(1).unique()

    fun saveWristBandInfo(userId: Long, info: WristInfo) {
        // This deletes every row, not just this user's, so saving for one user also removes any
        // other user's record.
        mDao.deleteAll()
        WristBandInfoTransform.toWristBandInfoEntity(userId, info).apply {
            timestamp = Date().time
        }.let(mDao::insertOrReplace)
    }

    fun updateWristBandInfo(entity: WristBandInfo?) {
        entity?.let(mDao::insertOrReplace)
    }

    fun updateVersion(userId: Long, curVersion: String) {
        mDao.queryBuilder()
            .where(WristBandInfoDao.Properties.B_user_id.eq(userId))
            .limit(1).unique()
            ?.apply {
                // toInt throws NumberFormatException for a string that is not an integer, such as
                // "1.2", before anything is written.
                firmwareVersion = curVersion.toInt()
                mDao.update(this)
            }
    }
}

package com.torravel.health.measure.store

import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.measure.TorraVelDevice
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao

/**
 * Bind Device数据访问
 */
object BindDeviceDao {

    /**
     * Taken once from the DbHelper session when the object is first used.
     */
    internal var torraVelDeviceDao: TorraVelDeviceDao

    init {
        torraVelDeviceDao = DbHelper.daoSession.torraVelDeviceDao
    }

    fun getTorraVelDevice(mac: String): TorraVelDevice? {
        var builder = torraVelDeviceDao.queryBuilder()
        // Returns null when no device has this MAC. greenDAO's unique throws if more than one row
        // matches.
        return builder.where(TorraVelDeviceDao.Properties.Mac.eq(mac)).build().unique()
    }

}

/*
 * Looks up one stored device by MAC, using a DAO taken from DatabaseManager once, when the object
 * is first used. It returns null when no row matches.
 */
package com.torravel.health.measure.store

import com.torravel.health.domain.measure.DeviceInfo
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao
import com.torravel.health.domain.session.DatabaseManager

public object DeviceQueryStore {
    private val deviceDao: TorraVelDeviceDao = DatabaseManager.getInstance().torraVelDeviceDao


    fun findByMac(mac: String): DeviceInfo? {
        val device = deviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).build().unique()
        return device
    }
}

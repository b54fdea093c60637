package com.torravel.health.measure.store

import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.measure.TorraVelDevice
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao
import com.torravel.health.measure.model.TorraVelDeviceModel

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

    /**
     * Binds a device locally only (no server call): the row is stored with upload status 0, so a
     * later sync uploads it. A row with the same MAC is replaced.
     */
    fun bindDevice(model: TorraVelDeviceModel) {
        val device = getTorraVelDevice(model.mac) ?: TorraVelDevice()
        device.uploadStatus = 0
        device.mac = model.mac
        device.internalModel = model.internalModel
        device.scaleName = model.scaleName
        if (model.scaleType != null) {
            device.scaleType = model.scaleType
        }
        device.bindTime = model.bindTime
        device.alias = model.alias
        device.deviceType = model.deviceType
        device.hw_ble_version = model.bleVersion
        device.hw_software_version = model.softwareVersion
        torraVelDeviceDao.insertOrReplace(device)
    }

}

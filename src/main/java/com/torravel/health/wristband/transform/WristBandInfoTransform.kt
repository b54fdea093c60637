/*
 * Converts wristband device info between shapes: a stored WristBandInfo becomes a
 * WristBandInfoBean, and a WristInfo model becomes a WristBandInfo tied to a user id.
 */
package com.torravel.health.wristband.transform

import com.torravel.health.domain.wrist.WristBandInfo
import com.torravel.health.wristband.model.WristBandInfoBean
import com.dravanex.wrist.model.WristInfo

object WristBandInfoTransform {
    fun toWristBandInfoBean(info: WristBandInfo?): WristBandInfoBean {
        val bean = WristBandInfoBean()
        // A null info gives a bean holding only its default values, so callers always get a
        // non-null result.
        info?.let {
            bean.apply {
                batteryInfo = it.batteryInfo
                bleVersion = it.bleVersion
                code= it.code
                companyCode = it.companyCode
                firmwareVersion = it.firmwareVersion
                timestamp =it.timestamp
            }
        }
        return bean
    }
    fun toWristBandInfoEntity(userId: Long, bean: WristInfo):WristBandInfo{
        // userId is stored as b_user_id, and no timestamp is set here.
        return WristBandInfo().apply {
            b_user_id = userId
            batteryInfo = bean.batteryInfo
            bleVersion = bean.bleVersion
            code = bean.code
            companyCode = bean.companyCode
            firmwareVersion = bean.firmwareVersion
        }
    }
}

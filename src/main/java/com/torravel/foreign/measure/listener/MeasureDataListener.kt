/*
 * Callback contract for a measuring device: delivers finished measurements, connection and
 * disconnection events, and live weight before it settles.
 */
package com.torravel.foreign.measure.listener

import com.torravel.health.measure.model.MeasuredDataModel

interface MeasureDataListener {
    /**
     * 测量成功后返回数据
     */
    fun onMeasureData(data: MeasuredDataModel)

    /**
     * 连接成功返回
     */
    fun onMeasureConnected()

    /**
     * 连接断开返回
     */
    fun onMeasureDisConnected()
    /**
     * 未定重量回调
     */
    fun onUnsteadyWeight(weight:Float)
}

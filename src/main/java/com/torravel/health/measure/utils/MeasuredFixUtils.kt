/*
 * Prepares resistance readings for the correction in FixResistanceUtils. buildCurData wraps a new
 * reading's true values in a ResistanceBean, buildHistoryData turns stored MeasuredData into
 * beans, and fixResistance passes that history list with the current bean to buildFixData.
 * enableFix decides from age, weight and method whether correction applies, and one lazily created
 * repository serves every call.
 */
package com.torravel.health.measure.utils

import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.yolanda.health.resistancefixlib.bean.ResistanceBean
import com.yolanda.health.resistancefixlib.utils.FixResistanceUtils

import java.util.Date

object MeasuredFixUtils{
    private val mdRepository by lazy { MeasureDataRepositoryImpl() }
    fun hasSameTimeValidData(userId:Long,curBean:ResistanceBean):Boolean{
        //有没有符合条件的同时段历史数据
        val sameTimeDatas = mdRepository.getSameTimeDatas(userId, 30, curBean.measureTime)
        // Only a null result gives false; any non-null result counts as a match.
        if (sameTimeDatas != null)
            return true
        else
            return false
    }

    fun fixResistance(userId: Long,curBean:ResistanceBean){
        var realResList = mdRepository.getMdWithLimit(userId,30, curBean.measureTime)
                .map(::buildHistoryData)
        // The cast holds because the standard library's map builds an ArrayList.
        FixResistanceUtils.buildFixData(realResList as ArrayList<ResistanceBean>,curBean)
    }

    /**
     * Sets only the true values and zeroAdjust, so res and secRes keep the bean's defaults, unlike
     * history beans.
     */
    fun buildCurData(measureDate: Date, res: Int, secRes: Int, zeroAdjust: Int): ResistanceBean {
        var resistanceBean = ResistanceBean()
        resistanceBean.measureTime = measureDate
        resistanceBean.trueRes = res
        resistanceBean.trueSecRes = secRes
        resistanceBean.zeroAdjust = zeroAdjust
        return resistanceBean
    }

    private fun buildHistoryData(md: MeasuredData): ResistanceBean {
        var bean = ResistanceBean()
        bean.measureTime = md.date
        bean.res = md.resistance
        bean.secRes = md.resistance500
        bean.trueRes = md.resistanceTrueValue
        bean.trueSecRes = md.resistance500TrueValue
        return bean
    }

    //是否满足加权方法修正的条件
    fun enableFix(method:Int,age:Int,weight:Double):Boolean{
        // Example: age 30, weight 70 and method 4 give true; age 9 or method 2 gives false.
        if (age < 10 || weight < 25){
            return false
        }
        if (method != SelfMethodUtils.DOUBLE_FREQUENCY_V1 &&
                method != SelfMethodUtils.DOUBLE_FREQUENCY_V2 && method != SelfMethodUtils.ATHLETIC_FREQUENCY) {
            return false
        }
        return true
    }

}

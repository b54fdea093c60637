/*
 * Keeps the weight unit as an Int in shared preferences under "weight_unit", defaulting to 0.
 * Every member reads that stored value again on each access, so a value written through the setter
 * shows in the next call. 0 counts as kg and 2 as lb, and weights arrive in kg and leave as
 * display strings.
 */
package com.torravel.health.measure.utils

import android.content.Context

import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.domain.other.sp.SpHelper

/**
 * 测量中的重量单位处理
 *
 * 目前使用到公斤和斤得时候，系统的计算单位，不管用哪个，用的都是kg
 */
object MeasureUnit {
    @JvmStatic
    var currentUnit: Int
        get() = SpHelper.getInstance().getInt("weight_unit",0,true)
        set(v) = SpHelper.getInstance().getPersistentEditor().putInt("weight_unit",v).apply()

    @JvmStatic
    val isLb:Boolean
        get() = currentUnit == 2

    @JvmStatic
    val isKg:Boolean
        get() = currentUnit == 0

    /**
     * 获取当前用户的计量单位
     */
    @JvmStatic
    fun currentUnitString(ctx: Context): String {
        // Every unit other than 0, including 2, gets "斤".
        if(isKg){
            return "公斤"
        }
        return "斤"
    }

    /**
     * 将KG转换成当前的用对应的值
     */
    @JvmStatic
    fun converterWeightValueWithUnit(kgValue:Float,context: Context): String {
        LogUtils.log("unit_tag", "单位是=${isKg}");
        if (isKg){
            // Example: 60.5f with unit 0 gives "60.5公斤".
            return "$kgValue${MeasureUnit.currentUnitString(context)}"
        }
        return "${NumberUtils.kgToJing(kgValue)}${MeasureUnit.currentUnitString(context)}"
    }

    /**
     * 根据当前单位转换单位字符串
     */
    @JvmStatic
    fun getUnitString(unit: String): String {
        return when {
            // Example: with unit 2, "kg" becomes "lb"; with unit 0, "kg" stays "kg".
            unit == "kg" && currentUnit == 2 -> "lb";
            unit == "lb" && currentUnit == 1 -> "kg";
            else -> unit
        }
    }
}

/*
 * Defines integer codes for body-measurement chart types, plus companion arrays giving a display
 * order of those codes with matching report icons and labels.
 */
package com.torravel.health.chart.model

import com.torravel.health.R

/**
 *
 * 图表的对象
 *
 */
class IndexConstant {

    companion object{
        val TYPE_WEIGHT: Int = 0
        val TYPE_BMI: Int = 1
        val TYPE_BODYFAT: Int = 2
        val TYPE_WATER: Int = 3
        val TYPE_MUSCLE: Int = 4
        val TYPE_BMR: Int = 5
        val TYPE_FFM: Int = 6
        val TYPE_SUBFAT: Int = 7
        val TYPE_VISFAT: Int = 8
        val TYPE_SKELETAL_MUSCLE: Int = 9
        val TYPE_BONE: Int = 10
        val TYPE_PROTEIN: Int = 11
        val TYPE_BODYAGE: Int = 12
        val TYPE_HEARTRATE: Int = 13
        val TYPE_HEARTINDEX: Int = 14

        /**
         * Display order, not numeric: heart rate (13) and heart index (14) follow body fat (2).
         */
        val IndexTypeAry = arrayOf(TYPE_WEIGHT, TYPE_BMI, TYPE_BODYFAT, TYPE_HEARTRATE, TYPE_HEARTINDEX, TYPE_WATER, TYPE_MUSCLE, TYPE_BMR, TYPE_FFM, TYPE_SUBFAT, TYPE_VISFAT, TYPE_SKELETAL_MUSCLE, TYPE_BONE, TYPE_PROTEIN, TYPE_BODYAGE)

        /**
         * Drawables follow IndexTypeAry by position, e.g. index 3 is report_heart_rate for
         * TYPE_HEARTRATE.
         */
        val imageResArray = arrayOf(
                R.drawable.report_weight, R.drawable.report_bmi, R.drawable.report_bodyfat, R.drawable.report_heart_rate, R.drawable.report_heart_index, R.drawable.report_water, R.drawable.report_muscle,
                R.drawable.report_bmr, R.drawable.report_ffm, R.drawable.report_subfat, R.drawable.report_visfat, R.drawable.report_skeletal_muscle, R.drawable.report_bone, R.drawable.report_protein, R.drawable.report_bodyage)

        /**
         * Only eight labels, so valid indices here are 0 to 7 while the other arrays have fifteen
         * entries.
         */
        val nameArray = arrayOf("体重", "BMI", "体脂率", "心率", "心脏指数", "体水分", "骨骼肌率", "基础代谢率")
    }

}

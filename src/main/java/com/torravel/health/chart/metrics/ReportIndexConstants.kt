/*
 * Gives each report category a fixed Int index and maps indexes to images and names through
 * parallel arrays. Callers use an index to pick the matching entry from imageResIds or names,
 * while indexes sets a listing order.
 */
package com.torravel.health.chart.metrics

import com.dravanex.health.R

class ReportIndexConstants {
    companion object {
        //  几个分类的数据类型索引
        val indexWeight = 0
        var indexBmi = 1
        var indexBodyFat = 2
        var indexHeartRate = 3
        var indexHeartIndex = 4
        var indexWater = 5
        var indexMuscle = 6
        var indexBmr = 7
        var indexFfm = 8
        var indexSubFat = 9
        var indexVisFat = 10
        var indexSkeletalMuscle = 11
        var indexBone = 12
        var indexProtein = 13
        var indexBodyAge = 14

        /**
         * The listing order differs from numeric order: protein (13) and body age (14) come right
         * after body fat. The array holds copies of the Int values, so reassigning one of the var
         * indexes later leaves this array unchanged.
         */
        val indexes = arrayOf(indexWeight, indexBmi, indexBodyFat,indexProtein,indexBodyAge, indexHeartRate, indexHeartIndex,
                indexWater, indexMuscle, indexBmr,indexFfm, indexSubFat, indexVisFat,
                indexSkeletalMuscle, indexBone)

        //图片
        val imageResIds = arrayOf(R.drawable.report_weight,
                R.drawable.report_bmi,
                R.drawable.report_bodyfat,
                R.drawable.report_heart_rate,
                R.drawable.report_heart_index,
                R.drawable.report_water,
                R.drawable.report_muscle,
                R.drawable.report_bmr,
                R.drawable.report_ffm,
                R.drawable.report_subfat,
                R.drawable.report_visfat,
                R.drawable.report_skeletal_muscle,
                R.drawable.report_bone,
                R.drawable.report_protein,
                R.drawable.report_bodyage)


        /**
         * Holds only eight names, matching indexes 0 to 7.
         */
        val names = arrayOf("体重",
                "BMI",
                "体脂率",
                "心率",
                "心脏指数",
                "体水分",
                "骨骼肌率",
                "基础代谢率")
    }

}

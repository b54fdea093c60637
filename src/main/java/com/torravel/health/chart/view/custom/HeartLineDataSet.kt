/*
 * Line data set that colors each point by heart-rate zone. Zone limits are read once from SpHelper
 * when the set is built, and getColor compares each entry's y with the next entry's y to choose
 * the rising or falling rule, then maps the zone to one of six colors in mColors.
 */
package com.torravel.health.chart.view.custom

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.torravel.health.domain.other.sp.SpHelper
import java.util.ArrayList

class HeartLineDataSet(val yVals: ArrayList<Entry>, label: String?) : LineDataSet(yVals, label) {

    /**
     * These fields must stay above the init block: Kotlin runs property initializers and init
     * blocks in order, so moving them below would reset the loaded limits to 0.
     */
    private var defineMax: Int = 0
    private var warmUp: Int = 0
    private var fatBurn: Int = 0
    private var aerobic: Int = 0
    private var anAerobic: Int = 0
    private var limit: Int = 0

    init {
        initEachHeartRangeFromSp()
    }

    /**
     * Rising points use bands closed at the bottom (warmUp ≤ y < fatBurn), falling or flat points
     * use bands closed at the top (warmUp < y ≤ fatBurn). With default limits 75/90/105/120/135, y
     * = 90 going up gives mColors[1] and going down mColors[0]. Values below the warm-up band use
     * mColors[5], so mColors needs six entries.
     */
    override fun getColor(index: Int): Int {

        val size = yVals.size

        val entry = getEntryForIndex(index)
        val y = entry.y
        val nextIndex = index + 1
        // The last entry has no successor and takes its own y, which sends it down the falling
        // branch.
        val nextY = if (nextIndex < size) {
            getEntryForIndex(nextIndex).y
        } else y


        if (y < nextY) { //上升
            if (y >= warmUp && y < fatBurn) {
                return mColors[0]
            } else if (y >= fatBurn && y < aerobic) {
                return mColors[1]
            } else if (y >= aerobic && y < anAerobic) {
                return mColors[2]
            } else if (y >= anAerobic && y < limit) {
                return mColors[3]
            } else if (y >= limit) {
                return mColors[4]
            } else return mColors[5]
        } else { //下降
            if (y > warmUp && y <= fatBurn) {
                return mColors[0]
            } else if (y > fatBurn && y <= aerobic) {
                return mColors[1]
            } else if (y > aerobic && y <= anAerobic) {
                return mColors[2]
            } else if (y > anAerobic && y <= limit) {
                return mColors[3]
            } else if (y > limit) {
                return mColors[4]
            } else return mColors[5]
        }
    }


    /**
     * Each limit falls back on its own to 50, 60, 70, 80 or 90 percent of defineMax (default 150),
     * i.e. 75, 90, 105, 120 and 135.
     */
    private fun initEachHeartRangeFromSp(){
        val sp = SpHelper.getInstance()

        defineMax = sp.getWristbandInt("key_define_heart_rate_interval_value", 150)
        warmUp = sp.getWristbandInt("key_heart_rate_warm_up", (defineMax * 0.5).toInt())
        fatBurn = sp.getWristbandInt("key_heart_rate_fat_burn", (defineMax * 0.6).toInt())
        aerobic = sp.getWristbandInt("key_heart_rate_aerobic",(defineMax * 0.7).toInt())
        anAerobic = sp.getWristbandInt("key_heart_rate_anaerobic", (defineMax * 0.8).toInt())
        limit = sp.getWristbandInt("key_heart_rate_limit", (defineMax * 0.9).toInt())
    }

}

/*
 * Handles a tap on a time tab. It finds the tab text's position in timeStrs, refreshes the tab
 * backgrounds, picks windowNum from that position and reloads data for the current day part.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.view.View
import org.jetbrains.anko._LinearLayout

internal class TimeTabClickListener(private val textString: String, private val horizontalLayout: _LinearLayout, private val fragment: NewChartFragment, private val context: Context) : (View?) -> Unit {

    override fun invoke(view: View?) {
        val lastIndex = fragment.timeStrs.lastIndex
        // This check passes only when timeStrs is non-empty. If no entry matches the text,
        // curTimeIndex keeps its old value.
        if (lastIndex in 0..lastIndex) {
            for (i in 0..lastIndex) {
                if (fragment.timeStrs[i] == textString) {
                    fragment.curTimeIndex = i;
                    break;
                }
                if (i == lastIndex) break
            }
        }
        fragment.setCurTimeTvBg();
        // Position 0 gives 7, position 1 gives 30, and any other position gives 12.
        if (fragment.curTimeIndex == 0) {
            fragment.windowNum = 7
        } else if (fragment.curTimeIndex == 1) {
            fragment.windowNum = 30
        } else {
            fragment.windowNum = 12
        }
        fragment.getDayPartDataList(fragment.curDayPartString)
    }

}

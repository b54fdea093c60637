/*
 * Shows a fixed explanation screen for the sleep chart: an Anko vertical layout holds a title bar
 * captioned 图表说明 (chart explanation) and one text view. The text says daily sleep time covers 0:00
 * to 24:00, while the sleep detail chart covers 18:00 of the previous day to 18:00 of the day, so
 * sleep after 18:00 appears in the next day's detail.
 */
package com.torravel.health.chart.view.activity

import com.torravel.health.base.KotlinActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setHorizontalMargin
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class WristExplainActivity : KotlinActivity() {
    /**
     * Nothing to load; the screen is built only from fixed text in initView.
     */
    override fun initData() {

    }

    override fun initView() {
        verticalLayout {
            titleBar {
                setCaptionText("图表说明")
                initThemeColor(themeColor)
                // A tap on back ends the activity.
                setBackClickAction {
                    finish()
                }
            }

            textView {
                textSize = 16F
                text = "睡眠图表说明: 睡眠时间是当天0点到24点的睡眠时间，而睡眠详情图表中展示的是前一天18点至当天18点之间的睡眠数据.\n\n当天18点以后的睡眠数据不会在睡眠详情中展示，而是在第二天的睡眠详情中展示."
            }.lparams(width = matchParent, height = 0) {
                // Zero height with weight 1 lets the text view take all vertical space left under
                // the title bar.
                weight = 1f
                topMargin = dip(30)
                setHorizontalMargin(dip(20))
            }

        }

    }
}

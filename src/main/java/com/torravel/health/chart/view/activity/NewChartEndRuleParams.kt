/*
 * Applied as an Anko lparams block to a RelativeLayout child.
 */
package com.torravel.health.chart.view.activity

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

/**
 * 图表中靠右对齐的布局参数
 */
internal class NewChartEndRuleParams(private val relativeLayout: _RelativeLayout):(RelativeLayout.LayoutParams) -> Unit{
    override fun invoke(params: RelativeLayout.LayoutParams) {

        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // dip converts 30dp to pixels using the parent's context, so the gap scales with screen
        // density.
        params.marginEnd = relativeLayout.context.dip(30)
    }
}

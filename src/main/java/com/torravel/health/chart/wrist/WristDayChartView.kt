/*
 * Callbacks the day chart presenter uses to hand over finished chart data, show the empty state,
 * apply a new theme color or ask for the day's data to be loaded again.
 */
package com.torravel.health.chart.wrist

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.LineData
import com.torravel.health.base.BasePresenter
import com.torravel.health.chart.metrics.TimeRangeData
import com.torravel.health.chart.metrics.WristDataModel

interface WristDayChartView : BasePresenter.TitleBarView {
    fun showSportSummary(data: TimeRangeData, dataModel: WristDataModel)
    fun showBarChart(chartData: BarData, dataModel: WristDataModel)
    fun showLineChart(chartData: LineData, dataModel: WristDataModel)
    fun showEmpty()
    fun refreshTheme()
    fun reloadData()
}

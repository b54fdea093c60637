/*
 * Rendering contract for WristChartFragmentPresenter. It has one method per chart type, each
 * taking ready-built chart data plus the source WristDataModel, and a shared no-data fallback. It
 * also has the hooks that the presenter's broadcast receiver calls after a sync or a theme change.
 */
package com.torravel.health.chart.presentation

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.LineData
import com.torravel.health.base.Presenter
import com.torravel.health.chart.model.DataSeries
import com.torravel.health.chart.model.WristDataModel

interface WristChartFragmentView : Presenter.TitleBarView {
    fun rendSweepChart(series: DataSeries, wristDataModel: WristDataModel)
    fun rendNoDataView()
    fun rendActionChart(barData: BarData, wristDataModel: WristDataModel)
    fun rendHeartRateChart(lineData: LineData, wristDataModel: WristDataModel)

    fun refreshTodayView()
    fun initThemeColor()
}

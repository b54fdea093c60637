/*
 * Contract for a sleep statistics screen drawing bars from a nullable WristDataModel list.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.model.WristDataModel
import java.util.ArrayList

interface BraceletSleepStatisticalView : Presenter.View {
    fun renderSleepBarChart(list: ArrayList<WristDataModel>?)
}

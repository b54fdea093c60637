/*
 * Contract through which the detail presenter hands the view its day rows, typed as nullable.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.model.WristDataModel
import java.util.ArrayList

interface BraceActiveDetailView: Presenter.View {

    fun renderDayDetail(source: ArrayList<WristDataModel>?)
}

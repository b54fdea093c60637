/*
 * Declares the screen callback that receives the finished heart-rate rows from the presenter.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import java.util.ArrayList

interface BraceHeartView : Presenter.TitleBarView {
  fun renderHeartRv(dstList: ArrayList<WristHistoryDataResult.BraceletHeartData>)
}

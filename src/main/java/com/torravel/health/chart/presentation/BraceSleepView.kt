/*
 * Lets the sleep presenter pass its finished header-and-day list to the screen.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import java.util.ArrayList

/**手环睡眠详情view*/
interface BraceSleepView:Presenter.TitleBarView{
    fun renderSleepRv(list:ArrayList<WristHistoryDataResult.BraceletSleepData>)
}

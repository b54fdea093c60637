/*
 * Screen contract for the heart rate interval page; the presenter delivers zone descriptions
 * through rendDes and calls setFinish.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.model.HeartDesModel

interface HeartRateIntervalView : Presenter.View {
    fun rendHeartRateInterval(rateArray:IntArray)
    fun rendDefineRate(checked:Boolean,rate:Int)
    fun rendDes(models:List<HeartDesModel>)
    fun setFinish()
}

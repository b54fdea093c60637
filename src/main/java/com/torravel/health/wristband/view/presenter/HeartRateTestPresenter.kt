/*
 * Loads and saves the wristband heart rate detection type as an integer index under a single
 * preference key. initData reads the index and passes it to the view. changeHeartTestType stores a
 * new index.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.sp.SpHelper

class HeartRateTestPresenter(view:HeartRateTestView):Presenter<HeartRateTestView>(view){
    val spHelper by lazy { SpHelper.getInstance() }
    override fun initData() {

        // Falls back to index 0 when nothing has been stored.
        val index = spHelper.getWristbandInt("key_heart_rate_detection",0)
        view.rendView(index)
    }
    /**
     * 保存心率检测类型
     */
    fun changeHeartTestType(index:Int){
        val editor = spHelper.wristBandEditor
        editor.putInt("key_heart_rate_detection",index)
        editor.commit()
    }
}

/*
 * Loads and saves two wristband switches, anti-lost reminder and find phone, as booleans in the
 * wristband preferences. initData reads both and sends them to the view together. saveSpHelper
 * commits one switch selected by index.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.sp.SpHelper

class SetMorePresenter(view: SetMoreView):Presenter<SetMoreView>(view){
    val spHelper by lazy { SpHelper.getInstance() }
    override fun initData() {
        setSwitchBtn()
    }

    fun setSwitchBtn(){
        val antiState = spHelper.getWristbandBoolean("key_set_anti_lost_reminder",false)
        val findState = spHelper.getWristbandBoolean("key_set_find_phone",false)
        // Order is fixed: index 0 is anti-lost and index 1 is find phone, matching saveSpHelper.
        view.rendSwitchState(booleanArrayOf(antiState,findState))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 防丢提醒 0 查找手机 1
     */
    fun saveSpHelper(index:Int,check:Boolean){
        // Any index other than 0 selects the find phone key.
        val key = if(index == 0) "key_set_anti_lost_reminder" else "key_set_find_phone"
        val editor = spHelper.wristBandEditor
        editor.putBoolean(key,check)
        editor.commit()

    }
}

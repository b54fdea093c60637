/*
 * Passes alarm clock add, edit and on/off switch requests directly to the bound NewAlarmClockView,
 * holding no state or logic itself.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.model.AlarmClockBean

class NewAlarmClockPresenter(view: NewAlarmClockView) :Presenter<NewAlarmClockView>(view) {
    fun addAlarmClock(){
        view.addAlarmClock()
    }
    fun editAlarmClock(bean: AlarmClockBean){
        view.editAlarmClock(bean)
    }
    fun switchAlarmClock(bean:AlarmClockBean,status:Boolean){
        view.switchAlarmClock(bean,status)
    }

}

/*
 * Forwards alarm clock add, edit and on/off switch requests straight to the bound AlarmClockView,
 * keeping no state or logic of its own.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.model.AlarmClockBean

class AlarmClockPresenter(view: AlarmClockView) :Presenter<AlarmClockView>(view) {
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

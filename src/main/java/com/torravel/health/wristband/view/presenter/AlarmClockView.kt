/*
 * Callbacks the alarm clock screen implements so its presenter can hand off add, edit and switch
 * requests.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.model.AlarmClockBean

interface AlarmClockView:Presenter.TitleBarView{
    fun addAlarmClock()
    fun editAlarmClock(bean: AlarmClockBean)
    fun switchAlarmClock(bean:AlarmClockBean,status:Boolean)
}

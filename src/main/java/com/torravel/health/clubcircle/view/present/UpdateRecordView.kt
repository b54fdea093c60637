/*
 * Receives the SportData whose record update succeeded; this is a plain View rather than a
 * title-bar view.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.SportData

interface UpdateRecordView :Presenter.View{
    fun updateRecordSportSuccess(sportData: SportData)
}

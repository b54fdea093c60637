/*
 * Callbacks SportManagerPresenter invokes: rendView gets the nested sport list,
 * deleteMultipleSportSuccess confirms a delete.
 */
package com.torravel.health.dietexercise.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.SportData

interface SportManagerView :Presenter.TitleBarView{
    fun rendView(sportAry:MutableList<MutableList<SportData>>)
    fun deleteMultipleSportSuccess()
}

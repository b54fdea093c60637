/*
 * Callbacks PictureManagerPresenter invokes: rendView gets the nested food list,
 * deleteMultipleFoodSuccess confirms a delete.
 */
package com.torravel.health.dietexercise.presentation

import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.FoodData

interface  PictureManagerView:Presenter.TitleBarView{
    fun rendView(foodAry:MutableList<MutableList<FoodData>>)
    fun deleteMultipleFoodSuccess()
}

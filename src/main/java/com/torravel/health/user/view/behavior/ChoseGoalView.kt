/*
 * View contract through which a presenter supplies ChoseGoalBean items to render and reports a
 * selected UserGoalAndPower.
 */
package com.torravel.health.user.view.behavior

import com.torravel.health.base.Presenter
import com.torravel.health.user.consts.UserGoalAndPower
import com.torravel.health.user.model.ChoseGoalBean

import java.util.ArrayList

interface ChoseGoalView: Presenter.View{
    fun renderRv(list: ArrayList<ChoseGoalBean>)
    fun choseGoal(userGoalAndPower: UserGoalAndPower)
}

/*
 * Same pattern as the goal view: the presenter supplies ChoseShapeBean items to render and reports
 * the chosen UserShape.
 */
package com.torravel.health.user.view.behavior

import com.torravel.health.base.Presenter
import com.torravel.health.user.consts.UserShape
import com.torravel.health.user.model.ChoseShapeBean

import java.util.ArrayList

interface ChoseShapeView: Presenter.View{
    fun renderRv(list: ArrayList<ChoseShapeBean>)
    fun choseShape(userShape: UserShape)
}

/*
 * The edit presenter calls this callback once the circle save succeeds.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.base.Presenter

interface EditClubCircleView :Presenter.TitleBarView{
    fun saveEdit()
}

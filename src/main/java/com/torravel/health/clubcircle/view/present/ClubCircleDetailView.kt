/*
 * Callbacks a club circle detail screen implements to show class info and close after leaving.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.ClassInfoResult

interface ClubCircleDetailView : Presenter.TitleBarView {

    fun rendClubInfo(classInfoResult: ClassInfoResult)
    fun exitCircle()

}

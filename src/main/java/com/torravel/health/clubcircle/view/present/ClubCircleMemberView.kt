/*
 * Callbacks the member presenter uses: rendMember for search results, rendCircleInviteList for
 * invites, and doRefresh after a member is deleted.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.ClassInfoResult

interface ClubCircleMemberView : Presenter.TitleBarView {

    fun rendMember(classInfoResult: ClassInfoResult)

    fun rendCircleInviteList(t: List<CircleMemberGroupModel>)

    fun doRefresh()
}

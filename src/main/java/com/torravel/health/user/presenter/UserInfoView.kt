/*
 * Callbacks the presenter drives: title-bar and topic-reply behaviour, plus rendering of a loaded
 * user's detail.
 */
package com.torravel.health.user.presenter

import com.torravel.health.airhealth.view.behavior.ITopicReplyView
import com.torravel.health.base.Presenter
import com.torravel.health.user.result.UserDetailResult

interface UserInfoView : Presenter.TitleBarView, ITopicReplyView {

    fun rendUserInfo(data: UserDetailResult)
}

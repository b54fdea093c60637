/*
 * Presenter that adds no behaviour to BasePresenter and is bound to UserHostView.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.BasePresenter

class UserBasePresenter(view: UserHostView) : BasePresenter<UserHostView>(view)

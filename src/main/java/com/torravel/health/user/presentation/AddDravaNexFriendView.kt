/*
 * Adds nothing to Presenter.TitleBarView; AddDravaNexFriendPresenter uses it as its view type.
 */
package com.torravel.health.user.presentation

import com.torravel.health.base.Presenter

interface AddDravaNexFriendView : Presenter.TitleBarView

/*
 * Callbacks the presenter uses to report a successful message deletion.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.Presenter

interface MessageListView : Presenter.TitleBarView {
    fun deleteMsgSuccess(ids: String, deleteAll: Boolean)
}

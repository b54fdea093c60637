/*
 * Callbacks the contact list presenter drives: render the loaded groups, and refresh after a
 * delete.
 */
package com.torravel.health.user.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.user.model.GroupModel

interface ContactListView : Presenter.TitleBarView {

    fun rendContact(userList: ArrayList<GroupModel>)

    fun refreshUI()
}

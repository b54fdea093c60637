/*
 * Contract a title-bar screen implements to receive fetched addresses.
 */
package com.torravel.health.user.presentation.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.user.model.AddressModel

interface AddressListView : Presenter.TitleBarView {
    fun render(addresses: List<AddressModel>)
}

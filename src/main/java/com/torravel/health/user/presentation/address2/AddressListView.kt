/*
 * Title-bar view that receives the loaded address list for display.
 */
package com.torravel.health.user.presentation.address2

import com.torravel.health.base.BasePresenter
import com.torravel.health.user.model.AddressModel

interface AddressListView : BasePresenter.TitleBarView {

  fun showAddresses(addresses: List<AddressModel>)
}

/*
 * Loads the address list, reports progress through the view's title bar, and hands the list to the
 * view.
 */
package com.torravel.health.user.presentation.address2

import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.model.AddressModel
import com.torravel.health.user.store.AddressStore

class AddressListPresenter(view: AddressListView) : BasePresenter<AddressListView>(view) {

  override fun onResume() {
    // This runs on every resume, so returning to the screen fetches the list again.
    AddressStore.getInstance().addressList.subscribe(object : TitleBarSubscriber<List<AddressModel>>(view!!.titleBar2) {
      override fun onNext(t: List<AddressModel>) {
        view!!.showAddresses(t)
      }
    })
  }
}

/*
 * Reloads the address list each time the screen resumes and hands the result to the view.
 */
package com.torravel.health.user.presentation.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.model.AddressModel
import com.torravel.health.user.store.AddressStore

class AddressListPresenter(view: AddressListView) : Presenter<AddressListView>(view) {

    override fun onResume() {
        // A fresh subscription is made on every resume, and the subscriber is given the view's
        // title bar.
        AddressStore.getAddressList()
                .subscribe(object : TitleBarSubscriber<List<AddressModel>>(view.titleBar) {
                    override fun onNext(t: List<AddressModel>) {
                        view.render(t)
                    }
                })
    }
}

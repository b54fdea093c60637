/*
 * Sends address saves and deletions through AddressStore, using a ProgressSubscriber bound to the
 * view. It notifies the view only when the returned status reports success.
 */
package com.torravel.health.user.presentation.presenter

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.user.model.AddressModel
import com.torravel.health.user.store.AddressStore

class AddressNewPresenter(view: AddressNewView) : Presenter<AddressNewView>(view) {

    fun saveAddress(address: AddressModel) {
        AddressStore.saveAddress(address)
                .subscribe(object : ProgressSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        // A status that is not a success gets no callback from this method.
                        if (t.isSuccess()) {
                            view.onSuccess()
                        }
                    }
                })
    }

    /**
     * Uses the same onSuccess callback as saveAddress, so the view cannot tell from the callback
     * which action finished.
     */
    fun deleteAddress(addressId: Long) {
        AddressStore.deleteAddress(addressId)
                .subscribe(object : ProgressSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        if (t.isSuccess()) {
                            view.onSuccess()
                        }
                    }
                })
    }
}

/*
 * Saves or deletes an address through the shared address store and closes the edit view once the
 * server reports success; a failed result leaves the view open.
 */
package com.torravel.health.user.presentation.address2

import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.LoadingSubscriber
import com.torravel.health.user.model.AddressModel
import com.torravel.health.user.store.AddressStore

class AddressEditPresenter(view: AddressEditView) : BasePresenter<AddressEditView>(view) {

  fun saveAddress(address: AddressModel) {
    // The view!! here throws if the presenter no longer holds a view.
    AddressStore.getInstance().saveAddress(address).subscribe(object : LoadingSubscriber<ApiResult.Body>(view!!) {
      override fun onNext(t: ApiResult.Body) {
        if (t.isSuccess) {
          view!!.finish2()
        }
      }
    })
  }

  fun deleteAddress(addressId: Long) {
    // Deleting follows the same rule as saving: finish2 runs only when isSuccess is true.
    AddressStore.getInstance().deleteAddress(addressId).subscribe(object : LoadingSubscriber<ApiResult.Body>(view!!) {
      override fun onNext(t: ApiResult.Body) {
        if (t.isSuccess) {
          view!!.finish2()
        }
      }
    })
  }
}

/*
 * View contract that NativeWifiScalePresenter calls with onNetFailure or onNetOk, depending on its
 * request.
 */
package com.torravel.health.measure.mvp.view

import com.torravel.health.base.Presenter

interface NativeWifiScaleView : Presenter.View {

    fun onNetFailure()

    fun onNetOk()
}

/*
 * Singleton factory; each invoke builds a new BlePresenter.
 */
package com.torravel.health.measure.view.activity

import com.torravel.health.measure.presenter2.BlePresenter

internal object ModelFactory : () -> BlePresenter {
    override fun invoke() =BlePresenter()
}

/*
 * Returns a new BlePresenterImpl after setting scan_id, which lives on the class itself and so is
 * shared by every instance.
 */
package com.torravel.health.measure.view.activity

import com.torravel.health.measure.presentation.impl.BlePresenterImpl

internal object FamilyMeasureActivityBlePresenterLambda : () -> BlePresenterImpl {
    override fun invoke(): BlePresenterImpl {
        return BlePresenterImpl().apply {
            BlePresenterImpl.scan_id = "FamilyMeasureActivity_ble"
        }
    }

}

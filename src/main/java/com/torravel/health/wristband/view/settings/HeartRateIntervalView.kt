/*
 * Contract for a screen that shows three zone thresholds and whether a custom rate applies.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter

interface HeartRateIntervalView : BasePresenter.ViewContext {
    fun showZones(zones: IntArray)
    fun showInterval(customView: Boolean, heartRate: Int)
}

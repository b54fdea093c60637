/*
 * Contract for a screen that displays the stored heart-rate detection value.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter

interface HeartRateDetectionView : BasePresenter.ViewContext {
    fun showDetection(value: Int)
}

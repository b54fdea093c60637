/*
 * Callbacks the presenter invokes after assigning or deleting unknown data succeeds.
 */
package com.torravel.foreign.measure.view.presenter

import com.torravel.health.base.Presenter

interface UnKnownMeasureView :Presenter.View,Presenter.TitleBarView {
    fun distributeSuccess()
    fun deleteSuccess()

}

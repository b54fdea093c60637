/*
 * Empty view contract that only extends Presenter.View and declares no callbacks.
 */
package com.torravel.health.measure.mvp.view

import com.torravel.health.base.Presenter

interface DoubleScaleMeasureTipsView : Presenter.View {

}

/*
 * Presenter bound to PairNetScaleView that adds nothing beyond the base Presenter.
 */
package com.torravel.health.measure.mvp.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.measure.mvp.view.PairNetScaleView

class PairNetScalePresenter(view: PairNetScaleView) : Presenter<PairNetScaleView>(view) {

}

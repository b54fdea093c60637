/*
 * Presenter for BandView that adds nothing to BasePresenter.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter

class WristbandBasePresenter(view: BandView) : BasePresenter<BandView>(view)

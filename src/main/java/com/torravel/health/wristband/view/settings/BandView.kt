/*
 * Contract for the band screen; it adds no members to BasePresenter.TitleBarView.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter

interface BandView : BasePresenter.TitleBarView

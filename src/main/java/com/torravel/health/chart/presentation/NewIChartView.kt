/*
 * Marker view contract for NewChartPresenter that adds nothing to the title-bar view.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter

interface NewIChartView : Presenter.TitleBarView {

}

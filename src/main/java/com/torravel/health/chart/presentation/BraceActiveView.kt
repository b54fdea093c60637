/*
 * Screen contract receiving one mixed-type item list to render.
 */
package com.torravel.health.chart.presentation

import com.torravel.health.base.Presenter
import java.util.ArrayList

interface BraceActiveView : Presenter.TitleBarView {

    fun renderRv(source: ArrayList<Any>)
}

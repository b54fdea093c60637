/*
 * A Presenter.View with one callback, rendRv, which receives an untyped list of items.
 */
package com.torravel.health.measure.view.behavior

import com.torravel.health.base.Presenter

interface ReportShareView:Presenter.View {
    fun rendRv(list: List<Any>)
}

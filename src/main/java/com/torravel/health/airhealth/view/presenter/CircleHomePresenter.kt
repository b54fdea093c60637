/*
 * Presenter whose reload does nothing; its view interface adds no members beyond
 * BasePresenter.ViewContext.
 */
package com.torravel.health.airhealth.view.presenter

import com.torravel.health.base.BasePresenter

class CircleHomePresenter(view: CircleHomeView) : BasePresenter<CircleHomePresenter.CircleHomeView>(view) {
    fun reload() = Unit

    interface CircleHomeView: BasePresenter.ViewContext {
    }
}

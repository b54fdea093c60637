/*
 * Lets the presenter hand the built list of feedback choices to the screen.
 */
package com.torravel.health.system.view.behavior

import com.torravel.health.base.Presenter

interface FeedBackTypeView : Presenter.View {
    fun rendView(listData: List<FeedBackData>)
}

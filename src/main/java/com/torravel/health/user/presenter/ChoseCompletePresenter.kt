/*
 * A presenter for a ChoseCompleteView, whose initData and regist both have empty bodies.
 */
package com.torravel.health.user.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.user.view.behavior.ChoseCompleteView

class ChoseCompletePresenter(view: ChoseCompleteView) : Presenter<ChoseCompleteView>(view) {

    override fun initData() {

    }

    fun regist(){

    }
}

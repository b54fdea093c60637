/*
 * Callbacks a presenter calls as registration starts, succeeds, or fails with a message.
 */
package com.torravel.health.user.view.behavior

import com.torravel.health.base.Presenter

interface ChoseCompleteView: Presenter.View{
    fun startRegist()
    fun registSuc()
    fun registFail(msg:String)
}

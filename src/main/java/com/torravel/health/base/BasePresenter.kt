/*
 * Base presenter that holds its view, whose ctx supplies the Context; the lifecycle hooks do
 * nothing until overridden, and the nested interfaces add title-bar access and finishing to the
 * view contract.
 */
package com.torravel.health.base

import android.app.Activity
import android.content.Context
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.other.widget.titlebar.TitleBar

open class BasePresenter<V : BasePresenter.ViewContext>(val view: V) {


    interface TitleBarView : ViewContext {
        fun getTitleBar2(): TitleBar?
    }

    interface ViewContext {
        val ctx: Context
    }

    interface FinishableView : ViewContext{
        /**
         * Closes the screen only when ctx is an Activity; for any other Context nothing happens.
         */
        fun finish2() {
            if(ctx is Activity){
                (ctx as Activity).finish()
            }
        }
    }

    open fun onStart() {

    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onStop() {

    }

    fun getLocalBroadcastManager(): LocalBroadcastManager{
        return LocalBroadcastManager.getInstance(view.ctx)
    }
}

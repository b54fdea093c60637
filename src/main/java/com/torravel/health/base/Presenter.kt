/*
 * Base presenter bound to a view whose context drives navigation. Its lifecycle hooks are empty
 * defaults for subclasses to override, and the view interfaces supply default navigation and
 * finishing behaviour.
 */
package com.torravel.health.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.other.widget.titlebar.TitleBar

open class Presenter<out V : Presenter.View>(val view: V) {

    open fun initData() {

    }

    open fun onPause() {

    }

    open fun onResume() {

    }

    open fun onDestroy() {

    }

    val localBroadcastManager: LocalBroadcastManager
        get() {
            // Looked up from the view's context on every access rather than stored.
            return LocalBroadcastManager.getInstance(view.ctx)
        }

    interface View {
        fun navigate(intent: Intent) {
            ctx.startActivity(intent)
        }

        fun navigateAndFinish(intent: Intent) {
            ctx.startActivity(intent)

            // Copied to a local so the smart cast to Activity works on an interface property.
            val c = ctx
            if (c is Activity) {
                c.finish()
            }
        }

        val ctx: Context

    }

    interface PostDataView : Presenter.View {

        fun onSuccess() {
            val c = ctx
            if (c is Activity) {
                c.finish()
            }
        }

    }

    interface TitleBarView : Presenter.View {
        val titleBar: TitleBar?
    }
}

// Stand-in for the Anko library (org.jetbrains.anko.recyclerview.v7): the RecyclerView builder and
// its "_" class for the support library's RecyclerView.
@file:JvmName("RecyclerviewV7ViewsKt")

package org.jetbrains.anko.recyclerview.v7

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _RecyclerView(ctx: Context) : RecyclerView(ctx) {

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: RecyclerView.LayoutParams.() -> Unit = {}
    ): T {
        val params = RecyclerView.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            source: ViewGroup.LayoutParams?,
            init: RecyclerView.LayoutParams.() -> Unit = {}
    ): T {
        val params = RecyclerView.LayoutParams(source!!)
        params.init()
        layoutParams = params
        return this
    }
}

object `$$Anko$Factories$RecyclerviewV7ViewGroup` {
    val RECYCLER_VIEW: (Context) -> _RecyclerView = { ctx -> _RecyclerView(ctx) }
}

inline fun ViewManager.recyclerView(init: _RecyclerView.() -> Unit = {}): RecyclerView =
        ankoView(`$$Anko$Factories$RecyclerviewV7ViewGroup`.RECYCLER_VIEW, 0, init)

inline fun Context.recyclerView(init: _RecyclerView.() -> Unit = {}): RecyclerView =
        ankoView(`$$Anko$Factories$RecyclerviewV7ViewGroup`.RECYCLER_VIEW, 0, init)

inline fun Activity.recyclerView(init: _RecyclerView.() -> Unit = {}): RecyclerView =
        ankoView(`$$Anko$Factories$RecyclerviewV7ViewGroup`.RECYCLER_VIEW, 0, init)

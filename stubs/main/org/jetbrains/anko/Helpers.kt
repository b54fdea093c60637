// Stand-in for the Anko library (org.jetbrains.anko): small context and view helpers
// (ctx, layoutInflater, view { } on an existing view, style).
@file:JvmName("HelpersKt")

package org.jetbrains.anko

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

val Context.ctx: Context
    get() = this

val Context.layoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

/** `view { ... }`: runs [init] on an existing view (for example adding more children to a layout) and returns it. */
inline operator fun <T : View> T.invoke(init: T.() -> Unit): T {
    init()
    return this
}

/** Runs [style] on this view and then on every view inside it, depth first. */
fun <T : View> T.style(style: (view: View) -> Unit): T {
    applyStyleRecursively(this, style)
    return this
}

private fun applyStyleRecursively(view: View, style: (view: View) -> Unit) {
    style(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) applyStyleRecursively(view.getChildAt(i), style)
    }
}

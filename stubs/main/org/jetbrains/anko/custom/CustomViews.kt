// Stand-in for the Anko library (org.jetbrains.anko.custom): building any view from a factory
// inside a view DSL block.
@file:JvmName("CustomViewsKt")

package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Builds a view with [factory] (themed with [theme] when it is not 0), runs [init] on it while it is
 * still detached, then adds it to this layout.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/** Builds a detached view on a bare context; the caller decides where it goes. */
inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/** Builds a view on an activity and makes it the activity's content view. */
inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

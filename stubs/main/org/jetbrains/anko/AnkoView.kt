// Stand-in for the Anko library (org.jetbrains.anko): ankoView(...) as some callers import it, from
// this package rather than org.jetbrains.anko.custom; it is the same builder.
@file:JvmName("AnkoViewKt")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView as customAnkoView

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T =
        customAnkoView(factory, theme, init)

inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T =
        customAnkoView(factory, theme, init)

inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T =
        customAnkoView(factory, theme, init)

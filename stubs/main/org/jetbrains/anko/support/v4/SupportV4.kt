// Stand-in for the Anko library (org.jetbrains.anko.support.v4): builders for the support library's
// ViewPager and Space, and toasts from a support Fragment.
@file:JvmName("SupportV4Kt")

package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.Space
import android.view.ViewManager
import android.widget.Toast
import org.jetbrains.anko.custom.ankoView

object `$$Anko$Factories$SupportV4View` {
    val SPACE: (Context) -> Space = { ctx -> Space(ctx) }
    val VIEW_PAGER: (Context) -> ViewPager = { ctx -> ViewPager(ctx) }
}

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager =
        ankoView(`$$Anko$Factories$SupportV4View`.VIEW_PAGER, 0, init)

inline fun Context.viewPager(init: ViewPager.() -> Unit = {}): ViewPager =
        ankoView(`$$Anko$Factories$SupportV4View`.VIEW_PAGER, 0, init)

inline fun Activity.viewPager(init: ViewPager.() -> Unit = {}): ViewPager =
        ankoView(`$$Anko$Factories$SupportV4View`.VIEW_PAGER, 0, init)

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space =
        ankoView(`$$Anko$Factories$SupportV4View`.SPACE, 0, init)

inline fun Context.space(init: Space.() -> Unit = {}): Space =
        ankoView(`$$Anko$Factories$SupportV4View`.SPACE, 0, init)

inline fun Activity.space(init: Space.() -> Unit = {}): Space =
        ankoView(`$$Anko$Factories$SupportV4View`.SPACE, 0, init)

/** Shows a short toast through the fragment's context. */
fun Fragment.toast(message: CharSequence): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { show() }

fun Fragment.toast(message: Int): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { show() }

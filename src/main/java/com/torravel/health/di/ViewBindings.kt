/*
 * Property delegates that find a view by ID the first time the property is read and cache it
 * through LazyValue. Each receiver type has its own finder: a plain View, the containerView of a
 * BaseItemView, an Activity, or a Fragment's root view. All four share one factory that casts the
 * result and reports a failed lookup by ID and property name.
 */
package com.torravel.health.di

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import com.torravel.health.base.view.BaseItemView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View绑定：首次读取属性时按ID查找View
 */
fun <V : View> View.findViewInView(id: Int): ReadOnlyProperty<View, V> = createLazyFinder(id, viewFinder(this))

fun <V : View> BaseItemView<*>.findBaseView(id: Int): ReadOnlyProperty<BaseItemView<*>, V> = createLazyFinder(id, baseFinder(this))

fun <V : View> Activity.findActivityView(id: Int): ReadOnlyProperty<Activity, V> = createLazyFinder(id, activityFinder(this))

fun <V : View> Fragment.findFragmentView(id: Int): ReadOnlyProperty<Fragment, V> = createLazyFinder(id, fragmentFinder(this))

/**
 * The safe cast folds a missing view and a view of the wrong type into the same
 * IllegalStateException. A failed lookup caches nothing, so the next read searches again.
 */
private fun <T, V : View> createLazyFinder(id: Int, finder: T.(Int) -> View?): ReadOnlyProperty<T, V>
        = LazyValue { ctrl, desc ->
    ctrl.finder(id) as? V ?: throwNotFound(id, desc)
}

private fun baseFinder(item: BaseItemView<*>): BaseItemView<*>.(Int) -> View? = { containerView.findViewById(it) }

private fun viewFinder(view: View): View.(Int) -> View? = { findViewById(it) }

private fun activityFinder(activity: Activity): Activity.(Int) -> View? = { findViewById(it) }

/**
 * The view!! means reading the property before the fragment has created its view throws a
 * NullPointerException instead of the not-found error.
 */
private fun fragmentFinder(fragment: Fragment): Fragment.(Int) -> View? = { view!!.findViewById(it) }

private fun throwNotFound(id: Int, desc: KProperty<*>): Nothing =
        throw IllegalStateException("View ID $id for '${desc.name}' not found.")

// Stand-in for the Anko library (org.jetbrains.anko): the "_" layout classes whose children
// take their layout params through lparams(...).
@file:JvmName("LayoutsKt")

package org.jetbrains.anko

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            weight: Float,
            init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            source: ViewGroup.LayoutParams?,
            init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(source!!)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            c: Context?,
            attrs: AttributeSet?,
            init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(c!!, attrs!!)
        params.init()
        layoutParams = params
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            source: ViewGroup.LayoutParams?,
            init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(source!!)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            c: Context?,
            attrs: AttributeSet?,
            init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(c!!, attrs!!)
        params.init()
        layoutParams = params
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            gravity: Int,
            init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height, gravity)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            source: ViewGroup.LayoutParams?,
            init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(source!!)
        params.init()
        layoutParams = params
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            gravity: Int,
            init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height, gravity)
        params.init()
        layoutParams = params
        return this
    }
}

/**
 * For a view outside the "_" layouts (whose own lparams take precedence inside their blocks):
 * gives it plain margin layout params of the given size, set up by [init].
 */
inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ViewGroup.MarginLayoutParams.() -> Unit = {}
): T {
    val params = ViewGroup.MarginLayoutParams(width, height)
    params.init()
    layoutParams = params
    return this
}

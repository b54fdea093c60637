/*
 * Gives a child of an Anko linear layout an 8 dp start margin, converted to pixels with the
 * layout's context.
 */
package com.torravel.health.user.view.activity

import android.widget.LinearLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class InitViewInfoRly1Lambda5Lambda3(private val thisHorizontalLayout: _LinearLayout) : Lambda<Unit>(1), Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        
    // Start margins follow layout direction, so in right-to-left locales this gap sits on the
    // child's right side.
    params.marginStart = thisHorizontalLayout.context.dip(8)
    }
}

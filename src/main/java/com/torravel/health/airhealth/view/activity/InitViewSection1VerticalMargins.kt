/*
 * Gives a LinearLayout child 10 dp of space above and below. LinearLayout margins don't collapse,
 * so two such neighbours end up 20 dp apart.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class InitViewSection1VerticalMargins(private val verticalLayout: _LinearLayout) :
        (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: LinearLayout.LayoutParams) {
        with(lparams) {
            topMargin = verticalLayout.context.dip(10)
            bottomMargin = verticalLayout.context.dip(10)
        }
    }
}

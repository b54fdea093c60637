/*
 * Click handler that opens SportGoalActivity, building the Intent from the layout's context and
 * starting it through the wristband activity.
 */
package com.torravel.health.wristband.view.activity

import android.content.Intent
import android.view.View
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout

internal class OpenSportGoalListener(private val layout: _RelativeLayout, private val activity: WristBandActivity) : Lambda<Unit>(1), (View?) -> Unit {
    override fun invoke(pa1: View?) {
        onClick(pa1)
    }

    /**
     * The clicked view is never read, so a null view still launches the screen.
     */
    fun onClick(view: View?) {

        activity.startActivity(Intent(layout.context, SportGoalActivity::class.java))

    }
}

package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import android.widget.RelativeLayout
import org.a.a.af
import org.a.a.ah
import org.a.a.q
import org.a.a.z

internal class TopRowLayoutInit(internal val relativeLayout: ah, internal val linearLayout: af, internal val layout: z, internal val activity: FamilyMeasureActivity) : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Besides setting margins, this also switches linearLayout to a horizontal row.
        linearLayout.orientation = LinearLayout.HORIZONTAL
        relativeLayout.apply {
            // Margins are left 15, top 285, right 15 and bottom 1, each passed through q.a.
            params.setMargins(
                    q.a(context, 15),
                    q.a(context, 285),
                    q.a(context, 15),
                    q.a(context, 1))
        }
    }
}

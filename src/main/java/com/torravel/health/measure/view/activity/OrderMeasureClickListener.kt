/*
 * Click handler that opens the order-measure screen for one device, passing that device's mac and
 * the current user's id.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import android.widget.Button
import com.torravel.health.measure.model.DeviceInfo
import com.torravel.health.measure.nativeview.activity.OrderMeasureActivity
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout

internal class OrderMeasureClickListener(internal val button: Button, internal val device: DeviceInfo, internal val linearLayout: _LinearLayout, internal val layout: _FrameLayout, internal val activity: FamilyMeasureActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        // The !! throws if the presenter has no current user at click time; the id is read on each
        // click, so a user switch takes effect.
        val currentUserId = activity.presenter.currentUser!!.userId
        // The device captured at construction is reused, so the listener must be rebuilt if the
        // row is bound to another device.
        activity.startActivity(OrderMeasureActivity.newIntent(button.context, device.mac, currentUserId, false))
    }
}

/*
 * Click handler for booking a measurement: it reads the activity's current user, builds an
 * OrderMeasureActivity intent from this device's MAC and that user's server id, and starts it.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import android.widget.Button
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.nativeview.activity.OrderMeasureActivity
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout

internal class FamilyMeasureActivityOrderMeasureClick(private val button: Button, private val device: TorraVelDeviceModel, private val verticalLayout: _LinearLayout, private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (View?) -> Unit {
    override fun invoke(view: View?) {
        //预约测量
        val curUser = activity.curUser.curUser!!
        // A current user must be selected before this handler runs, because curUser.curUser is
        // unwrapped with !! on the line above.
        val serverId = curUser.serverId
        // The intent is keyed by device.mac, so the booking goes to the device this button was
        // built for; the false flag is passed through unchanged.
        val intent = OrderMeasureActivity.getCallIntent(button.context, device.mac, serverId, false)
        activity.startActivity(intent)
    }
}

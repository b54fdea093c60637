/*
 * Acts as an (Int) -> Unit callback for TopicListActivity: for certain values it adds a title-bar
 * menu icon that opens circle settings, then always shows the fragment for the given value.
 */
package com.torravel.health.airhealth.view.activity

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.clubcircle.view.activity.CircleSettingActivity

internal class TopicListActivityInitDataLambda(private val activity: TopicListActivity) : (Int) -> Unit {

    override fun invoke(i: Int) {
        // The icon is added only when topicFrom is 1 and i is anything but 1; the cast fails if
        // circle is not a CircleModel.
        if (activity.topicFrom == 1 && i != 1) {
            activity.titleBar!!.setRightIvResId(R.drawable.air_topic_more).setRightClickAction { _ -> activity.context.startActivity(CircleSettingActivity.getCallIntent(activity.context, activity.circle as CircleModel)) }
        }
        activity.setFragment(i)
    }
}

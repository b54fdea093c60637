/*
 * Builds a list adapter that mixes three kinds of rows. Each item is classified by its runtime
 * class: UserDetailResult gives 0, TopicModel gives 1, and anything else gives 2. That number then
 * picks UserDetailHolder, TopicView or TitleItemView from the factory.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.view.topic.HealthEventListener
import com.torravel.health.airhealth.view.topic.TopicView
import com.torravel.health.base.adapter.BaseListAdapter
import com.torravel.health.clubcircle.ui.TitleItemView
import com.torravel.health.clubcircle.ui.UserDetailHolder
import com.torravel.health.user.result.UserDetailResult

class TopicAdapter(private val memberOnly: Boolean, private val context: Context, private val circleId: Int, private val topicOperation: HealthEventListener,
                   private val topicPloy: TopicInfo = TopicInfo(isHealthCircle = true)
) : BaseListAdapter<Any, Any>(
        createLayoutView = { viewType ->
            when (viewType) {
                0 -> UserDetailHolder(memberOnly, context, circleId)
                // Every topic row gets false, the shared topicPloy (by default a health-circle
                // TopicInfo), circleId and the listener.
                1 -> TopicView(false, topicPloy, circleId, topicOperation)
                else -> TitleItemView()
            }
        },
        viewType = { data, index ->
            when (data) {
                is UserDetailResult -> 0
                is TopicModel -> 1
                else -> 2
            }
        }
)

/*
 * View contract for a topic detail screen that renders one TopicModel, inherits reply handling
 * from ITopicReplyView, and exposes string keys in its companion.
 */
package com.torravel.health.airhealth.view.behavior

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.base.Presenter

interface ITopicDetailView : Presenter.TitleBarView, ITopicReplyView {

    /**
     * 渲染话题
     */
    fun rendTopic(topic: TopicModel)

    companion object {
        val KEY_TOPIC_PLOY = "key_topic_ploy"

        val KEY_TOPIC_TO_REPLAY = "key_topic_to_replay"

        val KEY_TOPIC_DETAIL = "key_topic_detail"
    }
}

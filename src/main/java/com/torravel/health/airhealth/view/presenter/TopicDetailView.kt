/*
 * Topic detail contract that adds showTopic to CircleView and the title bar, with string keys in
 * its companion.
 */
package com.torravel.health.airhealth.view.presenter

import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.base.BasePresenter

/**
 * 话题详情
 */

interface TopicDetailView : CircleView, BasePresenter.TitleBarView {
    fun showTopic(topic : TopicModel)

    companion object {
        // Public constants, so other code can read these keys through TopicDetailView.
        val ployKey = "key_topic_ploy"
        val replyKey = "key_topic_to_replay"
        val detailKey = "key_topic_detail"
    }
}

/*
 * Reply callbacks shared by the topic list and detail views: start a reply, then report its
 * outcome.
 */
package com.torravel.health.airhealth.view.behavior

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.base.Presenter

interface ITopicReplyView : Presenter.View {
    fun showReplyFailure()

    fun showReplySuccess()

    /**
     * toReply is nullable, so a reply can target a topic without naming an earlier reply.
     */
    fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?)
}

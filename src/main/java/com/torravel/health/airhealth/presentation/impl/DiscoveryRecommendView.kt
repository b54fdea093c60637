/*
 * View contract that pairs a presenter view with topic reply callbacks and exposes the most recent
 * topic, which may be null.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.view.behavior.ITopicReplyView
import com.torravel.health.base.Presenter

interface DiscoveryRecommendView : Presenter.View, ITopicReplyView {

    fun lastTopic() : TopicModel?
}

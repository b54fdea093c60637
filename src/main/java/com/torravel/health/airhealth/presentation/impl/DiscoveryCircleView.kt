/*
 * Discovery list view that also handles topic replies and exposes its last shown topic, or null.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.view.behavior.ITopicReplyView
import com.torravel.health.base.Presenter

interface DiscoveryCircleView : Presenter.View, ITopicReplyView {

    fun lastTopic(): TopicModel?
}

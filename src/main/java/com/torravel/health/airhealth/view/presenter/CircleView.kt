/*
 * View contract for showing a topic with an optional reply and for toggling a loading state.
 */
package com.torravel.health.airhealth.view.presenter

import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.base.BasePresenter

interface CircleView : BasePresenter.ViewContext {
    /**
     * The reply is nullable, so implementations must handle a topic shown without one.
     */
    fun showTopicDetail(topic : TopicModel, reply: TopicReply?)
    fun showLoading()
    fun hideLoading()
}

/*
 * getTopic supplies the topic whose updatedDate keys the next circle page; null skips loading.
 */
package com.torravel.health.airhealth.presenter.discovery

import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.view.behavior.TopicListView
import com.torravel.health.base.BasePresenter

interface DiscoveryCircleView: TopicListView, BasePresenter.ViewContext {
    fun getTopic(): TopicModel?
}

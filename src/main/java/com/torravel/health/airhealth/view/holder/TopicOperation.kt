/*
 * Topic views use these callbacks to pass user actions on a topic, its replies and its author back
 * to a host. Six methods must be implemented. Delete, collect, report and reply do nothing by
 * default, so a host overrides only the ones it supports.
 */
package com.torravel.health.airhealth.view.holder

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.model.TopicUserModel

interface TopicOperation {

    fun onPraise(topic: TopicModel)

    fun showReply(topic: TopicModel, reply: TopicReplyModel?)

    fun onViewUser(user: TopicUserModel)

    fun doDeleteReply(topic: TopicModel, reply: TopicReplyModel)

    fun onManage(topicModel: TopicModel, action: String)


    fun onDetail(topic: TopicModel, topicPloy: TopicPloy, toReply: Boolean)

    fun doDelete(topic: TopicModel) {
    }

    fun doCollect(topic: TopicModel) {
    }

    fun doReport(topic: TopicModel) {
    }

    fun doReply(topic: TopicModel, reply: TopicReplyModel) {
    }
}

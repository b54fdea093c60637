/*
 * View contract for a topic list that also handles replies and can return the previous TopicModel,
 * which may be null.
 */
package com.torravel.health.airhealth.view.behavior

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.base.Presenter

/**
 * mvp中的view接口
 */
interface ITopicListView : Presenter.TitleBarView, ITopicReplyView {

    /**
     * 返回上次的 TopicModel
     */
    fun lastTopic(): TopicModel?

    companion object {
        // Action labels come in set and cancel pairs here: essence, hot and pinned-to-top.
        const val TOPIC_ACTION_ESSENCE = "设置精华"
        const val TOPIC_ACTION_ESSENCE_CANCEL = "取消精华"
        const val TOPIC_ACTION_HOT = "帮上热点"
        const val TOPIC_ACTION_HOT_CANCEL = "取消热点"
        const val TOPIC_ACTION_TOP = "置顶"
        const val TOPIC_ACTION_TOP_CANCEL = "取消置顶"
        // The three class labels name the topic groupings all, hot and essence.
        const val TOPIC_CLASS_ALL = "全部话题"
        const val TOPIC_CLASS_HOT = "热门话题"
        const val TOPIC_CLASS_ESSENCE = "精华话题"
        // Delete and report stand alone, and collect has a matching cancel label.
        const val TOPIC_ACTION_DELETE = "删除"
        const val TOPIC_ACTION_REPORT = "举报"
        const val TOPIC_ACTION_COLLECT = "收藏"
        const val TOPIC_ACTION_CANCEL_COLLECT = "取消收藏"
    }
}

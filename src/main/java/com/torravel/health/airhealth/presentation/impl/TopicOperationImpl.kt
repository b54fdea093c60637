/*
 * Carries out what a user does to a topic item: opening the author or the detail screen, praising,
 * collecting, changing flags, deleting, reporting and replying. Each server action is a TopicStore
 * call whose result goes to an anonymous subscriber. Outcomes are sent through
 * LocalBroadcastManager with the TopicModel under "key_topic", so any screen listening can refresh
 * the same topic. Collect and flag changes are applied to the model before the reply arrives and
 * are reversed if the request fails.
 */
package com.torravel.health.airhealth.presentation.impl

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.activity.TopicDetailActivity
import com.torravel.health.airhealth.view.behavior.ITopicReplyView
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.ApiResult.Status
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.util.put

import org.jetbrains.anko.toast

/**
 * isDetail tells whether the caller is already the topic detail screen; view gives the Context
 * used for every toast, broadcast and navigation, and the reply prompts.
 */
class TopicOperationImpl(val isDetail: Boolean, val view: ITopicReplyView) : TopicOperation {

    override fun onViewUser(user: TopicUserModel) {
        user.viewUser(view.ctx)
    }

    override fun onDetail(topic: TopicModel, topicPloy: TopicPloy, toReply: Boolean) {
        // When already on the detail screen, tapping the topic does nothing, so the same topic is
        // not opened again on top of itself.
        if (isDetail) {
            //如果在话题详情页面，不进行跳转
        } else {
            view.ctx.startActivity(TopicDetailActivity.getCallIntent(view.ctx, topic,topicPloy, toReply))
        }
    }

    override fun onPraise(topic: TopicModel) {
        // The praise request always sends true. This method never changes the model; it only
        // broadcasts success or failure for listeners to act on.
        TopicStore.doTopicPraise(topic.serverId, true).subscribe(object : DefaultSubscriber<Status>() {
            override fun onCompleted() {
                super.onCompleted()

                val intent = Intent("action_topic_praise_success")
                intent.put("key_topic" to topic)
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intent)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

                view.ctx.toast("点赞失败")

                val intent = Intent("action_topic_praise_fail")
                intent.put("key_topic" to topic)
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intent)
            }
        })
    }

    override fun doCollect(topic: TopicModel) {
        // The request sends the topic's current collect state as it is now, not an inverted one.
        TopicStore.doTopicCollect(topic.serverId, topic.isCollect()).subscribe(object : DefaultSubscriber<Status>() {
            override fun onCompleted() {
                super.onCompleted()

                //发送收藏状态变更通知
                val intent = Intent("action_topic_collect_change")
                intent.put("key_topic" to topic)
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intent)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

                // The message follows that same state: if isCollect() is true, adding to
                // collection failed; otherwise removing it failed.
                view.ctx.toast(if (topic.isCollect()) {
                    "收藏失败"
                } else {
                    "取消收藏失败"
                })

                //操作失败，恢复数据
                topic.collectFlag = if (!topic.isCollect()) 1 else 0

                //发送状态变更通知
                val intent = Intent("action_topic_collect_change")
                intent.put("key_topic" to topic)
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intent)
            }
        })
    }

    override fun onManage(topicModel: TopicModel, action: String) {
        // The when returns the Observable of the chosen branch, and subscribe is called on it.
        // Each branch first sets the flag locally, then calls manageTopic with just one of the
        // top, hot or essence values set. For example, "取消热点" sets hotFlag to 0 and sends (null,
        // 0, null). An unknown action returns before any request is made.
        when (action) {
            "置顶" -> {//置顶话题
                topicModel.topFlag = 1

                TopicStore.manageTopic(topicModel.serverId, 1, null, null)
            }
            "取消热点" -> {//取消热点
                topicModel.hotFlag = 0

                TopicStore.manageTopic(topicModel.serverId, null, 0, null)
            }
            "取消精华" -> {//取消精华
                topicModel.essenceFlag = 0

                TopicStore.manageTopic(topicModel.serverId, null, null, 0)
            }
            "取消置顶" -> {//取消置顶
                topicModel.topFlag = 0

                TopicStore.manageTopic(topicModel.serverId, 0, null, null)
            }
            "帮上热点" -> {//设置热点
                topicModel.hotFlag = 1

                TopicStore.manageTopic(topicModel.serverId, null, 1, null)
            }
            "设置精华" -> {//设置精华
                topicModel.essenceFlag = 1

                TopicStore.manageTopic(topicModel.serverId, null, null, 1)
            }
            else->return
        }.subscribe(object : DefaultSubscriber<Status>(view.ctx) {
            override fun onNext(t: Status) {
                // A reply whose status is not a success counts as an error. The failure toast is
                // shown, then onError is called by hand so the local flag is reversed.
                if (t.isSuccess()) {
                    view.ctx.toast(action+" 成功")
                } else {
                    view.ctx.toast(action+" 失败")
                    onError(IllegalStateException(action+" 失败"))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                // Each branch restores the value that the matching branch above replaced. For
                // example, after a failed "置顶" topFlag goes back from 1 to 0.
                when (action) {
                    "置顶" -> {//置顶话题
                        topicModel.topFlag = 0
                    }
                    "取消热点" -> {//取消热点
                        topicModel.hotFlag = 1
                    }
                    "取消精华" -> {//取消精华
                        topicModel.essenceFlag = 1
                    }
                    "取消置顶" -> {//取消置顶
                        topicModel.topFlag = 1
                    }
                    "帮上热点" -> {//设置热点
                        topicModel.hotFlag = 0
                    }
                    "设置精华" -> {//设置精华
                        topicModel.essenceFlag = 0
                    }
                    else->return
                }

                // This is sent only after the rollback, so receivers reload the restored flags. It
                // is the only broadcast this method sends.
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_topic_update").putExtra("key_topic", topicModel))
            }
        })
    }

    override fun showReply(topic: TopicModel, reply: TopicReplyModel?) {
        view.prepareToReply(topic, reply)
    }

    override fun doDelete(topic: TopicModel) {
        // The deletion broadcast goes out only on a success status; any other status just shows a
        // toast.
        TopicStore.doDeleteTopic(topic.serverId).subscribe(object : ProgressSubscriber<Status>(view.ctx) {
            override fun onNext(t: Status) {
                if (t.isSuccess()) {//成功之后
                    LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_topic_delete").putExtra("key_topic", topic))
                } else {
                    view.ctx.toast("删除话题失败")
                }
            }
        })
    }

    override fun doDeleteReply(topic: TopicModel, reply: TopicReplyModel) {
        TopicStore.doDeleteReply(topic.serverId, reply.serverId).subscribe(object : ProgressSubscriber<Status>(view.ctx) {
            override fun onNext(t: Status) {
                if (t.isSuccess()) {//成功之后
                    // The model is updated before the broadcast, so receivers get the topic with
                    // one fewer reply already counted and removed from its list.
                    topic.replyCount--;
                    topic.replys.remove(reply)
                    LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_topic_reply_delete").putExtra("key_topic", topic).putExtra("key_topic_reply", reply))
                } else {
                    view.ctx.toast("删除评论失败")
                }
            }
        })
    }

    override fun doReport(topic: TopicModel) {
        TopicStore.doReport(topic.serverId).subscribe(object : ProgressSubscriber<Status>(view.ctx) {
            override fun onNext(t: Status) {
                // A toast is shown only when the status is a success.
                if (t.isSuccess()) {//成功之后
                    view.ctx.toast("举报成功")
                }
            }
        })
    }

    override fun doReply(topic: TopicModel, reply: TopicReplyModel) {
        // The reply is sent only when a master user exists; otherwise nothing happens and no
        // failure is shown. Inside apply, this is that user, and its serverId goes with the
        // request.
        CurUser.masterUser?.apply {
            TopicStore.doReply(topic.serverId, reply, this.serverId).subscribe(object : DefaultSubscriber<TopicReplyModel>(view.ctx) {
                override fun onNext(t: TopicReplyModel) {
                    // Adds the reply object that was passed in, not the t returned by the server,
                    // before broadcasting it with the topic.
                    topic.addReply(reply)

                    LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_topic_reply_success").putExtra("key_topic", topic).putExtra("key_topic_reply", reply))

                    //发送回复成功
                    view.showReplySuccess()
                }

                // Calls super first, then tells the view so it can show that the reply failed.
                override fun onError(e: Throwable) {
                    super.onError(e)

                    //提示失败
                    view.showReplyFailure()
                }
            })
        }
    }
}

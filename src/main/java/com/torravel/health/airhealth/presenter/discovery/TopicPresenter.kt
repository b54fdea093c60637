/*
 * Turns the taps and menu actions raised through HealthEventListener into screen changes or
 * TopicStore requests. When a request finishes, the code updates the TopicModel in place and sends
 * a LocalBroadcastManager intent that carries the topic under "key_topic". Other screens learn of
 * these changes only through those broadcasts, so the action strings and extra keys act as their
 * shared contract. Every Context use goes through view.context2, so the presenter must not outlive
 * that view. The preview flag matters only when a topic entry is opened.
 */
package com.torravel.health.airhealth.presenter.discovery

import android.content.Intent
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.circle.TopicUserModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.activity.TopicDetailActivity
import com.torravel.health.airhealth.view.presenter.CircleView
import com.torravel.health.airhealth.view.topic.HealthEventListener
import com.torravel.health.base.ApiResult
import com.torravel.health.base.LoadingSubscriber
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.user.model.UserManager
import com.torravel.health.wristband.ble.putExtras
import org.jetbrains.anko.toast
import rx.Observable

/**
 * preview is read only in onEntryStatusChanged, and view supplies the Context for activities,
 * toasts, subscribers and the broadcast manager.
 */
class TopicPresenter(private val preview: Boolean, val view: CircleView) : HealthEventListener {

    override fun onAvatarClick(user: TopicUserModel) {
        user.openUserPage(view.context2)
    }

    override fun onEntryStatusChanged(topic: TopicModel, topicPloy: TopicInfo, display: Boolean) {
        // In preview mode this callback does nothing, so a preview list never opens the detail
        // screen.
        if (!preview) {
            view.context2.startActivity(TopicDetailActivity.createIntent(view.context2, topic, topicPloy, display))
        }
    }

    override fun onEntryShare(topic: TopicModel) {
        // The request passes true as the second argument. Both outcomes broadcast the same
        // unchanged topic under different actions, so receivers can tell success from failure
        // without inspecting the model.
        TopicStore
                .likeTopic(topic.topicId, true)
                .subscribe(object : SimpleSubscriber<ApiResult.Body>() {

                    override fun onCompleted() {
                        super.onCompleted()
                        val intent = Intent("action_topic_praise_success")
                        intent.putExtras("key_topic" to topic)
                        LocalBroadcastManager.getInstance(view.context2).sendBroadcast(intent)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.context2.toast("点赞失败")
                        val intent = Intent("action_topic_praise_fail")
                        intent.putExtras("key_topic" to topic)
                        LocalBroadcastManager.getInstance(view.context2).sendBroadcast(intent)
                    }
                })
    }

    override fun onEntrySelected(topic: TopicModel) {
        // topic.isCollected is passed as the desired state, so it must already hold the new value
        // when this is called. The code changes the model only on error.
        TopicStore
                .unlikeTopic(topic.topicId, topic.isCollected)
                .subscribe(object : SimpleSubscriber<ApiResult.Body>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        val intent = Intent("action_topic_collect_change")
                        intent.putExtras("key_topic" to topic)
                        LocalBroadcastManager.getInstance(view.context2).sendBroadcast(intent)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The toast text is chosen from isCollected before the next line reverts
                        // the flag, so these two lines must stay in this order.
                        view.context2.toast(if (topic.isCollected) "收藏失败" else "取消收藏失败")
                        // If isCollected is true, collectFlag becomes 0, and otherwise it becomes
                        // 1. The success path broadcasts the same action, so receivers redraw from
                        // the flag rather than from which path ran.
                        topic.collectFlag = if (topic.isCollected) 0 else 1
                        val intent = Intent("action_topic_collect_change")
                        intent.putExtras("key_topic" to topic)
                        LocalBroadcastManager.getInstance(view.context2).sendBroadcast(intent)
                    }
                })
    }

    override fun onEntryNoteChanged(topicModel: TopicModel, action: String) {
        // Kotlin accepts this declaration without an initializer because every branch below either
        // assigns it or returns.
        val observable: Observable<ApiResult.Body>

        // The flag is changed on the model before the request is sent, so the new state is visible
        // at once. For example, for "置顶" topFlag becomes 1 now and the request sends topFlag = 1.
        // An action string that matches no branch returns before any request.
        when (action) {
            "置顶" -> {
                topicModel.topFlag = 1
                observable = TopicStore.fetchTopics(topicModel.topicId, topFlag = 1)
            }
            "取消置顶" -> {
                topicModel.topFlag = 0
                observable = TopicStore.fetchTopics(topicModel.topicId, topFlag = 0)
            }
            "取消热点" -> {
                topicModel.hotFlag = 0
                observable = TopicStore.fetchTopics(topicModel.topicId, hotFlag = 0)
            }
            "取消精华" -> {
                topicModel.essenceFlag = 0
                observable = TopicStore.fetchTopics(topicModel.topicId, essenceFlag = 0)
            }
            "帮上热点" -> {
                topicModel.hotFlag = 1
                observable = TopicStore.fetchTopics(topicModel.topicId, hotFlag = 1)
            }
            "设置精华" -> {
                topicModel.essenceFlag = 1
                observable = TopicStore.fetchTopics(topicModel.topicId, essenceFlag = 1)
            }
            else -> return
        }

        // A response with isSuccess false skips the toast, rolls the flag back and broadcasts the
        // topic.
        observable.subscribe(object : SimpleSubscriber<ApiResult.Body>(view.context2) {
            override fun onNext(body: ApiResult.Body) {
                if (body.isSuccess) {
                    // On success only a toast appears and nothing is broadcast, because the model
                    // already holds the new flag.
                    view.context2.toast(action + " 成功")
                } else {
                    rollBack()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                rollBack()
            }

            // Each action's flag is set back to its value before the request, so a refusal or a
            // thrown error rolls back.
            private fun rollBack() {
                when (action) {
                    "取消置顶" -> topicModel.topFlag = 1
                    "置顶" -> topicModel.topFlag = 0
                    "取消热点" -> topicModel.hotFlag = 1
                    "取消精华" -> topicModel.essenceFlag = 1
                    "帮上热点" -> topicModel.hotFlag = 0
                    "设置精华" -> topicModel.essenceFlag = 0
                    else -> return
                }
                // The broadcast happens only after a rollback, so receivers redraw the restored
                // flag. Success takes no broadcast here.
                LocalBroadcastManager.getInstance(view.context2).sendBroadcast(
                        Intent("action_topic_update").putExtra("key_topic", topicModel as Parcelable))
            }
        })
    }

    override fun onEntryDetailEdit(topic: TopicModel, reply: TopicReply?) {
        // The presenter only forwards this call to the view and does not touch TopicStore.
        view.showTopicDetail(topic, reply)
    }

    override fun onEntryEdit(topic: TopicModel) {
        // LoadingSubscriber receives the Context, and onError is not overridden, so thrown errors
        // are handled only by that base class. A body whose isSuccess is false produces just a
        // toast and leaves the topic in place.
        TopicStore
                .deleteTopic(topic.topicId)
                .subscribe(object : LoadingSubscriber<ApiResult.Body>(view.context2) {

                    override fun onNext(body: ApiResult.Body) {
                        if (body.isSuccess) {
                            LocalBroadcastManager.getInstance(view.context2).sendBroadcast(
                                    Intent("action_topic_delete").putExtra("key_topic", topic as Parcelable))
                        } else {
                            view.context2.toast("删除话题失败")
                        }
                    }
                })
    }

    override fun onEntryDetailChanged(topic: TopicModel, reply: TopicReply) {
        // The request sends both the topic id and the reply id. The local model changes only after
        // the server reports success.
        TopicStore
                .cancelLike(topic.topicId, reply.id)
                .subscribe(object : LoadingSubscriber<ApiResult.Body>(view.context2) {

                    override fun onNext(body: ApiResult.Body) {
                        if (body.isSuccess) {
                            // The count is decremented here and the reply is removed from
                            // reviewList, so both changes travel in the broadcast. The removal
                            // depends on the reply being found in reviewList.
                            topic.replyCount = topic.replyCount - 1
                            topic.reviewList.remove(reply)
                            LocalBroadcastManager.getInstance(view.context2).sendBroadcast(
                                    Intent("action_topic_reply_delete")
                                            .putExtra("key_topic", topic as Parcelable)
                                            .putExtra("key_topic_reply", reply as Parcelable)
                            )
                        } else {
                            view.context2.toast("删除评论失败")
                        }
                    }
                })
    }

    override fun onEntryDelete(topic: TopicModel) {
        // The call passes only the topic id. A toast shows only when isSuccess is true, and any
        // other outcome is left to LoadingSubscriber.
        TopicStore
                .collectTopic(topic.topicId)
                .subscribe(object : LoadingSubscriber<ApiResult.Body>(view.context2) {
                    override fun onNext(body: ApiResult.Body) {
                        if (body.isSuccess) {
                            view.context2.toast("举报成功")
                        }
                    }
                })
    }

    fun sendReply(topic: TopicModel, reply: TopicReply) {
        // If getMasterUser returns null, no request is made and the view is not touched. The
        // master user's userId is sent along with the reply.
        UserManager.getMasterUser()?.let { body ->
            TopicStore
                    .replyTopic(topic.topicId, reply, body.userId)
                    .subscribe(object : SimpleSubscriber<TopicReply>(view.context2) {
                        override fun onNext(body: TopicReply) {
                            // The locally built reply is added to the topic, not the TopicReply
                            // returned by the server. That returned value shadows the outer body
                            // and is not otherwise used.
                            topic.addReply(reply)
                            LocalBroadcastManager.getInstance(view.context2).sendBroadcast(
                                    Intent("action_topic_reply_success").putExtra("key_topic", topic as Parcelable)
                                            .putExtra("key_topic_reply", reply as Parcelable)
                            )
                            // hideLoading runs on both the success and the error path.
                            view.hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view.hideLoading()
                        }
                    })
        }
    }
}

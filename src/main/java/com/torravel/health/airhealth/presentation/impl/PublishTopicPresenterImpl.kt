/*
 * Drives a topic-publishing screen. It loads the user's circles, a measured data record together
 * with its owner, and the member groups that can be reminded, then publishes a topic and reports
 * each result back to the view. It does not extend Presenter, so the view is injected through
 * setView. That call must come before any other method, because every subscriber and callback
 * reads the lateinit view.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.bizcase.TopicCase
import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.behavior.PublishTopicView
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.store.UserStore

class PublishTopicPresenterImpl {
    /**
     * Assigned inside getMeasuredData before the user lookup runs; reading it earlier throws an
     * uninitialized-property exception.
     */
    lateinit var measuredData: MeasuredDataModel
    lateinit var publishTopicView: PublishTopicView
    internal var topicCase: TopicCase = TopicCase()

    fun initData() {
        ClubCircleStore.myCircleList().subscribe(object : TitleBarSubscriber<List<CircleModel>>(publishTopicView) {
            override fun onNext(t: List<CircleModel>) {
                publishTopicView.renderCircleList(t)
            }
        })
    }

    fun getMeasuredData(dataId: Long) {
        MeasuredDataStore.getDataByServerId(dataId)
                .flatMap {
                    // If the store emits null, the !! throws and the chain ends with an error
                    // before the user lookup.
                    measuredData = it!!
                    UserStore.getUserDetail(it.userId, null, true)
                }.subscribe(object : DefaultSubscriber<UserModel>() {
            override fun onNext(t: UserModel) {
                publishTopicView.renderMeasuredData(measuredData, t)
            }
        })
    }

    fun publishTopic(topic: TopicModel, remindUsers: List<Long>?) {
        TopicStore.publishTopic(topic.circleId, topic.content, topic.getImageList(), remindUsers, topic.measuredDataId, topic.topicType)
                .subscribe(object : ProgressBarSubscriber<TopicModel>(publishTopicView.ctx) {

                    // Completion follows onNext, so the view receives the new topic before this
                    // success signal.
                    override fun onCompleted() {
                        super.onCompleted()
                        publishTopicView.onPublishSuccess()
                    }

                    override fun onNext(topicModel: TopicModel) {
                        // Copies the link info from the submitted topic onto the returned one,
                        // replacing whatever the result carried.
                        topicModel.linkInfo = topic.linkInfo
                        publishTopicView.publishTopicSuccessBack(topicModel)
                    }
                })
    }

    fun getRemindMemberList(circleId: Long) {
        topicCase.getRemindMemberList(circleId).subscribe(object : TitleBarSubscriber<List<CircleMemberGroupModel>>(publishTopicView) {
            override fun onNext(circleMemberGroupModels: List<CircleMemberGroupModel>) {
                publishTopicView.getRemindMemberListBack(circleMemberGroupModels)
            }
        })
    }

    fun setView(publishTopicView: PublishTopicView) {
        this.publishTopicView = publishTopicView
    }

    fun hidePublicCircle(): Boolean {
        val currentDevice = BleCase().getCurrentDevice(0)
        // Yields false when there is no current device or it has no device info.
        return currentDevice?.deviceInfo?.hidePublicClub() ?: false
    }
}

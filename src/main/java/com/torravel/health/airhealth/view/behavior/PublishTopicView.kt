/*
 * View contract for the topic publishing screen that a presenter drives through callbacks. It
 * renders the circle list, receives @-mention member groups, and shows a measured data record with
 * its user. After a post succeeds it receives the new TopicModel and runs follow-up actions. Its
 * companion holds the extra keys and request codes used by this screen.
 */
package com.torravel.health.airhealth.view.behavior

import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.base.Presenter
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.user.model.UserModel

interface PublishTopicView : Presenter.TitleBarView {

    /**
     * 渲染圈子列表
     */
    fun renderCircleList(circleList: List<CircleModel>)

    /**
     * 获取 @ 列表成功的回调
     */
    fun getRemindMemberListBack(circleMemberGroupModels: List<CircleMemberGroupModel>)

    /**
     * 显示测量的数据
     */
    fun renderMeasuredData(data: MeasuredDataModel , user: UserModel)
    /**
     * 发表话题成功的回调
     */
    fun publishTopicSuccessBack(topicModel: TopicModel)

    /**
     * 发表话题成功后的相应操作
     */
    fun onPublishSuccess()

    companion object {

        /**
         * 当前的圈子id的key。
         */
        const val KEY_PUBLISH_CIRCLE = "key_publish_circle "

        /**
         * 话题分享标识
         */
        const val KEY_TOPIC_TYPE = "key_publish_type"

        // This value equals Android's standard Intent.EXTRA_TEXT, so text shared from other apps
        // arrives under this key.
        const val KEY_SHARE_PROMPT = "android.intent.extra.TEXT"


        // The two request codes have different values (222 and 333), so activity results for
        // remind and tag picking can be told apart.
        const val REQUEST_CODE_REMIND_OTHER = 222

        const val REQUEST_CODE_GET_TAG = 333

        val KEY_CLASS_ID = "key_class_id"

        /**
         * 分享历史测量记录，需要的id
         */
        const val KEY_SHARE_HISTORY_PLAN_ID = "key_share_history_plan_id"

        val KEY_CLASS_NAME = "key_class_name"

    }
}

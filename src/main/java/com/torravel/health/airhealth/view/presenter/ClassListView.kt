/*
 * View contract with a title bar that can show classes, one topic, a measurement paired with a
 * user, circles, or an empty state.
 */
package com.torravel.health.airhealth.view.presenter

import com.torravel.health.airhealth.circle.CircleInvitee
import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.base.BasePresenter
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.user.model.User

interface ClassListView : BasePresenter.TitleBarView {
    companion object Keys {
        /**
         * These key strings are private to the companion, so code outside this interface cannot
         * read them.
         */
        private val classId: String = "key_class_id"
        private val className: String = "key_class_name"
    }

    fun showClasses(classes: List<CircleInvitee>)
    fun showTopic(topic: TopicModel)
    fun showMeasure(measure: MeasuredDataModel, user: User)
    fun showCircles(circles: List<CircleModel>)
    fun showEmpty()
}

/*
 * Joins CircleView with TitleBarView and adds getTopic, which lets a presenter read the screen's
 * topic.
 */
package com.torravel.health.airhealth.view.presenter

import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.base.BasePresenter

interface ProductExperienceView : CircleView, BasePresenter.TitleBarView {

    companion object {
    }

    fun getTopic(): TopicModel

}

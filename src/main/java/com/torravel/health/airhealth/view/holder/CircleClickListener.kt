/*
 * Callbacks for a tapped topic-class label and for background taps.
 */
package com.torravel.health.airhealth.view.holder

interface CircleClickListener {
    /**点击话题分类TextView*/
    fun onChooseTopicClass(topicClass: String)

    /**点击背景*/
    fun onBackgroundClick()
}

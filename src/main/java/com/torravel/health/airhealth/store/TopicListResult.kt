/*
 * Gson maps the topics/list.json response here: the "data_num" number and the "topic_list" topics.
 */
package com.torravel.health.airhealth.store

import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.model.TopicModel

data class TopicListResult(
        @SerializedName("data_num")
        val dataNum: Int,
        @SerializedName("topic_list")
        val topicList: List<TopicModel>
)

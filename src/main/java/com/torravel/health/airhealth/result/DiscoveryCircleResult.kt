/*
 * Response body of TopicService.discoveryCircle: Gson maps the "my_bbs" and "my_club" arrays into
 * two CircleModel lists, and "my_topic" into topics.
 */
package com.torravel.health.airhealth.result

import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel

data class DiscoveryCircleResult(
        @SerializedName("my_bbs")
        val bbsList: List<CircleModel>,
        @SerializedName("my_club")
        val clubList: List<CircleModel>,
        @SerializedName("my_topic")
        val topicList: List<TopicModel>
)

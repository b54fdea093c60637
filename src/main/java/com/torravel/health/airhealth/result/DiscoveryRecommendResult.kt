/*
 * Response body of TopicService.discoverRecommend; despite its name, the JSON key "ad_url" holds
 * an array of AdPhotoModel objects, not a single URL.
 */
package com.torravel.health.airhealth.result

import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.model.AdPhotoModel
import com.torravel.health.airhealth.model.TopicModel

data class DiscoveryRecommendResult(
        @SerializedName("ad_url")
        val adPhotoModelList: List<AdPhotoModel>,
        @SerializedName("topic_list")
        val topicModelList: List<TopicModel>
)

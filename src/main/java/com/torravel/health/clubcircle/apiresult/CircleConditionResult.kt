/*
 * Gson maps the JSON "user_purview" array into a list of PurViewModel entries.
 */
package com.torravel.health.clubcircle.apiresult

import com.google.gson.annotations.SerializedName

data class CircleConditionResult(
        @SerializedName("user_purview")
        val purviewList: List<PurViewModel>)

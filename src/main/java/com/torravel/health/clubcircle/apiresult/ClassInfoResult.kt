/*
 * Gson fills this class from a JSON object, matching each field to the key in its SerializedName
 * annotation.
 */
package com.torravel.health.clubcircle.apiresult

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names here.
 */
data class ClassInfoResult(
        @SerializedName("club_user_list")
        val userArray: List<ClassMember>,
        @SerializedName("purview")
        val purviewList: List<PurViewModel>,
        @SerializedName("current_class_flag")
        val classFlag: Int)

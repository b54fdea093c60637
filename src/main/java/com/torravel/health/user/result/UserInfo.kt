/*
 * Holds a user's profile as decoded from JSON, with Gson mapping the snake_case keys to
 * properties, and turns it into a UserModel. The conversion copies only part of the data: email,
 * username and roleType are not carried over.
 */
package com.torravel.health.user.result

import com.google.gson.annotations.SerializedName
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.user.model.UserModel

data class UserInfo(
        @SerializedName("account_name")
        var accountName: String,
        @SerializedName("user_id")
        var userId: Long,
        @SerializedName("avatar")
        var avatar: String,
        @SerializedName("gender")
        var gender: Byte,
        @SerializedName("sign")
        var sign: String,
        @SerializedName("phone")
        var phone: String,
        @SerializedName("email")
        var email: String,
        @SerializedName("username")
        var username: String,
        @SerializedName("grade_level")
        var gradeLevel: Int,
        @SerializedName("role_type")
        var roleType: Int,
        @SerializedName("height")
        var height: Int,
        @SerializedName("birthday")
        var birthday: String
) {
    /**
     * Builds a new UserModel and fills it inside apply, where this@UserInfo is needed because the
     * names are the same on both sides; userId becomes serverId.
     */
    fun toUserModel() = UserModel().apply {
        this.serverId = userId
        this.avatar = this@UserInfo.avatar
        this.accountName = this@UserInfo.accountName
        this.phone = this@UserInfo.phone
        this.height = this@UserInfo.height
        this.gender = this@UserInfo.gender
        // An empty birthday is not parsed, so the model keeps its own default birthday.
        if (this@UserInfo.birthday.isNotEmpty()) {
            this.birthday = DateUtils.stringToDate(this@UserInfo.birthday)
        }
        this.sign = this@UserInfo.sign
        // gradeLevel is stored under the model's level.
        this.level = this@UserInfo.gradeLevel
    }
}

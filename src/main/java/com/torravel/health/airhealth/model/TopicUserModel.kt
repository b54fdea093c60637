/*
 * Describes a circle user as sent by the server and carried between components as a Parcelable,
 * with helpers that use it in the UI. viewUser compares it with the logged-in user from CurUser to
 * pick a screen. showAvatar and authorIdLogo choose drawables from roleType, gender and the flag
 * fields. getCanManage reads the stored role of the logged-in user, not this one.
 */
package com.torravel.health.airhealth.model

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.torravel.health.R
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.view.activity.EditUserActivity
import com.torravel.health.user.view.activity.UserInfoActivity

/**
 * 圈子用户信息
 */
data class TopicUserModel(//serverId
        @SerializedName("user_id")
        var userId: Long = 0, //账户name
        @SerializedName("account_name")
        var name: String = "", //性别 0 女 1 男
        @SerializedName("gender")
        var gender: Int = 0, //头像链接
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("grade_level")
        var level: Int = 0,
        @SerializedName("manage_flag")
        var manageFlag: Int = 0,
        @SerializedName("role_type")
        var roleType: Int = 0,
        @SerializedName("verify_flag")
        var verifyFlag: Int = 0,
        @SerializedName("like_id")
        var likeId: Long = 0) : Parcelable {

    /**
     * Reads the nine fields in the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong()
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        this?.writeLong(userId)
        this?.writeString(name)
        this?.writeInt(gender)
        this?.writeString(avatar)
        this?.writeInt(level)
        this?.writeInt(manageFlag)
        this?.writeInt(roleType)
        this?.writeInt(verifyFlag)
        this?.writeLong(likeId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicUserModel> = object : Parcelable.Creator<TopicUserModel> {
            override fun createFromParcel(source: Parcel): TopicUserModel = TopicUserModel(source)
            override fun newArray(size: Int): Array<TopicUserModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Does nothing when no user is logged in or when roleType is not 0, 2 or 3. Otherwise it opens
     * the edit screen if userId matches the logged-in serverId and the profile screen if not.
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
     */
    fun viewUser(context: Context) {
        val user = CurUser.masterUser

        if (user == null) return

        when {
            roleType == 0 || roleType == 3 || roleType == 2 -> if (userId == user.serverId) {
                val i = EditUserActivity.getCallIntent(context, user)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            } else {
                val i = UserInfoActivity.getCallIntent(context, userId)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            }
        }
    }

    /**
     * The fallback is chosen first: roleType 2 overrides gender, gender 0 gives the woman avatar,
     * and any other value gives the man avatar. A non-empty avatar string goes to ImageUtils with
     * that fallback, and an empty one shows the fallback directly.
     */
    fun showAvatar(iv: ImageView) {
        val userLogo = when {
            roleType == 2 -> R.drawable.avatar_default
            gender == 0 -> R.drawable.avatar_woman
            else -> R.drawable.avatar_man
        }

        when {
            avatar.length > 0 -> ImageUtils.displayImage(avatar, iv, userLogo)
            else -> iv.setImageResource(userLogo)
        }
    }

    /**
     * Uses the role stored for the logged-in user, with 0 when unset, so only a stored 3 returns
     * true.
     */
    fun getCanManage(): Boolean {
        val role = SpHelper.getInstance().getInt("sp_key_master_role_type", 0)

        return when {
            role == 3 -> true//超级管理员
            else -> false
        }
    }

    /**
     * Branches are checked in order, so a super admin with manageFlag 1 still gets the super admin
     * badge. A result of 0 means no badge.
     */
    val authorIdLogo: Int
        get() {
            return when {
                roleType == 3 -> R.drawable.user_id_super_admin//超级管理员
                manageFlag == 1 -> R.drawable.user_id_circle_owner //圈主
                manageFlag == 2 -> R.drawable.user_id_coach //教练
                manageFlag == 3 -> R.drawable.user_id_expert //专家
                verifyFlag == 1 -> R.drawable.user_id_verify
                else -> 0
            }
        }
}

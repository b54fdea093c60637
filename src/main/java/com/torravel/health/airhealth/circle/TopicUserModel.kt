/*
 * Represents a user attached to a topic; Gson fills it from JSON through the SerializedName keys,
 * and Android rebuilds it from a Parcel when it is passed between components. The badge, avatar
 * and page-opening methods turn roleType, manageFlag, verifyFlag and gender into UI choices. The
 * Parcel constructor and writeToParcel must handle the same nine fields in the same order, and
 * CREATOR is the entry point Android uses to read one back.
 */
package com.torravel.health.airhealth.circle

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.user.model.UserManager
import com.torravel.health.user.view.activity.EditUserActivity
import com.torravel.health.user.view.activity.UserInfoActivity
import com.dravanex.health.R
import org.jetbrains.anko.imageResource

data class TopicUserModel(
        @SerializedName("user_id") var userId: Long = 0,
        @SerializedName("account_name") var name: String = "",
        @SerializedName("gender") private var gender: Int = 0,
        @SerializedName("avatar") var avatar: String = "",
        @SerializedName("grade_level") private var level: Int = 0,
        @SerializedName("manage_flag") var manageFlag: Int = 0,
        @SerializedName("role_type") var roleType: Int = 0,
        @SerializedName("verify_flag") private var verifyFlag: Int = 0,
        @SerializedName("like_id") var likeId: Long = 0
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them: userId, name, gender, avatar,
     * level, manageFlag, roleType, verifyFlag, likeId. A null string read back becomes an empty
     * string.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong()
    )

    /**
     * The first matching rule wins. For example, roleType 3 with manageFlag 1 gives the
     * super-admin badge, not the circle-owner one. A result of 0 means the user shows no badge.
     */
    fun getBadgeResId(): Int {
        return when {
            roleType == 3 -> R.drawable.user_id_super_admin
            manageFlag == 1 -> R.drawable.user_id_circle_owner
            manageFlag == 2 -> R.drawable.user_id_coach
            manageFlag == 3 -> R.drawable.user_id_expert
            verifyFlag == 1 -> R.drawable.user_id_verify
            else -> 0
        }
    }

    /**
     * Does nothing when there is no master user, or when roleType is anything other than 0, 2 or
     * 3. When the topic user is the signed-in user, it opens the edit screen instead of the info
     * screen.
     */
    fun openUserPage(context: Context) {
        val currentUser = UserManager.getMasterUser()

        currentUser?.let {
            if (roleType == 0 || roleType == 3 || roleType == 2) {
                if (userId == currentUser.userId) {
                    val intent = EditUserActivity.newIntentForUser(context, currentUser)
                    // NEW_TASK lets the activity start even when the context passed in is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    val intent = UserInfoActivity.newIntent(context, userId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }

    }

    /**
     * Picks the fallback icon first. roleType 2 gets the generic default; otherwise gender 0 gets
     * the woman icon and any other value gets the man icon.
     */
    fun loadAvatar(iv: ImageView) {
        val defaultIcon = if (roleType == 2) {
            R.drawable.avatar_default
        } else {
            if (gender == 0)
                R.drawable.avatar_woman
            else
                R.drawable.avatar_man
        }

        // An empty avatar URL skips the image loader and shows the fallback icon directly.
        if (avatar.length > 0)
            ImageLoader.displayImage(avatar, iv, defaultIcon)
        else
            iv.imageResource = defaultIcon
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write goes through a null-safe call, so a null dest writes nothing. The field order
     * must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest.run {
            this?.writeLong(userId)
        }

        dest.run {
            this?.writeString(name)
        }

        dest.run {
            this?.writeInt(gender)
        }

        dest.run {
            this?.writeString(avatar)
        }

        dest.run {
            this?.writeInt(level)
        }

        dest.run {
            this?.writeInt(manageFlag)
        }

        dest.run {
            this?.writeInt(roleType)
        }

        dest.run {
            this?.writeInt(verifyFlag)
        }

        dest.run {
            this?.writeLong(likeId)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TopicUserModel> = object : Parcelable.Creator<TopicUserModel> {
            override fun createFromParcel(source: Parcel): TopicUserModel {
                return TopicUserModel(source)
            }

            override fun newArray(size: Int): Array<TopicUserModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}

/*
 * Holds a user's detail record, read from snake_case JSON keys, and derives display text, age, a
 * role check and an avatar image from it. It is parcelled by serializing the whole object to one
 * JSON string with Gson and rebuilt by parsing that string back. Every field, including the nested
 * permission, topic list and info objects, must therefore stay Gson-serializable. toUserModel
 * copies a subset of these fields into a new UserModel, while fromBaseData ignores them and maps
 * the locally stored model for the same userId.
 */
package com.torravel.health.user.result

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.store.UserDao
import kotlin.jvm.JvmField

data class UserDetailResult(
        @SerializedName("user_id") val userId: Long,
        @SerializedName("account_name") val accountName: String,
        @SerializedName("avatar") val userAvatar: String,
        @SerializedName("gender") val userGender: Byte,
        @SerializedName("sign") val userSign: String,
        @SerializedName("phone") val userPhone: String,
        @SerializedName("email") val userEmail: String,

        //积分数量
        @SerializedName("score") val score: Float,

        @SerializedName("username_im") val usernameIm: String,
        @SerializedName("topic_count") val topicCount: Int,

        @SerializedName("club_count") val clubCount: Int,

        //圈名字
        @SerializedName("club_name") val circleName: String,
        @SerializedName("user_count") val userCount: Int,
        //畜牧编号
        @SerializedName("code") val code: String,
        @SerializedName("role_type") val roleType: Int,
        @SerializedName("grade_level") val gradeLevel: Int,
        @SerializedName("height") val userHeight: Int,
        @SerializedName("birthday") val userBirthday: String,
        @SerializedName("remark") var userRemark: String,
        @SerializedName("user_group_id") var groupId: Long,

        @SerializedName("relation_flag") val relationFlag: Int,
        @SerializedName("my_info") val infoFlag: Int,
        @SerializedName("measure_flag") val measureFlag: Int,
        @SerializedName("my_measuring") val measuringFlag: Int,

        @SerializedName("my_topic") val topicFlag: Int,
        @SerializedName("my_attention") val attentionFlag: Int,

        @SerializedName("follow_user") var userPermission: UserPermission,

        //我发表的话题列表
        @SerializedName("topics_ary") val topicModels: List<TopicModel>,

        @SerializedName("user_info") val userInfo: UserInfo
) : Parcelable {
    // Writes the entire object as one JSON string, and createFromParcel reads back exactly one
    // string. Any extra write here would break unparcelling unless it is read back in the same
    // order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    fun fromBaseData(): UserModel{
        // Only userId is used here: the result reflects what UserDao has stored, not the other
        // fields of this object.
        return UserModelMapper().transform(UserDao.getUserModel(userId))
    }

    fun getGenderString():String{
        // Gender 0 and 1 map to the two labels; any other byte, for example 2, yields an empty
        // string.
        return when(userGender.toInt()){
            0-> "女"
            1-> "男"
            else -> ""
        }
    }

    fun getSignString():String{
        // Falls back to a fixed placeholder sign whenever StringUtils.isEmpty reports userSign as
        // empty.
        return if (StringUtils.isEmpty(userSign)) "很明显，这家伙没个性！" else userSign
    }

    fun getShowUserRemark(): String {
        // A non-empty remark takes priority, so a user with remark "" is shown by accountName.
        return if (StringUtils.isNotEmpty(userRemark)) userRemark else accountName;
    }

    fun getAge():Int{
        // The birthday text is first parsed by DateUtils.stringToDate, so the accepted formats are
        // whatever that parser allows.
        return  DateUtils.getAge(DateUtils.stringToDate(userBirthday))
    }

    fun isSuperManage():Boolean{
        // Only roleType 3 counts as super manager; every other value returns false.
        return roleType == 3
    }

    fun setAvatarInImageView(imageView: ImageView){
        // Uses the same 0/1 gender codes as getGenderString, passing the matching drawable to
        // ImageUtils.displayImage as its default image.
        var defaultAvatar = when(userGender.toInt()){
            1-> R.drawable.avatar_man
            0-> R.drawable.avatar_woman
            else-> R.drawable.avatar_default
        }
        ImageUtils.displayImage(this.userAvatar, imageView, defaultAvatar)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<UserDetailResult> = object : Parcelable.Creator<UserDetailResult> {
            override fun createFromParcel(source: Parcel): UserDetailResult {
                var json = source.readString();
                return  Gson().fromJson(json, UserDetailResult::class.java)
            }

            override fun newArray(size: Int): Array<UserDetailResult?> {
                // Required by Parcelable.Creator so arrays of this type can be unparcelled; the
                // slots start as null.
                return arrayOfNulls(size)
            }
        }
    }

    // Copies only these fields, renaming userRemark to alias, usernameIm to chatId and code to
    // cattleCode. Score, the flags, permission, topics and the other counts are left out.
    fun toUserModel():UserModel{
        var user = UserModel();
        user.serverId = userId;
        user.avatar = userAvatar;
        user.accountName = accountName
        user.alias=userRemark
        user.chatId = usernameIm;
        user.phone = userPhone
        user.height = userHeight
        user.gender = userGender;
        user.birthday = DateUtils.stringToDate(this.userBirthday)
        user.sign = userSign;
        user.level = gradeLevel
        user.clubCount = clubCount;
        user.cattleCode = code
        return user;
    }
}

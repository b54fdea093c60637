/*
 * Holds one group member's profile as a data class whose fields Gson fills from the snake_case
 * JSON keys. It is passed between Android components as a Parcelable by writing the whole object
 * as a single JSON string and parsing it back with Gson. Helper methods derive display values from
 * the raw fields: a default avatar picked by baby status and gender, a placeholder signature, a
 * name that prefers the remark, and a numeric role worked out from groupFlag and categoryType.
 */
package com.torravel.health.user.model

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torravel.health.R
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.user.result.UserPermission
import kotlin.jvm.JvmField

data class GroupUserModel(

    @SerializedName("user_group_id")
    val groupId: Long,

    @SerializedName("avatar")
    val userAvatar: String,

    @SerializedName("user_id")
    val userId: Long,

    @SerializedName("phone")
    val userPhone: String,

    @SerializedName("email")
    val userEmail: String?,

    @SerializedName("username_im")
    val usernameIm: String,

    @SerializedName("account_name")
    val accountName: String,

    @SerializedName("remark")
    val userRemark: String,

    @SerializedName("category_type")
    val categoryType: Int,

    @SerializedName("group_flag")
    val groupFlag: Int,

    @SerializedName("sign")
    val userSign: String,

    @SerializedName("gender")
    val userGender: Byte,

    @SerializedName("waistline")
    val waistline: Int,

    @SerializedName("hip")
    val hip: Int,

    @SerializedName("height")
    val userHeight: Int,

    @SerializedName("birthday")
    val userBirthday: String,

    @SerializedName("measuring_flag")
    val lookMeasureData: Int,

    @SerializedName("measure_flag")
    val measureFlag: Int,

    @SerializedName("info_flag")
    val infoFlag: Int,

    @SerializedName("notice_flag")
    val noticeFlag: Int,

    @SerializedName("attention_flag")
    val attentionFlag: Int,

    @SerializedName("topic_flag")
    val topicFlag: Int,

    @SerializedName("follow_user")
    var userPermission: UserPermission,

    @SerializedName("weight_unit")
    val weightUnit: Int,

    @SerializedName("weight_goal")
    val weightGoal: Float,

    @SerializedName("weight_goal_date")
    val weightGoalDate: String,

    @SerializedName("current_goal_weight")
    val currentGoalWeight: Float,

    @SerializedName("score")
    val score: Float,

    @SerializedName("person_type")
    val personType: Int,

    @SerializedName("person_body_shape")
    val choseShape: Int,

    @SerializedName("person_goal")
    val choseGoal: Int

) : Parcelable {
    companion object {
        /**
         * createFromParcel reads exactly one string and parses it back with Gson, so it must stay
         * in step with writeToParcel, which writes exactly one string.
         */
        @JvmField val CREATOR: Parcelable.Creator<GroupUserModel> = object : Parcelable.Creator<GroupUserModel> {
            override fun createFromParcel(source: Parcel): GroupUserModel {
                return Gson().fromJson(source.readString(),GroupUserModel::class.java)
            }

            override fun newArray(size: Int): Array<GroupUserModel?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole object, including the nested userPermission, is serialized as one JSON string,
        // and CREATOR rebuilds it from that same string.
        dest.writeString(Gson().toJson(this))
    }

    //设置头像
    fun setAvatarInImageView(imageView : ImageView) {
        val defaultAvatar : Int
        // The baby check runs before the gender checks, so a baby always gets the baby avatar
        // whatever its gender; gender 1 maps to the man avatar, 0 to the woman avatar, and any
        // other value to the default avatar.
        if (isBaby()){
            defaultAvatar = R.drawable.avatar_baby
        }else if (userGender.toInt() == 1){
            defaultAvatar = R.drawable.avatar_man
        }else if (userGender.toInt() == 0){
            defaultAvatar = R.drawable.avatar_woman
        }else {
            defaultAvatar = R.drawable.avatar_default
        }
        ImageUtils.displayImage(userAvatar,imageView,defaultAvatar)
    }

    fun getSign() : String{
        // When the signature is empty, a fixed placeholder sentence is returned instead.
        if (StringUtils.isEmpty(userSign)){
            return "很明显，这家伙没个性！"
        }
        return userSign
    }


    //优先显示备注，否则显示账户名
    fun getShowName() : String {
        if (StringUtils.isNotEmpty(userRemark)){
            return userRemark
        }
        return accountName
    }

    //用户角色
    fun setUserType() : Int{
       // groupFlag 0 with categoryType 1 gives 3, groupFlag 0 with any other categoryType gives 2,
       // groupFlag 1 gives 1, and every other groupFlag gives 4. For example, groupFlag 0 and
       // categoryType 1 returns 3.
       when(groupFlag){
           0 -> if (categoryType == 1){
                return 3
            }else{
                return 2
            }
            1 -> return 1
        }
        return 4
    }

    fun isMeasureFlag(): Boolean {
        // Only the value 1 counts as true; 0 and any other value give false.
        return measureFlag == 1
    }

    fun isLocalFamily() : Boolean{
        // Type 2 only requires categoryType not to be 1, so the extra check matters: groupFlag 0
        // with categoryType 2 is type 2 but not a local family member.
        return setUserType() == 2 && categoryType == 0
    }

    fun isBaby() : Boolean{
        // This is true exactly when groupFlag is 0 and categoryType is 1.
        return setUserType() == 3 && categoryType == 1
    }

}

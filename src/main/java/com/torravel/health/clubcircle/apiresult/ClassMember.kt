/*
 * Holds one club member's profile, parsed by Gson from the JSON keys named in SerializedName, and
 * turns its raw codes into display values: badge drawables, a shown name with or without a coach
 * suffix, a default avatar, and gender, height, age and signature text. Parceling also goes
 * through Gson. writeToParcel stores the whole object as one JSON string, and CREATOR parses that
 * string back, so the two sides must stay in step.
 */
package com.torravel.health.clubcircle.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torravel.health.R
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.getToDate

/**
 * remark is the only var field, and getShowName and getShowCoachName prefer it over accountName
 * whenever it is non-empty.
 */
data class ClassMember(
        @SerializedName("user_id")
        val userId:Long,
        @SerializedName("relation_status")
        val relationStatus:Int,//关注状态
        @SerializedName("manage_flag")
        val manageFlag:Int,//身份标识，0-无，1-圈主，2-教练，3-专家
        @SerializedName("remark")
        var remark:String,
        @SerializedName("purview") //purview 权限 manage 管理者, normal 普通用户 ,stranger 陌生人
        val purview:String,
        @SerializedName("category_type")//--分类类型
        val categoryType:Int,
        @SerializedName("user_profile_id")
        val userProfileId:Long,
        @SerializedName("username")
        val username:String,
        @SerializedName("avatar")
        val avatar:String,
        @SerializedName("account_name")
        val accountName:String,
        @SerializedName("role_type")
        val roleType:Int,//用户角色 1-普通 2-达人 3-超管
        @SerializedName("email")
        val email:String,
        @SerializedName("phone")
        val phone:String,
        @SerializedName("nick_name")
        val nickName:String,
        @SerializedName("gender")
        val gender:Int,
        @SerializedName("birthday")
        val birthday:String?=null,
        @SerializedName("height")
        val height:Int,//响应身高
        @SerializedName("height_unit")
        val heightUnit:Int,//0单位厘米（cm）1单位英寸(inch)
        @SerializedName("weight_unit")
        val weightUnit:String,//体重单位
        @SerializedName("waistline")
        val waistline:Int,//腰围
        @SerializedName("hip")
        val hip:Int,//臀围
        @SerializedName("current_goal_weight")
        val currentGoalWeight:Float,//当前目标
        @SerializedName("weight_goal")
        val weightGoal:Float,//目标体重
        @SerializedName("weight_goal_date")
        val weightGoalDate:String,//目标日期，格式yyyy-MM-dd
        @SerializedName("sign")
        val sign:String,//个性签名
        @SerializedName("username_im")
        val username_im:String,//环信的账号
        @SerializedName("topic_count")
        val dynamicNum:Int,//动态数
        @SerializedName("user_count")
        val friendNum:Int,//好友数
        @SerializedName("club_count")
        val circleNum:Int,//圈子数

        @SerializedName("operate_flag")
        val operateFlag:Int=0
):Parcelable{

        fun isMan():Boolean{
                return gender==1
        }
        /**
         * 获取身份标识
         */
        fun getAuthorIdLogo():Int{
                var logoRes=R.drawable.user_id_super_admin
                // Every branch overwrites the initial value. Checks run in order, so roleType 3
                // wins over any manageFlag: roleType 3 with manageFlag 2 gives the super admin
                // badge, not the coach one. With no match the result is 0, meaning no badge.
                when{
                        roleType==3->logoRes=R.drawable.user_id_super_admin
                        manageFlag==1->logoRes=R.drawable.user_id_circle_owner
                        manageFlag==2->logoRes=R.drawable.user_id_coach
                        manageFlag==3->logoRes=R.drawable.user_id_expert
                        else->logoRes=0
                }
                return logoRes
        }



        fun getShowName():String{
                return if(StringUtils.isNotEmpty(remark))remark else accountName
        }
        fun isCoach():Boolean{
                // True for any nonzero manageFlag, so flags 1 and 3 count as well as 2.
                return manageFlag!=0
        }
        fun getShowCoachName():String{
                if(manageFlag!=0){
                        // Uses the same remark-then-accountName choice as getShowName but adds the
                        // " (教练)" suffix; for example, remark "Amy" with manageFlag 1 gives "Amy
                        // (教练)".
                        if(StringUtils.isNotEmpty(remark))return remark+" (教练)" else return accountName+" (教练)"
                }
                return getShowName()
        }

        fun getDefaultAvatar():Int{
                // Only gender 1 selects the male avatar, and 0 or any other value falls to the
                // female one. getGenderString follows the same rule.
                return if(gender==1)
                        R.drawable.avatar_man
                else
                        R.drawable.avatar_woman
        }

        fun getGenderString():String{
                return if(gender==1)"男" else "女"
        }

        fun getHeightString():String{
                // 175 gives "175cm", while 0 is treated as unset and gives an empty string.
                return if(height!=0)"${height}cm" else ""
        }

        fun getBirthdayString():String{
                // A null birthday gives an empty string. Otherwise the string is converted with
                // getToDate and passed to DateUtils.getAge, and the result is followed by " 岁".
                return if(birthday!=null)"${DateUtils.getAge(birthday.getToDate())} 岁" else ""
        }

        fun getSignString():String{
                // An empty sign is replaced by a fixed placeholder line.
                return if(StringUtils.isEmpty(sign)){ "很明显，这家伙没个性！" }else sign
        }


        override fun writeToParcel(dest: Parcel, flags: Int) {
                // Every field goes into a single JSON string, so createFromParcel must read
                // exactly one string back. flags is not used.
                val detail= Gson().toJson(this)
                dest!!.writeString(detail)
        }

        override fun describeContents(): Int {
                // 0 means no special contents, such as file descriptors, are flagged.
                return 0
        }

        companion object {
                /**
                 * JvmField exposes CREATOR as a static field, which is where the Parcelable
                 * framework looks for it.
                 */
                @JvmField
                val CREATOR:Parcelable.Creator<ClassMember> = object :Parcelable.Creator<ClassMember>{
                        override fun createFromParcel(source: Parcel): ClassMember {
                                val detail=source.readString()
                                // Fields are restored from the same SerializedName keys that were
                                // used when writing.
                                return Gson().fromJson(detail, ClassMember::class.java)
                        }

                        override fun newArray(size: Int): Array<ClassMember?> {
                                // Returns a null-filled array of the requested size, as
                                // Parcelable.Creator requires.
                                return arrayOfNulls(size)
                        }
                }
        }
}

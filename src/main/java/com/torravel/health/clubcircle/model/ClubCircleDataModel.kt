/*
 * Holds one club circle record whose JSON keys are set by the SerializedName annotations, and
 * answers status and permission questions about it. The status code (1 to 4) drives the join flags
 * and both status labels. circlePermission drives whether joining or leaving is offered and the
 * permission label. Parceling writes the whole object as one Gson JSON string and reads it back
 * the same way, so writeToParcel and CREATOR must stay in step. Joined circles open the home
 * screen with a CircleModel copy; all others open the detail screen by serverId.
 */
package com.torravel.health.clubcircle.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.view.activity.CircleHomeActivity
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity
import org.jetbrains.anko.startActivity

/**
 * Property names differ from the wire names. Renaming a property keeps the JSON key, and because
 * parceling also goes through Gson, these keys also fix the parcel format.
 */
data class ClubCircleDataModel(
        @SerializedName("club_id") val serverId: Long,
        @SerializedName("avatar") var avatar: String?,
        @SerializedName("club_type") val circleType: Int,
        @SerializedName("club_code") val circleCode: String,
        @SerializedName("club_name") var name: String,
        @SerializedName("club_category_id") val clubCategoryId: Int,
        @SerializedName("description") var description: String,
        @SerializedName("content_complete_flag") val completeFlag: Int,
        @SerializedName("member_count") val memberCount: Int,
        @SerializedName("topic_count") val topicCount: Int,
        @SerializedName("class_count") val classCount: Int,
        @SerializedName("club_purview") var circlePermission: Int,
        @SerializedName("manage_flag") val manageFlag: Int,
        @SerializedName("club_status") var status: Int,
        @SerializedName("back_images") var circleBgUrl: String?,
        @SerializedName("created_at") val createTime: String? = null,
        @SerializedName("recommend_images") val recommendImage: String? = null,
        @SerializedName("web_url") val webRrl: String? = null,
        @SerializedName("user_info") val userModel: ClassMember? = null,
        @SerializedName("address") var address: String? = null,
        @SerializedName("tel") var tel: String? = null,
        @SerializedName("contact") var contact: String? = null,
        @SerializedName("img_list") val imgList: List<ImageData> = emptyList()


) : Parcelable {


    // A null avatar or circleBgUrl is passed on as an empty string.
    fun clubCircleToCircleModel(): CircleModel {
        // Copies thirteen fields onto a new CircleModel under different names, such as memberCount
        // to peopleNumber and clubCategoryId to circleCategory. Any other CircleModel field keeps
        // whatever CircleModel itself sets.
        return CircleModel().apply {
            serverId = this@ClubCircleDataModel.serverId
            name = this@ClubCircleDataModel.name
            peopleNumber = this@ClubCircleDataModel.memberCount
            circlePermission = this@ClubCircleDataModel.circlePermission
            topicNumber = this@ClubCircleDataModel.topicCount
            circleCode = this@ClubCircleDataModel.circleCode
            avatar = this@ClubCircleDataModel.avatar ?: ""
            description = this@ClubCircleDataModel.description
            circleType = this@ClubCircleDataModel.circleType
            manageFlag = this@ClubCircleDataModel.manageFlag
            circleCategory = this@ClubCircleDataModel.clubCategoryId
            circleBgUrl = this@ClubCircleDataModel.circleBgUrl ?: ""
            status = this@ClubCircleDataModel.status
        }
    }

    // Status codes read here: 2 means a join request is pending, 3 an exit request is pending, and
    // 4 joined.
    fun getHasApplyJoin(): Boolean {
        return status == 2
    }

    fun getHasApplyExit(): Boolean {
        return status == 3
    }

    fun getHasJoin(): Boolean {
        return status == 4
    }

    // 是否可以加入
    fun getCanJoinOrExit(): Boolean {
        // Only permissions 3 and 4 give false. Values 1, 2 and any unknown value give true.
        return (circlePermission != 3) && (circlePermission != 4)
    }

    // 是否是圈主
    fun isManager(): Boolean {
        return manageFlag == 1
    }

    // 是否是机构
    fun isInstitution(): Boolean {
        // Both this and isPublic need circleType 1. Category 0 means institution and -1 means
        // public, so any other pair makes both false.
        return (clubCategoryId == 0) && (circleType == 1)
    }

    fun isPublic(): Boolean {
        return (clubCategoryId == -1) && (circleType == 1)
    }

    fun getPermissionString(): String {
        // Any value outside 1 to 3 falls to the last label. For example, permission 5 shows the
        // same text as 4.
        return when (circlePermission) {
            1 -> "自由加入"
            2 -> "申请加入"
            3 -> "可查看资料和详情"
            else -> "无法查看"
        }
    }

    /**
     * 跳转页面的按钮状态
     */
    fun getGetShowStatus(): String {
        return when (status) {
            1 -> {
                // For status 1, permission 3 selects a separate label instead of the plain join
                // label. Status 4 and any unknown status share the home-page label.
                if (circlePermission == 3) {
                    "圈主管理加入"
                } else {
                    "加入"
                }
            }
            2 -> "已请求加入"
            3 -> "已请求退出"
            4 -> "主页"
            else -> "主页"
        }

    }

    /**
     * 加入之后圈子的状态
     */
    fun getGetCircleStatus(): String {
        // Every status outside 1 to 3, such as 0 or 5, reads as joined here, while getHasJoin
        // accepts only 4.
        return when (status) {
            1 -> "未加入"
            2 -> "已申请加入"
            3 -> "已请求退出"
            else -> "已加入"
        }

    }

    //跳转详情和我的中心
    fun jumpWithClubStatusAndRelation(context: Context) {
        if (getHasJoin()) {
            // Only a joined circle (status 4) opens the home page, which builds a CircleModel
            // from this object.
            context.startActivity<CircleHomeActivity>("key_circle" to clubCircleToCircleModel())
        } else {
            // Statuses 1 to 3 and unknown values all come here, passing only the id.
            CircleDetailActivity.navigate(context, serverId)

        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by
     * this Parcelable object instance.
     */
    override fun describeContents(): Int {
        // Returns 0 because only a string is written and no file descriptors.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nested userModel and imgList go into the same JSON string. flags is not used.
        dest.writeString(Gson().toJson(this))
    }

    companion object {

        /**
         * This field is needed for Android to be able to create new objects, individually or as arrays.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClubCircleDataModel> {
            override fun createFromParcel(source: Parcel): ClubCircleDataModel {
                // Reads exactly the one string that writeToParcel wrote, so any extra write on
                // either side would shift the parcel.
                val jsonString = source.readString()
                return Gson().fromJson(jsonString, ClubCircleDataModel::class.java)
            }

            override fun newArray(size: Int): Array<out ClubCircleDataModel?> {
                // Returns an array of the requested size with every slot null, as
                // Parcelable.Creator expects.
                return kotlin.arrayOfNulls(size)
            }

        }

    }
}

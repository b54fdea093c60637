/*
 * Holds one circle as Gson parses it from server JSON and passes it between Android screens as a
 * Parcelable. Helper methods turn the integer codes in status, circlePermission, circleType,
 * circleCategory and manageFlag into labels, flags and a navigation choice. getEntity copies part
 * of the model into a domain Circle. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them.
 */
package com.torravel.health.airhealth.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.torravel.health.R
import com.torravel.health.airhealth.view.activity.CircleHomeActivity
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity
import com.torravel.health.domain.airhealth.Circle
import com.torravel.health.other.image.ImageUtils
import org.jetbrains.anko.startActivity

/**
 * chatId, map, purViewList and premiseContent have no SerializedName, so Gson matches them by
 * their property names.
 */
data class CircleModel(
        @SerializedName("club_id") var serverId: Long = 0,
        @SerializedName("club_name") var name: String = "",
        @SerializedName("member_count") var peopleNumber: Int = 0,
        @SerializedName("topic_count") var topicNumber: Int = 0,
        @SerializedName("club_code") var circleCode: String = "",
        @SerializedName("avatar") var avatar: String = "",
        @SerializedName("description") var description: String = "",
        @SerializedName("club_type") var circleType: Int = 0, //0-自建圈 ，1-机构圈 ，2产品圈
        @SerializedName("manage_flag") var manageFlag: Int = 0, //是否是管理员
        @SerializedName("club_category_id") var circleCategory: Int = 0, //圈种类
        @SerializedName("back_images") var circleBgUrl: String = "",
        @SerializedName("club_purview") var circlePermission: Int = 0, //  1任意加入，2审核加入，3不允许加入
        var chatId: String = "",
        @SerializedName("club_status") var status: Int = 0, //圈状态 //  1未加入，2已申请加入 4 已加入
        @SerializedName("address") var address: String = "",
        @SerializedName("tel") var tel: String = "",
        @SerializedName("contact") var contact: String = "",
        var map: String = "",
        @SerializedName("img_list") var imgList: MutableList<ImageData> = ArrayList(),
        @SerializedName("web_url") val webUrl: String = "",
        @SerializedName("user_info") var creator: TopicUserModel? = null,
        var purViewList: MutableList<PurViewModel> = ArrayList(),
        var premiseContent: String = "") : Parcelable {

    // Reads mirror writeToParcel one for one in order and type; a property added in only one place
    // shifts every later value. creator is the only nullable value and is read with
    // TopicUserModel's class loader.
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(ImageData.CREATOR)!!,
            source.readString()!!,
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.createTypedArrayList(PurViewModel.CREATOR)!!,
            source.readString()!!
    )

    // True for a manager, or for a circle anyone may join; manageFlag 0 with permission 2 gives
    // false.
    fun canInviteFriend(): Boolean {
        return manageFlag == 1 || circlePermission == 1
    }

    // Status 3 also has a label here, and every other value, including 0, gives a single space.
    fun getUserCircleStatus(): String {
        when (status) {
            1 -> return "加入"
            2 -> return "已请求加入"
            3 -> return "已请求退出"
            4 -> return "退出"
            else -> return " "
        }
    }


    //不能申请加入 或者 退出的时候
    fun getCanJoinOrExit(): Boolean {
        // Permission 4 is also refused, a value beyond those listed on the field.
        if (circlePermission == 3 || circlePermission == 4) {
            return false
        } else {
            return true
        }
    }

    // Any value other than 1 to 3, such as 0 or 4, falls through to the final label.
    fun getPermissionString(): String {
        when (circlePermission) {
            1 -> return "自由加入"
            2 -> return "申请加入"
            3-> return "可查看资料和详情"
        }
        return "无法查看"
    }

    fun getGetShowStatus(): String {
        when (status) {
            // Status 1 gets a different join label when the circle's permission is 3.
            1 ->
                if (circlePermission == 3) {
                    return "圈主管理加入"
                }else{
                    return "加入"
                }
            2 -> return "已请求加入"
            3 -> return "已请求退出"
        }
        // Status 4 and every unlisted status, including 0, show the home label.
        return "主页"
    }

    // Unlike getUserCircleStatus, every status outside 1 to 3, including 0, reads as joined.
    fun getGetCircleStatus(): String {
        when (status) {
            1 -> return "未加入"
            2 -> return "已申请加入"
            3 -> return "已请求退出"
        }
        return "已加入"
    }

    fun jumpWithClubStatusAndRelation(context: Context) {
        // A joined circle opens CircleHomeActivity with this whole model as the "key_circle"
        // extra; otherwise only serverId is passed to the detail screen.
        if (getHasJoin()) {
            context.startActivity<CircleHomeActivity>("key_circle" to this)
        } else {
            CircleDetailActivity.navigate(context, serverId)
        }
    }

    fun getHasJoin(): Boolean {
        // Only 4 counts as joined, so status 2 or 3 still leads to the detail screen.
        return status == 4
    }

    fun notJoin(): Boolean {
        return status == 1
    }

    fun removeAllNewImage() {
        // Clears the list in place, so anything holding the same list sees it emptied.
        imgList.clear()
    }

    fun isMySelfCreateCircle(): Boolean {
        // Needs both the manager flag and the self-built category and type pair; a manager of an
        // institution circle gives false.
        return manageFlag == 1 && isSelfCreate()
    }

    fun setCircleAvatarInImageView(iv: ImageView) {
        ImageUtils.displayImage(avatar, iv, R.drawable.avatar_circle)
    }

    fun isSelfCreate(): Boolean {
        return circleCategory == 0 && circleType == 0
    }

    fun isPublic(): Boolean {
        // Told apart from isInstitution only by category: -1 here, 0 there, both with type 1.
        return circleCategory == -1 && circleType == 1
    }

    fun isInstitution(): Boolean {
        return circleCategory == 0 && circleType == 1
    }

    fun isProductArea(): Boolean {
        // Depends on type alone, whatever the category.
        return circleType == 2
    }

    fun isManager(): Boolean {
        return manageFlag == 1

    }

    fun navigateToDetail(context: Context) {
        CircleDetailActivity.navigate(context, serverId)
    }

    fun getEntity(): Circle {
        val circle = Circle()
        // A model with no server id (0) gives an entity whose id is null.
        circle.serverId = if (serverId == 0L) null else serverId
        circle.circleCode = circleCode
        circle.name = name
        circle.peopleNumber = peopleNumber
        circle.topicNumber = topicNumber
        circle.avatar = avatar
        circle.circleBgUrl = circleBgUrl
        circle.joinStatus = status
        circle.chatId = chatId
        circle.circlePermission = circlePermission
        circle.circleType = circleType
        circle.circleCategory = circleCategory
        // Description, address, contact fields, images, creator and purview list are not copied.
        return circle
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeLong(serverId)
        dest?.writeString(name)
        dest?.writeInt(peopleNumber)
        dest?.writeInt(topicNumber)
        dest?.writeString(circleCode)
        dest?.writeString(avatar)
        dest?.writeString(description)
        dest?.writeInt(circleType)
        dest?.writeInt(manageFlag)
        dest?.writeInt(circleCategory)
        dest?.writeString(circleBgUrl)
        dest?.writeInt(circlePermission)
        dest?.writeString(chatId)
        dest?.writeInt(status)
        dest?.writeString(address)
        dest?.writeString(tel)
        dest?.writeString(contact)
        dest?.writeString(map)
        // Writes the list size followed by each item, which createTypedArrayList reads back.
        dest?.writeTypedList(imgList)
        dest?.writeString(webUrl)
        dest?.writeParcelable(creator, 0)
        dest?.writeTypedList(purViewList)
        dest?.writeString(premiseContent)
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable machinery looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CircleModel> = object : Parcelable.Creator<CircleModel> {
            override fun createFromParcel(source: Parcel): CircleModel {
                return CircleModel(source)
            }

            override fun newArray(size: Int): Array<CircleModel?> {
                return arrayOfNulls(size)
            }
        }
    }



}

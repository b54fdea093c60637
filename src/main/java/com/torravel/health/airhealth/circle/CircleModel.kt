/*
 * Holds one club record that Gson fills from JSON by the SerializedName keys, that is passed
 * between Android screens as a Parcelable, and that can be turned into the domain Club. Derived
 * properties turn the numeric codes in status, manageFlag, circleType, circleCategory and
 * circlePermission into labels and flags for views. openCircle picks the screen: a joined club
 * opens CircleHomeActivity with the model itself as an extra, and any other club opens
 * CircleDetailActivity by id. The Parcel constructor and writeToParcel must read and write the
 * same fields in the same order with the same types, so a new field has to be added to both at the
 * same position.
 */
package com.torravel.health.airhealth.circle

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.view.activity.CircleHomeActivity
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity
import com.torravel.health.domain.airhealth.Club
import com.torravel.health.other.image.ImageLoader
import com.dravanex.health.R
import org.jetbrains.anko.startActivity

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and fields absent
 * from the JSON keep these defaults. chatId, map, purViewList and premiseContent have no
 * SerializedName, so Gson matches them by their own field names.
 */
data class CircleModel(
    @SerializedName("club_id")
    var serverId: Long = 0, // 俱乐部id
    @SerializedName("club_name")
    var name: String = "", // 俱乐部名字
    @SerializedName("member_count")
    var peopleNumber: Int = 0, // 人数
    @SerializedName("topic_count")
    var topicNumber: Int = 0, // 帖子
    @SerializedName("club_code")
    var circleCode: String = "", // 俱乐部代码
    @SerializedName("avatar")
    var avatar: String = "",   // 小头像路径
    @SerializedName("description")
    var description: String = "",   // 描述
    @SerializedName("club_type")
    var circleType: Int = 0, // 开放0、审核加入1、私密2

    @SerializedName("manage_flag")
    var manageFlag: Int = 0,  // 用户是否是管理员 0 不是， 1 是
    @SerializedName("club_category_id")
    var circleCategory: Int = 0, // 会员类别 待审核-1
    @SerializedName("back_images")
    var circleBgUrl: String = "", // 背景 图

    @SerializedName("club_purview")
    var circlePermission: Int = 0,
    var chatId : String = "",
    @SerializedName("club_status")
    var status: Int = 0,
    @SerializedName("address")
    var address: String = "", // 俱乐部地址
    @SerializedName("tel")
    var tel: String = "", // 俱乐部联系电话
    @SerializedName("contact")
    var contact: String = "", // 俱乐部联系人

    var map : String = "",

    @SerializedName("img_list")
    var imgList: List<ImageData> = ArrayList(),   // 多图数组数组
    @SerializedName("web_url")
    val webUrl: String = "",  // 俱乐部 H5
    @SerializedName("user_info")
    var creator: TopicUserModel? = null,   // 用户信息
    var purViewList : List<PurViewModel> = ArrayList(),
    var premiseContent : String = "" // 场地信息
) : Parcelable {

    // Reads values in exactly the order writeToParcel writes them. A mismatch in position or type
    // shifts every later field. creator comes back null when null was written.
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(ImageData.CREATOR),
        source.readString(),
        source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
        source.createTypedArrayList(PurViewModel.CREATOR),
        source.readString()
    )

    // Status 1 is not joined, 2 is applied and 3 is requested. Any other value, including the
    // default 0 and 4, shows the joined text.
    val joinStatusText: String
        get() = when (status) {
            1 -> "未加入"
            2 -> "已申请加入"
            3 -> "已请求加入"
            else -> "已加入"
        }

    // An admin counts as owner only of an open club (category 0 and type 0). For example,
    // manageFlag 1 with circleType 2 gives false.
    val isOwner: Boolean
        get() = manageFlag == 1 && isOpenClub


    // For status 1 the button reads owner-managed join when circlePermission is 3, and plain join
    // otherwise. Status 4 or any unlisted value shows the home label.
    val actionText: String
        get() = when (status) {
            1 -> if (circlePermission == 3) "圈主管理加入" else "加入"
            2 -> "已请求加入"
            3 -> "已请求退出"
            else -> "主页"
        }

    val isJoined: Boolean
        get() = status == 4

    val isAdmin: Boolean
        get() = manageFlag == 1

    // True for any admin, or for any user when circlePermission is 1, whatever manageFlag holds.
    val isManager : Boolean
        get() = manageFlag == 1 || circlePermission == 1

    val isOpenClub: Boolean
        get() = circleCategory == 0 && circleType == 0

    // Category -1 marks a membership still awaiting review. It counts as pending only together
    // with circleType 1.
    val isPendingClub: Boolean
        get() = circleCategory == -1 && circleType == 1

    // 审核加入
    val isPrivateClub: Boolean
        get() = circleCategory == 0 && circleType == 1

    // Checks only circleType, so category has no effect here. A club with circleType 1 and
    // category 5 is none of open, pending or private.
    val isSecretClub: Boolean
        get() = circleType == 2

    val permissionText: String
        get() = when (circlePermission) {
            1 -> "自由加入"
            2 -> "申请加入"
            3 -> "可查看资料和详情"
            else -> "无法查看"
        }

    fun openDetail(context: Context) {
        CircleDetailActivity.start(context, serverId)
    }

    fun loadAvatar(iv : ImageView) {
        ImageLoader.loadImage(avatar, iv, R.drawable.avatar_circle)
    }

    // For example, status 4 opens the club home with this model under "key_circle", and status 2
    // opens the detail page for serverId.
    fun openCircle(context: Context) {
        if(isJoined) {
            context.startActivity<CircleHomeActivity>("key_circle" to this)
        } else {
            CircleDetailActivity.start(context, serverId)
        }
    }

    // Permissions 1 to 3 allow viewing (3 allows only that). 4 and any other value, including 0,
    // block it, as permissionText says.
    fun canViewInfo() : Boolean {
        return circlePermission in 1..3
    }

    // Copies only the listed fields. Description, address, tel, contact, images, creator and web
    // URL are not carried over.
    fun toDomainModel(): Club {
        val result = Club()
        // The default id 0 is sent on as null, so a model never filled from the server yields a
        // Club without an id.
        result.clubId = if (serverId == 0L) null else serverId
        result.clubCode = circleCode
        result.clubName = name
        result.memberCount = peopleNumber
        result.topicCount = topicNumber
        result.avatar = avatar
        result.backImages = circleBgUrl
        result.clubStatus = status
        result.usernameIm = chatId
        result.clubPurview = circlePermission
        result.clubType = circleType
        result.clubCategoryId = circleCategory
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    // With a null dest nothing is written. The order here is the contract the Parcel constructor
    // reads back.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(this.serverId)
        dest?.writeString(this.name)
        dest?.writeInt(this.peopleNumber)
        dest?.writeInt(this.topicNumber)
        dest?.writeString(this.circleCode)
        dest?.writeString(this.avatar)
        dest?.writeString(this.description)
        dest?.writeInt(this.circleType)
        dest?.writeInt(this.manageFlag)
        dest?.writeInt(this.circleCategory)
        dest?.writeString(this.circleBgUrl)
        dest?.writeInt(this.circlePermission)
        dest?.writeString(this.chatId)
        dest?.writeInt(this.status)
        dest?.writeString(this.address)
        dest?.writeString(this.tel)
        dest?.writeString(this.contact)
        dest?.writeString(this.map)
        dest?.writeTypedList(this.imgList)
        dest?.writeString(this.webUrl)
        // A null creator is written as null and read back as null.
        dest?.writeParcelable(this.creator, 0)
        dest?.writeTypedList(this.purViewList)
        dest?.writeString(this.premiseContent)
    }

    override fun toString(): String {
        return "CircleModel(serverId=$serverId, name=$name, peopleNumber=$peopleNumber, topicNumber=$topicNumber, circleCode=$circleCode, avatar=$avatar, description=$description, circleType=$circleType, manageFlag=$manageFlag, circleCategory=$circleCategory, circleBgUrl=$circleBgUrl, circlePermission=$circlePermission, chatId=$chatId, status=$status, address=$address, tel=$tel, contact=$contact, map=$map, imgList=$imgList, webUrl=$webUrl, creator=$creator, purViewList=$purViewList, premiseContent=$premiseContent)"
    }
    companion object {
        /**
         * Android looks up CREATOR as a static field, which JvmField exposes on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CircleModel> = object : Parcelable.Creator<CircleModel> {
            override fun createFromParcel(source: Parcel): CircleModel = CircleModel(source)
            override fun newArray(size: Int): Array<CircleModel?> = arrayOfNulls(size)
        }
    }
}

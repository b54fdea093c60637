/*
 * Holds one discussion topic as decoded by Gson from server JSON and derives boolean display state
 * from the integer flag fields. It binds that state to Android views and applies local praise and
 * reply changes before the server data is reloaded. It travels between components as a Parcelable.
 * lineCount and isExpanded are declared outside the constructor, so they are not parcelled, are
 * reset on unparcelling, and take no part in equality.
 */
package com.torravel.health.airhealth.circle

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.di.CommonUtils
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.other.util.DensityUtil
import com.torravel.health.other.widget.textview.XRTextView
import com.torravel.health.user.model.User
import com.dravanex.health.R
import java.util.Date

/**
 * Every constructor parameter has a default, so Gson and callers can build an instance with any
 * subset of fields present.
 */
data class TopicModel(
        @SerializedName("topic_id") var serverId: Long = 0L,
        @SerializedName("content") var content: String = "",
        @SerializedName("content_complete_flag") val contentCompleteFlag: Int = 0,
        @SerializedName("like_count") var praiseCount: Int = 0,
        @SerializedName("collect_count") var collectCount: Int = 0,
        @SerializedName("essence") var essenceFlag: Int = 0,
        @SerializedName("top") var topFlag: Int = 0,
        @SerializedName("hot") var hotFlag: Int = 0,
        @SerializedName("topic_type") var topicType: Int = 0,
        @SerializedName("review_count") var replyCount: Int = 0,
        @SerializedName("like_flag") var praiseFlag: Int = 0,
        @SerializedName("collect_flag") var collectFlag: Int = 0,
        @SerializedName("measurement_id") var measuredDataId: Long = 0L,
        @SerializedName("club_id") var circleId: Long = 0L,
        @SerializedName("club_name") var circleName: String = "",
        @SerializedName("user_info") val author: TopicUserModel? = null,
        @SerializedName("img_flag") var imgFlag: Int = 0,
        @SerializedName("updated_at") val updateTimeString: String = "",
        @SerializedName("img_list") var imageModelList: MutableList<ImageData> = mutableListOf(),
        @SerializedName("like_list") val praiseUserList: MutableList<TopicUserModel> = mutableListOf(),
        @SerializedName("review_list") val replys: MutableList<TopicReplyModel> = mutableListOf(),
        @SerializedName("topic_relation_info") var linkInfo: TopicLinkInfo? = null
) : Parcelable {

    // 行数
    var lineCount = 0

    // [主题文本]是否展开
    var isExpanded = false

    // [主题文本] 0行
    val hasNoLines: Boolean
        get() = lineCount == 0

    // [主题文本] 多余5行
    val isLongText: Boolean
        get() = lineCount > 5

    // 是否热门
    val isHot: Boolean
        get() = hotFlag != 0

    // 更新时间
    val updateTime: Date
        get() = CommonUtils.parseDate(updateTimeString)

    /**
     * 更新时间提示
     */
    val updateTimeTip: String
        get() {
            // The date is parsed again from updateTimeString on every access, so this tip is
            // computed fresh each time it is read.
            val date = updateTime
            return DateUtils.convertShortTip(date)
        }

    // 是否精华
    val isEssence: Boolean
        get() = essenceFlag != 0

    // 是否置顶
    val isTop: Boolean
        get() = topFlag != 0

    // 是否有图
    val hasImages: Boolean
        get() = imageModelList.isNotEmpty()


    /**
     * 有图时图片地址列表
     */
    val imageUrls: List<String>
        get() = imageModelList.map {
            // A missing enlarged URL becomes an empty string rather than being dropped, so indexes
            // stay aligned with imageModelList and imageTexts.
            it.enlargeUrl ?: ""
        }

    /**
     * 有图时缩略图图片地址列表
     */
    val imageTexts: List<String>
        get() = imageModelList.map {
            it.thumbUrl
        }

    // 是否可交互
    val isInteractable: Boolean
        get() {
            // A topic is only non-interactable when an author is present with roleType 0. For
            // example, roleType 0 gives false, roleType 3 or 1 gives true, and a null author gives
            // true.
            return if (isAuthorStaff) {
                true
            } else {
                author?.let { user ->
                    user.roleType != 0
                } ?: true
            }
        }

    // 作者是否员工账号
    val isAuthorStaff: Boolean
        get() {
            // With no author, the topic is never treated as posted by staff.
            return author?.let { it.roleType == 3 } ?: false
        }

    // 作者图标
    val authorIconRes: Int
        get() {
            // A result of 0 means "no badge"; showAuthorIcon relies on this to hide the view.
            return author?.let { user ->
                user.badgeResId
            } ?: 0
        }

    // 是否点赞
    val isPraised: Boolean get() = praiseFlag != 0

    // 是否收藏
    val isCollected: Boolean get() = collectFlag != 0

    /**
     * 显示头像
     */
    fun showAvatar(iv: ImageView) {
        // With no author the ImageView is left unchanged, so a recycled view keeps whatever image
        // it had before.
        author?.loadAvatar(iv)
    }


    /**
     * 显示点赞状态
     */
    fun showPraiseState(tv: TextView) {
        // Only a praiseFlag of exactly 1 selects the praised drawable; every other value shows the
        // unpraised icon.
        DensityUtil.setDrawable(
            tv,
            if (praiseFlag == 1) {
                R.drawable.airhealth_praised
            } else {
                R.drawable.airhealth_praise
            }
        )
        tv.text = praiseCount.toString()
    }

    /**
     * 显示作者标识
     */
    fun showAuthorIcon(iv: ImageView) {
        val res = authorIconRes
        // Hiding with GONE removes the badge from layout so it takes no space.
        if (res == 0) {
            iv.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
            iv.setImageResource(res)
        }
    }

    /**
     * 点赞
     */
    fun addPraise(user: User) {
        // The flag check means repeated calls count only once. For example, count 4 with flag 0
        // becomes count 5 with flag 1 and one user appended; a second call changes nothing.
        if (praiseFlag == 0) {
            praiseFlag = 1
            praiseCount++
            val praiseUser = TopicUserModel()
            praiseUser.userId = user.userId
            praiseUser.name = user.accountName
            praiseUser.avatar = user.avatar
            praiseUser.roleType = 0
            this.praiseUserList.add(praiseUser)
        }
    }

    /**
     * 添加回复
     */
    fun addReply(reply: TopicReplyModel) {
        // The reply is inserted at index 0, so the newest reply appears first, and the counter is
        // kept in step with the list.
        replyCount++
        this.replys.add(0, reply)
    }

    /**
     * 是否同一个主题
     */
    override fun equals(other: Any?): Boolean {
        // Identity depends only on serverId, replacing the data-class comparison of all fields;
        // two copies with different counts but the same id are equal.
        return if (other == null) {
            false
        } else {
            other is TopicModel && serverId == other.serverId
        }
    }

    // This hash matches equals so that sets and maps treat copies of the same topic as a single
    // entry.
    override fun hashCode(): Int {
        return serverId.hashCode()
    }

    /**
     * 为XRTextView添加要显示的内容
     */
    fun showContent(tv: XRTextView) {
        // Clearing first stops a reused view from appending this content to the previous topic's
        // text; relayout must follow the add.
        tv.clearContent()
        tv.addText(content)
        tv.relayout()
    }

    // Reads all 22 constructor values in exactly the order writeToParcel writes them, with the
    // three lists rebuilt through each element type's CREATOR.
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readString(),
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.readInt(),
            source.readString(),
            source.createTypedArrayList(ImageData.CREATOR),
            source.createTypedArrayList(TopicUserModel.CREATOR),
            source.createTypedArrayList(TopicReplyModel.CREATOR),
            source.readParcelable<TopicLinkInfo>(TopicLinkInfo::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // The write order must match the Parcel constructor field for field; a null dest writes
        // nothing.
        dest?.writeLong(serverId)
        dest?.writeString(content)
        dest?.writeInt(contentCompleteFlag)
        dest?.writeInt(praiseCount)
        dest?.writeInt(collectCount)
        dest?.writeInt(essenceFlag)
        dest?.writeInt(topFlag)
        dest?.writeInt(hotFlag)
        dest?.writeInt(topicType)
        dest?.writeInt(replyCount)
        dest?.writeInt(praiseFlag)
        dest?.writeInt(collectFlag)
        dest?.writeLong(measuredDataId)
        dest?.writeLong(circleId)
        dest?.writeString(circleName)
        // A null author or linkInfo is written as a null marker and read back as null.
        dest?.writeParcelable(author, 0)
        dest?.writeInt(imgFlag)
        dest?.writeString(updateTimeString)
        dest?.writeTypedList(imageModelList)
        dest?.writeTypedList(praiseUserList)
        dest?.writeTypedList(replys)
        dest?.writeParcelable(linkInfo, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicModel> = object : Parcelable.Creator<TopicModel> {
            // Unparcelling delegates to the Parcel constructor, so it yields a new instance with
            // lineCount 0 and isExpanded false.
            override fun createFromParcel(source: Parcel): TopicModel = TopicModel(source)
            override fun newArray(size: Int): Array<TopicModel?> = arrayOfNulls(size)
        }
    }

}

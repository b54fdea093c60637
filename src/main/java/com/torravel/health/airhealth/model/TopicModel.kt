/*
 * Holds one discussion topic that Gson fills from server JSON. The model also travels between
 * Android components through Parcel and binds parts of itself onto views. The server's integer
 * flags are read as booleans through getters, and togglePraise and addReply change counts and
 * lists locally. The fields declared outside the constructor track how many lines the content
 * measured and whether it is expanded; they are not written to the parcel, so they reset to their
 * defaults after unparceling.
 */
package com.torravel.health.airhealth.model

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.torravel.health.R
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.extension.getToDate
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.textview.XRTextView
import com.torravel.health.user.model.UserModel
import java.util.Date

data class TopicModel(
        @SerializedName("topic_id")
        var serverId: Long = 0,
        @SerializedName("content")
        var content: String = "",
        @SerializedName("content_complete_flag")
        var contentCompleteFlag: Int = 0,
        @SerializedName("like_count")
        var praiseCount: Int = 0,
        @SerializedName("collect_count")
        var collectCount: Int = 0,
        @SerializedName("essence")
        var essenceFlag: Int = 0,
        @SerializedName("top")
        var topFlag: Int = 0,
        @SerializedName("hot")
        var hotFlag: Int = 0,
        @SerializedName("topic_type")
        var topicType: Int = 0,
        @SerializedName("review_count")
        var replyCount: Int = 0,
        @SerializedName("like_flag")
        var praiseFlag: Int = 0,
        @SerializedName("collect_flag")
        var collectFlag: Int = 0,
        @SerializedName("measurement_id")
        var measuredDataId: Long = 0,

        @SerializedName("club_id")
        var circleId: Long = 0,
        @SerializedName("club_name")
        var circleName: String = "",

        @SerializedName("user_info")
        var author: TopicUserModel? = null,
        @SerializedName("img_flag")
        var imgFlag: Int = 0,
        @SerializedName("updated_at")
        var updateTimeString: String = "",
        @SerializedName("img_list")
        var imageModelList: List<ImageData> = mutableListOf(),
        @SerializedName("like_list")
        var praiseUserList: MutableList<TopicUserModel> = mutableListOf(),
        @SerializedName("review_list")
        var replys: MutableList<TopicReplyModel> = mutableListOf(),
        @SerializedName("topic_relation_info")
        var linkInfo: TopicLinkInfo? = null
) : Parcelable {
    // Reads the fields in exactly the order writeToParcel writes them, so any added, removed or
    // reordered field must change both places. The !! on the strings and lists throws if the
    // parcel held null at that position.
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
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
            source.readString()!!,
            source.readParcelable<TopicUserModel>(TopicUserModel::class.java.classLoader),
            source.readInt(),
            source.readString()!!,
            source.createTypedArrayList(ImageData.CREATOR)!!,
            source.createTypedArrayList(TopicUserModel.CREATOR)!!,
            source.createTypedArrayList(TopicReplyModel.CREATOR)!!,
            source.readParcelable<TopicLinkInfo>(TopicLinkInfo::class.java.classLoader)
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicModel> = object : Parcelable.Creator<TopicModel> {
            // Delegates to the Parcel constructor, so the read order lives only there.
            override fun createFromParcel(source: Parcel): TopicModel = TopicModel(source)
            override fun newArray(size: Int): Array<TopicModel?> = arrayOfNulls(size)
        }

        const val TOPIC_CONTENT_MAX_LINE_LIMIT = 3//展开的时候的最多显示内容行
        const val TOPIC_CONTENT_MAX_LINE_SHOW = 5//大于这个行数就需要显示全文或无
    }

    // Two topics with the same serverId are equal even if their content or counts differ, so list
    // lookups and removals match by id alone. hashCode uses the same id to stay consistent with
    // this.
    override fun equals(other: Any?): Boolean {
        return other != null && other is TopicModel && serverId == other.serverId
    }

    override fun hashCode(): Int {
        return serverId.hashCode()
    }

    /*不需记录*/
    var contentLineCount = 0
    // A count of 0 means the content has not been measured yet, so a measured result of 0 lines
    // also reads as unmeasured.
    val needMeasureLineCount: Boolean // True表示未测量
        get() = contentLineCount == 0
    // With the limit of 5, a contentLineCount of 6 gives true and a count of 5 gives false.
    val needShowFullContent: Boolean// True表示需要展示 全文文字
        get() = contentLineCount > TOPIC_CONTENT_MAX_LINE_SHOW
    // Not parceled, so an unparceled copy always starts collapsed.
    var showFullContent = false//True表示展示内容全部，否则显示固定行数

    val isHot: Boolean
        get() = hotFlag != 0
    // The date is parsed again on every read. A null parse result throws here, and getTimeShortTip
    // relies on this getter.
    val updateTime: Date
        get() = updateTimeString.getToDate()!!
    val isEssence: Boolean
        get() = essenceFlag != 0
    val isTop: Boolean
        get() = topFlag != 0

    //热门话题或者精华话题
    fun isNotCommonTopic(): Boolean {
        return isHot || isEssence
    }

    fun getTimeShortTip(): String {
        return DateUtils.convertShortTip(updateTime)
    }

    fun haveMeasuredData(): Boolean {
        return measuredDataId != 0L
    }

    fun authorIsSuperAdmin(): Boolean {
        // A manageFlag value of 3 counts as super admin, and a null author gives false.
        return author?.manageFlag == 3
    }

    /*用户是否是热衷团长或者热心区长，需要显示小红圈*/
    fun needShowRedFlag(): Boolean {
        // A null author returns false here, because a missing manageFlag is treated as 0.
        return authorIsSuperAdmin() || (author?.manageFlag ?: 0) != 0
    }

    // 0 means there is no logo to show, including when author is null.
    fun getAuthorIdLogo(): Int {
        //如果有权限标记，显示标记图标
        return author?.authorIdLogo ?: 0
    }

    // Hides the view when there is no logo resource and shows it otherwise, so a recycled view
    // never keeps a stale icon.
    fun setAuthorIdIv(iv: ImageView) {
        val res = getAuthorIdLogo()
        if (res == 0) {
            iv.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
            iv.setImageResource(res)
        }
    }

    fun isPraise(): Boolean {
        return praiseFlag != 0
    }

    fun setPraise(tv: TextView) {
        // Only a praiseFlag of exactly 1 picks the praised icon; the text is then always set to
        // the current praiseCount.
        val draw = if (praiseFlag == 1) R.drawable.airhealth_praised else R.drawable.airhealth_praise
        UIUtils.setTextViewDrawableStart(tv, draw)
        tv.text = praiseCount.toString()
    }

    fun isCollect(): Boolean {
        return collectFlag != 0
    }

    val hasImage: Boolean
        get() = imageModelList.isNotEmpty()

    fun showAvatar(iv: ImageView) {
        author?.showAvatar(iv)
    }

    fun getImageList(): List<String> {
        // A missing enlarged URL becomes an empty string, so the result keeps the same size and
        // order as getThumbImageList.
        return imageModelList.map { it.enlarge ?: "" }
    }

    fun getThumbImageList(): List<String> {
        return imageModelList.map { it.thumb }
    }

    // Only adds a praise and never removes one, so nothing changes when praiseFlag is already set.
    // For example, flag 0 with count 4 becomes flag 1 with count 5, and praiseUserList grows by
    // one entry built from the user with roleType 0.
    fun togglePraise(user: UserModel) {
        if (praiseFlag == 0) {//点赞
            praiseFlag = 1
            praiseCount += 1//增加数量1
            val praiseUser = TopicUserModel().apply {
                userId = user.serverId
                name = user.accountName
                avatar = user.avatar
                roleType = 0
            }
            praiseUserList.add(praiseUser)
        }
    }

    // The newest reply is inserted at index 0. replyCount is incremented on its own, so it tracks
    // the server total rather than the list size.
    fun addReply(reply: TopicReplyModel) {
        replyCount += 1
        replys.add(0, reply)
    }

    override fun describeContents() = 0

    // Writes in the order the Parcel constructor reads. author and linkInfo may be null and are
    // written through writeParcelable so the reader gets them back as null.
    override fun writeToParcel(dest: Parcel, flags: Int) {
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
        dest?.writeParcelable(author, 0)
        dest?.writeInt(imgFlag)
        dest?.writeString(updateTimeString)
        dest?.writeTypedList(imageModelList)
        dest?.writeTypedList(praiseUserList)
        dest?.writeTypedList(replys)
        dest?.writeParcelable(linkInfo, 0)
    }

    ///  设置话题内容
    fun setContentForMainHotTopic(tv: XRTextView) {
        // Clearing first keeps a reused view from accumulating text from an earlier topic, and
        // doMeasure runs only after the new content is appended.
        tv.clear()
        //热门话题内容
        tv.appendText(this.content)
        tv.doMeasure()
    }
}

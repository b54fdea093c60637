/*
 * Describes which topic list to load and what the viewer may do there: the interface type, an
 * optional club and its id, a search keyword or tag, a user filter, reply, publish and delete
 * rights, and display flags. needShowCircle and isBbs derive behaviour from topicClass, and
 * createClubTopmicPloy presets a club home list. As a Parcelable, the Parcel constructor reads all
 * thirteen fields in the order writeToParcel writes them, with booleans stored as 1 or 0. A new
 * field must be added to both at the same position.
 */
package com.torravel.health.airhealth.model

import android.os.Parcel
import android.os.Parcelable
import com.torravel.health.domain.other.string.StringUtils

//<editor-fold desc="TopicPloy类型说明">
private const val TOPIC_FILTER_TYPE_CIRCLE_HOME = "club_home"
/**
 * These are the topicClass values that needShowCircle and isBbs compare against. The club home
 * factory passes the same "club_home" string as a literal.
 */
private const val TOPIC_FILTER_TYPE_BBS = "bbs"
//</editor-fold>

data class TopicPloy(
        var topicClass: String = "",//课题接口类型
        val circle: CircleModel? = null,//俱乐部信息
        /**
         * 俱乐部id，默认为0
         */
        val circleId: Long = 0,
        val tag: String? = null,
        var keyWord: String? = null,//搜索关键词
        val userId: Long = 0,//某用户发送的课题
        val canReply: Boolean = true,//能否回复贴子
        val canPublish: Boolean = false,//能否发帖
        val canDelete: Boolean = false,//能否删除贴子
        var showCircle: Boolean = true,//是否显示俱乐部
        val manageFlag: Boolean = false,//俱乐部管理者身份
        var showTitleBar: Boolean = true,
        var showMyTopic: Boolean = true
) : Parcelable {

    /**
     * Only topicClass is set here; every other property keeps its default.
     */
    constructor(topicClass: String) : this() {
        this.topicClass = topicClass
    }

    /**
     * This is true only for a club home list that has a CircleModel and has an empty keyWord and
     * an empty tag. For example, topicClass "club_home" with circle set and keyWord and tag empty
     * gives true, while any non-empty keyWord gives false.
     */
    val needShowCircle: Boolean
        get() = (TOPIC_FILTER_TYPE_CIRCLE_HOME == topicClass//列表页
                && (StringUtils.isEmpty(keyWord))//不是搜索贴子
                && (StringUtils.isEmpty(tag))//不是搜索贴子
                && (circle != null))//列表页面本身就有俱乐部

    fun isBbs(): Boolean {
        return TOPIC_FILTER_TYPE_BBS == topicClass
    }

    /**
     * readParcelable uses CircleModel's class loader, so a null circle written by writeParcelable
     * reads back as null. Each boolean comes back true only when the stored int is 1.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable<CircleModel>(CircleModel::class.java.classLoader),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            1 == parcel.readInt(),
            1 == parcel.readInt(),
            1 == parcel.readInt(),
            1 == parcel.readInt(),
            1 == parcel.readInt(),
            1 == parcel.readInt(),
            1 == parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(topicClass)
        parcel?.writeParcelable(circle, 0)
        parcel?.writeLong(circleId)
        parcel?.writeString(tag)
        parcel?.writeString(keyWord)
        parcel?.writeLong(userId)
        parcel?.writeInt(if (canReply) 1 else 0)
        parcel?.writeInt(if (canPublish) 1 else 0)
        parcel?.writeInt(if (canDelete) 1 else 0)
        parcel?.writeInt(if (showCircle) 1 else 0)
        parcel?.writeInt(if (manageFlag) 1 else 0)
        parcel?.writeInt(if (showTitleBar) 1 else 0)
        parcel?.writeInt(if (showMyTopic) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The topics of a circle's home: anyone may publish there, and a manager of the circle may delete.
         */
        fun createClubTopmicPloy(circle: CircleModel, isManager: Boolean): TopicPloy =
                TopicPloy("club_home", circle, circle.serverId, canPublish = true, canDelete = isManager,
                        showCircle = false, manageFlag = isManager)

        @JvmField
        val CREATOR: Parcelable.Creator<TopicPloy> = object : Parcelable.Creator<TopicPloy> {
            // This delegates to the Parcel constructor, so the read order is kept in one place.
            override fun createFromParcel(source: Parcel): TopicPloy {
                return TopicPloy(source)
            }

            override fun newArray(size: Int): Array<TopicPloy?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Wraps the server's message-notice endpoints in a singleton. Each public function passes its
 * arguments to one Retrofit method of the nested UserStoreApi and hands the returned Observable to
 * prepare() or prepareForStatus() from QNApi. Endpoint paths are compile-time constants so the
 * Retrofit annotations can use them. Separately, putNoticeToDataBase writes Notice rows through a
 * NoticeDao taken from DbHelper's dao session and skips notices whose messageId is already stored.
 */
package com.torravel.health.user.view.store

import com.google.gson.JsonObject
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.system.Notice
import com.torravel.health.domain.system.dao.NoticeDao
import com.torravel.health.user.presentation.impl.NewMsgData
import com.torravel.health.user.presentation.impl.NoticeListResult
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.result.UserPermission

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import rx.Observable

object MessageStore : QNApi<MessageStore.UserStoreApi>() {

    /**
     * Overrides QNApi's service factory; Retrofit's create builds an implementation of
     * UserStoreApi from the annotations declared in the interface below.
     */
    override val createService: () -> UserStoreApi = {
        retrofit.create(UserStoreApi::class.java)
    }

    /**
     * Taken from DbHelper.daoSession on first access only, so the dao session is not touched until
     * a notice is stored; later accesses reuse the same instance.
     */
    val noticeDao: NoticeDao by lazy {
        DbHelper.daoSession.getNoticeDao()
    }


    const val URL_GET_MESSAGE_LIST = "message_notices/list.json"

    const val URL_CHECK_NEW_MESSAGE = "message_notices/check_new_message.json"

    //消息详情
    const val URL_LOOK_NOTICE_DETAIL = "message_notices/detail.json"

    const val URL_DELETE_MESSAGE = "message_notices/multiple_delete.json"

    const val URL_SET_ALL_HAVE_READ = "message_notices/set_have_read.json"

    //用户添加圈子处理
    const val URL_CHECK_USER_ADD_CIRCLE = "healths/club_check.json"

    //处理用户加入家庭申请
    const val URL_REQUEST_CHECK = "healths/user_request_check.json"

    const val URL_USER_CHECK_ADD_CIRCLE = "healths/user_check.json"

    //用户添加朋友处理,暂无此接口
    const val URL_CHECK_ADD_FRIEND_MEASSAGE = ""


    const val MESSAGE_TYPE_CLUB_TOPICS = "club_topics"

    const val MESSAGE_TYPE_USERS = "users"
    const val MESSAGE_TYPE_OTHERS = "others"


    /**
     * checkUserAddCircle sends its requestType as request_type and its requestFlag as
     * request_flag, and both take 0 or 1 as these pairs define.
     */
    const val REQUEST_EXIT = 0
    const val REQUEST_ADD = 1

    const val REQUEST_FLAG_REFUSE = 0
    const val REQUEST_FLAG_AGREE = 1

    const val SP_LAST_MESSAGE_ID = "sp_last_message_id"

    /**
     * member_category_id is left to the interface default, so Kotlin fills in 0 for it.
     */
    fun checkUserAddCircle(messageId: Long, requestType: Int, requestFlag: Int, userId: Long): Observable<ApiResult.Status> {
        return service.checkeUserAddCircle(messageId, requestType, requestFlag, userId).prepareForStatus()
    }

    /**
     * Arguments are positional and must follow userRequestCheck's parameter order: lookInfoFlag
     * goes to my_info, lookMeasureData to my_measuring, showMdTopic to my_topic, a fixed 0 to
     * my_notice and autoPublishMd to my_attention. operate_type is "upgrade_family_request" only
     * when upgradeFamilyFlag is true and an empty string otherwise.
     */
    fun userRequestCheck(msgId: Long, requestFlag: Int, upgradeFamilyFlag: Boolean, userDetailResult: UserDetailResult): Observable<ApiResult.Status> {
        return service.userRequestCheck(msgId, requestFlag, userDetailResult.userId, userDetailResult.userPermission.lookInfoFlag,
                userDetailResult.userPermission.lookMeasureData, userDetailResult.userPermission.showMdTopic, 0, userDetailResult.userPermission.autoPublishMd, if (upgradeFamilyFlag) {
            "upgrade_family_request"
        } else {
            ""
        }, userDetailResult.userPermission.measureFlag, userDetailResult.userRemark, userDetailResult.groupId).prepareForStatus()
    }

    /**
     * Mapping differs from userRequestCheck: my_topic, my_notice and my_attention are all fixed to
     * 0, autoPublishMd goes to topic_measuring and showMdTopic to measurement_show_flag. Changing
     * the order of the literal zeros changes which form field they fill.
     */
    fun userRequestCheckForCircle(msgId: Long, requestFlag: Int, userId: Long, roleType: Int, userPermission: UserPermission): Observable<ApiResult.Status> {
        return service.userCheckAddCircle(msgId,
                requestFlag, userId, roleType, userPermission.lookInfoFlag,
                userPermission.lookMeasureData, 0, 0, 0, userPermission.autoPublishMd,
                userPermission.showMdTopic).prepareForStatus()
    }

    //MODIFY:查看帖子的详情
    fun lookNoticeDetailForTopic(messageId: Long): Observable<TopicModel> {
        // All three detail lookups call the same endpoint with the same id and differ only in the
        // declared result type. The caller must pick the one that matches the kind of notice.
        return service.lookNoticeDetailForTopic(messageId).prepare()
    }

    //MODIFY:查看用户的详情
    fun lookNoticeDetailForUser(messageId: Long): Observable<UserDetailResult> {
        return service.lookNoticeDetailForUser(messageId).prepare()
    }

    //MODIFY:查看圈子的详情
    fun lookNoticeDetailForCircle(messageId: Long): Observable<CircleModel> {
        return service.lookNoticeDetailForCircle(messageId).prepare()
    }

    //MODIFY:删除消息
    fun deleteMsg(ids: String): Observable<ApiResult.Status> {
        // ids travels as one string field, so any list of ids must already be joined by the
        // caller.
        return service.deleteMsg(ids).prepareForStatus()
    }

    //MODIFY:查看消息列表
    fun getMessageList(hostName: String, lastId: Long): Observable<NoticeListResult> {
        // A lastId of 0 becomes null, and Retrofit leaves out a @Query whose value is null, so the
        // first page is requested without last_id. Any other value, for example 57, is sent as
        // last_id=57.
        return service.getMessageList(hostName, if (lastId == 0L) null else lastId).prepare()
    }

    //MODIFY:轮询消息
    fun checkNewMessage(lastId: Long): Observable<NewMsgData> {
        // Unlike getMessageList, a lastId of 0 is sent as-is rather than being left out.
        return service.checkNewMessage(lastId).prepare()
    }

    //MODIFY:消息设为已读
    fun setAllMsgRead(ids: String?): Observable<JsonObject> {
        // A null ids is allowed here; Retrofit skips a @Field whose value is null, so the form
        // then carries no ids field.
        return service.setAllMsgRead(ids).prepare()
    }

    //公告存入本地数据库
    fun putNoticeToDataBase(notice: Notice) {
        // Counts the stored rows with this messageId and returns if there is at least one. A
        // second call with the same messageId therefore inserts nothing, and a notice with a new
        // messageId falls through to the insert.
        noticeDao.queryBuilder().where(NoticeDao.Properties.MessageId.eq(notice.messageId)).buildCount().count().let {
            if (it > 0) return
        }

        noticeDao.insert(notice)
    }




    interface UserStoreApi {

        @POST(URL_CHECK_USER_ADD_CIRCLE)
        @FormUrlEncoded
        fun checkeUserAddCircle(
                @Field("id") messageId: Long,
                @Field("request_type") requestType: Int,
                @Field("request_flag") requestFlag: Int,
                @Field("user_id") userId: Long,
                @Field("member_category_id") memberCategory: Int? = 0
        ): Observable<ApiResult<Any>>

        /**
         * operate_type has a default of an empty string, but userRequestCheck above always passes
         * it explicitly.
         */
        @POST(URL_REQUEST_CHECK)
        @FormUrlEncoded
        fun userRequestCheck(
                @Field("id") messageId: Long,
                @Field("request_flag") requestFlag: Int,
                @Field("user_id") userId: Long,
                @Field("my_info") infoFlag: Int,
                @Field("my_measuring") measureDataFlag: Int,
                @Field("my_topic") topicFlag: Int,
                @Field("my_notice") noticeFlag: Int,
                @Field("my_attention") attentionFlag: Int,
                @Field("operate_type") operateType: String? = "",
                @Field("measure_flag") measureFlag: Int,
                @Field("remark") remark: String,
                @Field("user_group_id") groupId: Long
        ): Observable<ApiResult<Any>>

        @POST(URL_USER_CHECK_ADD_CIRCLE)
        @FormUrlEncoded
        fun userCheckAddCircle(
                @Field("id") messageId: Long,
                @Field("request_flag") requestFlag: Int,
                @Field("user_id") userId: Long,
                @Field("role_type") roleType: Int,
                @Field("my_info") myInfoFlag: Int,
                @Field("my_measuring") myMeasureDataFlag: Int,
                @Field("my_topic") myTopicFlag: Int,
                @Field("my_notice") myNoticeFlag: Int,
                @Field("my_attention") myAttentionFlag: Int,
                @Field("topic_measuring") topicMeasureIng: Int,
                @Field("measurement_show_flag") measurementShowFlag: Int
        ): Observable<ApiResult<Any>>

        /**
         * The query is id=messageId; the path is the same URL_LOOK_NOTICE_DETAIL for all three
         * declarations.
         */
        @GET(URL_LOOK_NOTICE_DETAIL)
        fun lookNoticeDetailForTopic(@Query("id") messageId: Long): Observable<ApiResult<TopicModel>>

        @GET(URL_LOOK_NOTICE_DETAIL)
        fun lookNoticeDetailForUser(@Query("id") messageId: Long): Observable<ApiResult<UserDetailResult>>

        @GET(URL_LOOK_NOTICE_DETAIL)
        fun lookNoticeDetailForCircle(@Query("id") messageId: Long): Observable<ApiResult<CircleModel>>

        /**
         * Uses PUT with a form-encoded body rather than POST, so the ids field is in the request
         * body.
         */
        @PUT(URL_DELETE_MESSAGE)
        @FormUrlEncoded
        fun deleteMsg(@Field("ids") ids: String): Observable<ApiResult<Any>>

        /**
         * last_id is nullable so that getMessageList can drop it from the query string.
         */
        @GET(URL_GET_MESSAGE_LIST)
        fun getMessageList(
                @Query("host_name") type: String,
                @Query("last_id") lastId: Long?
        ): Observable<ApiResult<NoticeListResult>>

        @GET(URL_CHECK_NEW_MESSAGE)
        fun checkNewMessage(@Query("last_id") lastId: Long): Observable<ApiResult<NewMsgData>>

        @POST(URL_SET_ALL_HAVE_READ)
        @FormUrlEncoded
        fun setAllMsgRead(@Field("ids") ids: String?): Observable<ApiResult<JsonObject>>

    }
}

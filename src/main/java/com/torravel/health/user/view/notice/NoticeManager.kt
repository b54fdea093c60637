/*
 * Wraps the server's message-notice and health-check endpoints as Rx observables and keeps a local
 * copy of notices in the database. Each public method calls one method of the Retrofit interface
 * NoticeApi and passes the observable to extractStatus or extractData from ApiClient. Callers
 * therefore get either an ApiResult.Body status or the unwrapped payload. The service comes from
 * serviceFactory, built from NoticeManager's retrofit2, while noticeDao is opened lazily from
 * DbHelper's session on first use. Being an object, all callers share one service and one DAO.
 */
package com.torravel.health.user.view.notice

import com.google.gson.JsonObject
import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.base.ApiClient
import com.torravel.health.base.ApiResult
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

object NoticeManager : ApiClient<NoticeManager.NoticeApi>() {
    /**
     * Returns a provider rather than a service, so the Retrofit proxy is built only when the
     * returned function is invoked.
     */
    override fun serviceFactory(): () -> NoticeApi {
        return NoticeApiProvider
    }

    /**
     * Posts a club check to club_check.json, with whoid sent as user_id. member_category_id goes
     * out as the interface's default of 0.
     */
    fun checkClub(id: Long, requestType: Int, requestFlag: Int, whoid: Long):
            Observable<ApiResult.Body> {
        return extractStatus(service.checkeUserAddCircle(id, requestType, requestFlag, whoid))
    }


    /**
     * Builds the user_request_check form from the user's detail. Permission flags fill my_info,
     * my_measuring and my_topic, and autoPublishMd fills my_attention. my_notice is fixed at 0,
     * and remark and user_group_id come from the detail itself. With canUpdate true, operate_type
     * is upgrade_family_request; otherwise it is sent as an empty string.
     */
    fun checkUserRequest(id: Long, requestFlag: Int, canUpdate: Boolean, userDetailResult: UserDetailResult): Observable<ApiResult.Body> {
        val permission = userDetailResult.userPermission

        return extractStatus(service.checkUserRequest(id, requestFlag, userDetailResult.userId,
                userPermission = permission.lookInfoFlag,
                lookMeasureData = permission.lookMeasureData,
                myTopic = permission.showMdTopic,
                myNotice = 0,
                myAttention = permission.autoPublishMd,
                operateType = if (canUpdate) "upgrade_family_request" else "",
                measureFlag = permission.measureFlag,
                remark = userDetailResult.userRemark, userGroupId = userDetailResult.groupId
        ))
    }

    /**
     * Arguments are passed by position: whoid becomes user_id and local becomes role_type.
     * lookInfoFlag and lookMeasureData fill my_info and my_measuring, and my_topic, my_notice and
     * my_attention are all sent as 0.
     */
    fun checkUser(id: Long, requestFlag: Int, whoid: Long, local: Int, userPermission: UserPermission):
            Observable<ApiResult.Body> {
        return extractStatus(service.checkUser(id, requestFlag, whoid, local,
                userPermission.lookInfoFlag, userPermission.lookMeasureData, 0, 0, 0,
                userPermission.autoPublishMd, userPermission.showMdTopic))
    }


    /**
     * getNoticeDetail, getUserDetail and getNoticeInfo all call the same detail.json endpoint.
     * They differ only in the type the payload is parsed into, so the caller has to choose the one
     * that matches the notice.
     */
    fun getNoticeDetail(id: Long): Observable<TopicModel> {
        return extractData(service.getNoticeDetail(id))
    }

    fun getUserDetail(id: Long): Observable<UserDetailResult> {
        return extractData(service.getUserDetail(id))
    }

    fun getNoticeInfo(id: Long): Observable<CircleModel> {
        return extractData(service.getNoticeInfo(id))
    }


    fun deleteNotices(ids: String): Observable<ApiResult.Body> {
        return extractStatus(service.deleteNotices(ids))
    }

    /**
     * Retrofit leaves out a null query value, so lastId 0 requests the list without last_id, while
     * lastId 57 sends last_id=57.
     */
    fun listNotices(hostName: String, lastId: Long): Observable<NoticeListResult> {
        // A last id of 0 means no paging offset is sent
        return extractData(service.listNotices(hostName, if (lastId == 0L) null else lastId))
    }


    fun getNewMessages(lastId: Long): Observable<NewMsgData> {
        return extractData(service.checkNewMessage(lastId))
    }

    /**
     * ids may be null, and Retrofit omits a null form field, so the request is then posted without
     * ids.
     */
    fun markRead(ids: String?): Observable<JsonObject> {
        return extractData(service.markRead(ids))
    }

    /**
     * Reading noticeDao here opens it on first use, so DbHelper's session must be available before
     * the first save. The duplicate check counts rows with the same messageId, and any count of 1
     * or more skips the insert.
     */
    fun saveNotice(notice: Notice) {
        // Only stores the notice when none with the same server id exists yet
        if (noticeDao.queryBuilder().where(NoticeDao.Properties.MessageId.eq(notice.messageId)).buildCount().count() <= 0)
            noticeDao.insert(notice)
    }

    /**
     * Created once, on first access, through the lazy delegate, whose default mode synchronizes
     * the initializer. It is then shared by every caller of the object.
     */
    val noticeDao: NoticeDao by lazy(NoticeDaoProvider)

    private object NoticeDaoProvider : () -> NoticeDao {
        override fun invoke(): NoticeDao {
            return DbHelper.daoSession.noticeDao
        }
    }

    /**
     * Reads NoticeManager.retrofit2 when invoked, so that instance must be set up before the
     * service is first created.
     */
    private object NoticeApiProvider : () -> NoticeApi {
        override fun invoke(): NoticeApi {
            return NoticeManager.retrofit2.create(NoticeApi::class.java)
        }
    }

    interface NoticeApi {
        @GET("message_notices/list.json")
        fun listNotices(@Query("host_name") hostName: String, @Query("last_id") lastId: Long?): Observable<ApiResult<NoticeListResult>>

        @GET("message_notices/check_new_message.json")
        fun checkNewMessage(@Query("last_id") lastId: Long): Observable<ApiResult<NewMsgData>>

        @GET("message_notices/detail.json")
        fun getUserDetail(@Query("id") id: Long): Observable<ApiResult<UserDetailResult>>


        @GET("message_notices/detail.json")
        fun getNoticeDetail(@Query("id") id: Long): Observable<ApiResult<TopicModel>>

        @GET("message_notices/detail.json")
        fun getNoticeInfo(@Query("id") id: Long): Observable<ApiResult<CircleModel>>

        /**
         * Form-encoded PUT that passes the ids string through exactly as given.
         */
        @FormUrlEncoded
        @PUT("message_notices/multiple_delete.json")
        fun deleteNotices(@Field("ids") ids: String): Observable<ApiResult<*>>

        @FormUrlEncoded
        @POST("message_notices/set_have_read.json")
        fun markRead(@Field("ids") ids: String?): Observable<ApiResult<JsonObject>>

        @FormUrlEncoded
        @POST("healths/club_check.json")
        fun checkeUserAddCircle(@Field("id") id: Long,
                                @Field("request_type") type: Int,
                                @Field("request_flag") requestFlag: Int,
                                @Field("user_id") userId: Long,
                                @Field("member_category_id") memberFlag: Int? = 0): Observable<ApiResult<*>>


        /**
         * checkUser passes every value by position, so reordering these parameters would shift
         * values into other form fields.
         */
        @FormUrlEncoded
        @POST("healths/user_check.json")
        fun checkUser(@Field("id") id: Long,
                      @Field("request_flag") requestFlag: Int,
                      @Field("user_id") userId: Long,
                      @Field("role_type") roleType: Int,
                      @Field("my_info") myInfo: Int,
                      @Field("my_measuring") myMeasuring: Int,
                      @Field("my_topic") myTopic: Int,
                      @Field("my_notice") myNotice: Int,
                      @Field("my_attention") myAttention: Int,
                      @Field("topic_measuring") topicMea: Int,
                      @Field("measurement_show_flag") measureFlag: Int)
                : Observable<ApiResult<*>>


        /**
         * Unlike checkUser, this form carries operate_type, remark and user_group_id. It also
         * names its flag measure_flag rather than measurement_show_flag.
         */
        @FormUrlEncoded
        @POST("healths/user_request_check.json")
        fun checkUserRequest(@Field("id") id: Long, @Field("request_flag") requestFlag: Int,
                             @Field("user_id") userId: Long, @Field("my_info") userPermission: Int,
                             @Field("my_measuring") lookMeasureData: Int,
                             @Field("my_topic") myTopic: Int,
                             @Field("my_notice") myNotice: Int,
                             @Field("my_attention") myAttention: Int,
                             @Field("operate_type") operateType: String,
                             @Field("measure_flag") measureFlag: Int,
                             @Field("remark") remark: String, @Field("user_group_id") userGroupId: Long): Observable<ApiResult<*>>
    }
}

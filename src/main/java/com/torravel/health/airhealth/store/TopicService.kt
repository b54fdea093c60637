package com.torravel.health.airhealth.store

import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.result.DiscoveryRecommendResult
import com.torravel.health.base.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Paths are relative to the Retrofit base URL. Retrofit leaves out a nullable query or form
 * parameter passed as null, so those arguments act as optional filters or fields rather than being
 * sent empty.
 */
interface TopicService {
    /**
     * 话题列表
     * @param topicClass 话题类型
     * @param circleId 哔哔圈id
     * @param keyword 关键词
     * @param tag 哔哔圈标签
     * @param lastUpdateTime 最后一次更新时间
     */
    @GET("topics/list.json")
    fun topicList(@Query("topic_class") topicClass: String,
                  @Query("club_id") circleId: Long?,
                  @Query("view_id") viewId: Long?,
                  @Query("keyword") keyword: String?,
                  @Query("club_tag") tag: String?,
                  @Query("last_update_time") lastUpdateTime: String?
    ): Observable<ApiResult<TopicListResult>>

    /**
     * 发现页推荐信息
     * @param tag 哔哔圈标签
     * @param lastUpdateTime 最后一次更新时间
     */
    @GET("topics/main.json")
    fun discoverRecommend(@Query("club_tag") tag: String?,
                          @Query("last_update_time") lastUpdateTime: String?
    ): Observable<ApiResult<DiscoveryRecommendResult>>

    /**
     * 发现页哔哔圈
     * @param page 页
     * @param flag 哔哔圈筛选标志
     */
    @GET("clubs/main.json")
    fun discoveryCircle(@Query("page") page: Int,
                        @Query("club_filter_flag") flag: Int
    ): Observable<ApiResult<DiscoveryCircleResult>>

    /**
     * Declared inside the interface because only the like list endpoint returns it.
     */
    data class PraiseUserListResult(
            @SerializedName("like_list")
            val list: List<TopicUserModel>
    )

    /**
     * 获取话题点赞列表
     * @param topicId 话题id
     * @param lastLike 上一页最后一个点赞id
     */
    @GET("topics/like_list.json")
    fun praiseUserList(@Query("topic_id") topicId: Long,
                       @Query("like_id") lastLike: Long
    ): Observable<ApiResult<PraiseUserListResult>>

    /**
     * 话题详情
     * @param topicId 话题id
     * @param showDetail 显示哔哔圈详情
     * @param page 页
     */
    @GET("topics/detail.json")
    fun topicDetail(@Query("topic_id") topicId: Long,
                    @Query("detail_show_flag") showDetail: Int,
                    @Query("page") page: Int
    ): Observable<ApiResult<TopicModel>>

    /**
     * 话题点赞
     * @param topicId 话题id
     * @param requestFlag 赞或取消
     */
    @POST("healths/topic_like.json")
    @FormUrlEncoded
    fun doTopicPraise(@Field("topic_id") topicId: Long,
                      @Field("request_flag") requestFlag: Int
    ): Observable<ApiResult<Any>>

    /**
     * 举报话题
     * @param topicId 话题id
     */
    @POST("topics/report.json")
    @FormUrlEncoded
    fun doReport(@Field("topic_id") topicId: Long
    ): Observable<ApiResult<Any>>

    /**
     * 话题收藏
     * @param topicId 话题id
     * @param requestFlag 收藏或取消
     */
    @POST("healths/topic_collect.json")
    @FormUrlEncoded
    fun doTopicCollect(@Field("topic_id") topicId: Long,
                       @Field("request_flag") requestFlag: Int
    ): Observable<ApiResult<Any>>

    /**
     * 回复
     * @param topicId 话题id
     * @param content 内容
     * @param userId 发送人id
     * @param img 回复内容图片信息
     * @param groupId 关联评论id
     * @param toReplyId 关联回复id
     * @param toReplyUserId topic_to
     */
    @POST("healths/re_topic_save.json")
    @FormUrlEncoded
    fun doReply(@Field("topic_id") topicId: Long,
                @Field("content") content: String,
                @Field("user_id") userId: Long,
                @Field("img_list") img: String?,
                @Field("re_id") groupId: Long?,
                @Field("re_id_second") toReplyId: Long?,
                @Field("topic_to") toReplyUserId: Long?
                ): Observable<ApiResult<TopicReplyModel>>

    /**
     * 删除回复
     * @param topicId 话题id
     * @param replyId 回复id
     */
    @POST("topic_res/del.json")
    @FormUrlEncoded
    fun doDeleteReply(@Field("topic_id") topicId: Long,
                      @Field("re_id") replyId: Long
    ): Observable<ApiResult<Any>>

    /**
     * 删除话题
     * @param topicId 话题id
     */
    @POST("healths/topic_del.json")
    @FormUrlEncoded
    fun doDeleteTopic(@Field("topic_id") topicId: Long
    ): Observable<ApiResult<Any>>

    /**
     * 话题管理
     * @param topicId 话题id
     * @param topFlag 置顶
     * @param hotFlag 热门
     * @param essenceFlag 精华
     * @param recommendFlag 推荐
     */
    @POST("topics/topic_manage.json")
    @FormUrlEncoded
    fun manageTopic(@Field("topic_id") topicId: Long,
                    @Field("top_flag") topFlag: Int?,
                    @Field("hot_flag") hotFlag: Int?,
                    @Field("essence_flag") essenceFlag: Int?,
                    @Field("recommend_flag") recommendFlag: Int?
    ): Observable<ApiResult<Any>>

    /**
     * Publishes a topic. Only the account name is always sent; each nullable field is dropped from
     * the form body when null, and the saved topic comes back in the result.
     */
    @POST("healths/topic_save.json")
    @FormUrlEncoded
    fun publishTopic(@Field("club_id") circleId: Long?,
                     @Field("account_name") accountName: String,
                     @Field("content") content: String?,
                     @Field("img_list") imgList: String?,
                     @Field("user_list") remindUserList: String?,
                     @Field("associate_id") dataId: Long?,
                     @Field("topic_type") topicType: Int?
    ): Observable<ApiResult<TopicModel>>
}

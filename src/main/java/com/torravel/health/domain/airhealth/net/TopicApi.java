/*
 * Declares the topic side of the health service: endpoint URLs built on Api.baseUrl, cache key
 * prefixes with a CACHE_TIME value, two getters that return a JsonObject directly, and calls that
 * deliver each request's result as a JsonObject through an Observable.
 */
package com.torravel.health.domain.airhealth.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface TopicApi {
    /**
     * Same name and value as CircleApi.URL_TOPIC_LIST. A class implementing both interfaces must
     * qualify it, since a bare URL_TOPIC_LIST reference there is ambiguous and will not compile.
     */
    final String URL_TOPIC_LIST = Api.baseUrl + "healths/topic_list.json";
    final String URL_CIRCLE_MAIN_DATA = Api.baseUrl + "healths/club_expert_index.json";

    final String URL_PUBLISH_TOPIC = Api.baseUrl + "healths/topic_save.json";

    final String URL_remind_member_list = Api.baseUrl + "healths/user_remind_list.json";

    //点赞
    public static final String URL_DO_PRAISE = Api.baseUrl + "healths/topic_like.json";
    //收藏
    public static final String URL_DO_COLLECT = Api.baseUrl + "healths/topic_collect.json";
    //回复
    public static final String URL_DO_REPLY = Api.baseUrl + "healths/re_topic_save.json";
    //删除话题
    public final static String URL_DO_DELETE_TOPIC = Api.baseUrl + "healths/topic_del.json";
    //获取话题详情
    public final static String URL_GET_TOPIC_DETAIL = Api.baseUrl + "healths/topic_detail.json";
    //获取热门标签
    public final static String URL_HOT_TAG_LIST = Api.baseUrl + "healths/club_hot_tag.json";

    /**
     * The three prefixes differ and none starts another, so keys built from different prefixes
     * cannot collide; for example, topic_list_5 and topic_tag_5 stay distinct.
     */
    public static final String KEY_TOPIC_LIST_PREFIX = "topic_list_";
    public static final String KEY_TOPIC_TAG_LIST_PREFIX = "topic_tag_";
    public static final String KEY_CIRCLE_MAIN_PREFIX = "circle_main_";

    public static final int CACHE_TIME = 3600;

    /**
     * These two return a JsonObject directly rather than an Observable, so the caller waits until
     * the value is available.
     */
    public abstract JsonObject getCacheCircleMainData(long userId);
    public abstract JsonObject getCacheTopicList(AjaxParams params);

    /**
     * needCache and syncCache are plain flags; the implementing class decides what they change.
     */
    Observable<JsonObject> getTopicList(AjaxParams params, boolean needCache);

    Observable<JsonObject> getCircleMainData(long clubInfoId, String keyword, boolean syncCache);

    // 发表话题
    public abstract Observable<JsonObject> publishTopic(AjaxParams params);

    // 话题提醒用户列表
    public abstract Observable<JsonObject> getRemindMemberList(long userId,long headId);

    // 点赞
    public abstract Observable<JsonObject> doPraise(long userId, boolean isPraiseOrCancel);

    // 收藏
    public abstract Observable<JsonObject> doCollect(long userId, boolean isCollectOrCancel);

    // 回复
    public abstract Observable<JsonObject> doReply(AjaxParams params);

    // 根据类型获取话题和公告
    public abstract Observable<JsonObject> getTopicWithNotice(int type, String keyword,long headId);

    // 删除话题
    public abstract Observable<JsonObject> doDelete(long topicId);

    //获取话题详情数据
    public Observable<JsonObject> getTopicDetailData(long topicId, int pagination);

    //获取话题回复列表
    public Observable<JsonObject> getTopicReplyData(long topicId, int pagination);

    //获取热门标签
    public Observable<JsonObject> getHotTagList(long pagination,int count);
}

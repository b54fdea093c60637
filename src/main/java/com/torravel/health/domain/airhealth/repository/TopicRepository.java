/*
 * Declares topic operations at the repository level. Most methods emit parsed Topic, TopicReply,
 * CircleMemberGroup or String values rather than the raw JsonObject results that TopicApiImpl
 * returns. transform turns a JsonArray into Topics, and the two cache readers return data
 * synchronously.
 */
package com.torravel.health.domain.airhealth.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.CircleMemberGroup;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicReply;
import com.torravel.health.domain.base.http.AjaxParams;

import java.util.List;

import rx.Observable;

public interface TopicRepository {
    List<Topic> getCacheTopicList(AjaxParams params);

    Observable<JsonObject> getMainTopic(long clubId);
    /**
     * Overload that adds lastUpdateTime and emits a parsed list of topics instead of a JsonObject.
     */
    Observable<List<Topic>> getMainTopic(long clubId, String lastUpdateTime);

    JsonObject getCacheCircleMainData(long clubId);

    List<Topic> transform(JsonArray jsonArray);

    Observable<List<Topic>> getTopicList(AjaxParams params, final boolean needCache);

    Observable doPraise(final long topicId, boolean isPraise);

    Observable doCollect(final long topicId, final boolean isCollect);

    Observable<JsonObject> doDelete(long topicId);

    /**
     * Takes the reply object together with the request parameters.
     */
    Observable<JsonObject> doReply(TopicReply topicReply, AjaxParams paramAjaxParams);

    Observable<Topic> getTopicDetailData(long topicId, int page);

    Observable<List<TopicReply>> getTopicReplyData(long topicId, int page);

    Observable<Topic> publishTopic(AjaxParams params);

    Observable<Topic> getTopicWithNotice(int noticeType, String noticeId, long topicId);

    Observable<List<CircleMemberGroup>> getRemindMemberList(long clubId, long userId);

    Observable<List<String>> getHotTagList(long clubId, int page);

}

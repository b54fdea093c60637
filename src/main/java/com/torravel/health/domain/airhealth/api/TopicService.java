/*
 * Declares a user's remind list for a club and a club's paged hot-tag list, each as an Observable
 * emitting one JsonObject, plus topic endpoint URLs built from ApiConfig.BASE_URL and a path under
 * healths/.
 */
package com.torravel.health.domain.airhealth.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import rx.Observable;

public interface TopicService {

    /***
     * 用户提醒列表
     *
     * @param clubId
     */
    Observable<JsonObject> getUserRemindList(long clubId, long userId);


    /****
     * 俱乐部热门话题列表
     *
     * @param clubId
     * @param page
     */
    Observable<JsonObject> getClubHotTags(long clubId, int page);

    /**
     * Holds the same string as AirHealthService.topicListUrl; a class implementing both interfaces
     * would have to qualify this name to use it.
     */
    String topicListUrl = ApiConfig.BASE_URL + "healths/topic_list.json";
    String clubExpertIndexUrl = ApiConfig.BASE_URL + "healths/club_expert_index.json";
    String topicSaveUrl = ApiConfig.BASE_URL + "healths/topic_save.json";
    String userRemindListUrl = ApiConfig.BASE_URL + "healths/user_remind_list.json";
    String topicLikeUrl = ApiConfig.BASE_URL + "healths/topic_like.json";
    String topicCollectUrl = ApiConfig.BASE_URL + "healths/topic_collect.json";
    String replyTopicSaveUrl = ApiConfig.BASE_URL + "healths/re_topic_save.json";
    String topicDelUrl = ApiConfig.BASE_URL + "healths/topic_del.json";
    String topicDetailUrl = ApiConfig.BASE_URL + "healths/topic_detail.json";

    /**
     * 获取俱乐部热门话题列表
     */
    String clubHotTagUrl = ApiConfig.BASE_URL + "healths/club_hot_tag.json";
}

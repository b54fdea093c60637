/*
 * Implements the topic network calls on top of an ApiConnection. Each Observable-returning method
 * builds its request parameters inside Observable.create, makes a get or post when subscribed, and
 * emits the single JsonObject followed by onCompleted. The topic list and circle main data calls
 * can also store the response in the ACache taken from the connection. The getCache methods read
 * those entries back through the same key builders, so writes and reads must agree on the key.
 * Nothing runs until subscription, and each subscription issues a fresh request.
 */
package com.torravel.health.domain.airhealth.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.net.TopicApi;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.cache.ACache;

import rx.Observable;
import rx.Subscriber;

public class TopicApiImpl implements TopicApi {

    ApiConnection apiConnection;
    /**
     * Cache obtained from the connection in the constructor; the cache writes in getTopicList and
     * getCircleMainData and both getCache readers use this one instance.
     */
    ACache aCache;

    public TopicApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
        aCache = apiConnection.getaCache();
    }

    /**
     * The key is computed only when needCache is true; otherwise it stays null and the cache write
     * below is skipped. The response is emitted whether or not it was cached.
     */
    @Override
    public Observable<JsonObject> getTopicList(final AjaxParams params, final boolean needCache) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String cacheKey = null;
                if (needCache) {
                    cacheKey = getTopicListKey(params);
                }

                // Runs on whichever thread subscribes; if it throws, neither the cache write nor
                // onNext happens.
                JsonObject jsonObject = apiConnection.get(TopicApi.URL_TOPIC_LIST, params);
                if (needCache) {
                    // cached for one hour (seconds)
                    aCache.put(cacheKey, jsonObject, 3600);
                }
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sends view_id and request_flag club, plus last_update_time only when it is non-null. The
     * cache key depends on userClubId alone, so userClubId 42 always writes circle_main_42, and a
     * response fetched with a lastUpdateTime replaces one fetched without.
     */
    @Override
    public Observable<JsonObject> getCircleMainData(final long userClubId, final String lastUpdateTime, final boolean needCache) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("view_id", userClubId);
                params.put("request_flag", "club");
                if (lastUpdateTime != null) {
                    params.put("last_update_time", lastUpdateTime);
                }

                JsonObject jsonObject = apiConnection.get(TopicApi.URL_CIRCLE_MAIN_DATA, params);
                // A failure while writing the cache is caught and printed, so the fetched data is
                // still emitted to the subscriber.
                try {
                    if (needCache) {
                        aCache.put(getCircleMainDataKey(userClubId), jsonObject, 3600);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Synchronous cache read with no network call; it finds the entry only if params yield the
     * same getParamString output as in the earlier getTopicList call.
     */
    @Override
    public JsonObject getCacheTopicList(final AjaxParams params) {
        return aCache.getAsJSONObject(getTopicListKey(params));
    }

    @Override
    public JsonObject getCacheCircleMainData(final long userClubId) {
        return aCache.getAsJSONObject(getCircleMainDataKey(userClubId));
    }

    /**
     * The key is the prefix plus the full parameter string, so any difference in parameters gives
     * a separate cache entry.
     */
    String getTopicListKey(AjaxParams params) {
        return "topic_list_" + params.getParamString();
    }

    /**
     * One entry per club id; for example 7 gives circle_main_7.
     */
    String getCircleMainDataKey(long userClubId) {
        return "circle_main_" + userClubId;
    }

    /**
     * Posts the caller-built params unchanged and emits the server response without caching.
     */
    @Override
    public Observable<JsonObject> publishTopic(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject jsonObject = apiConnection.post(TopicApi.URL_PUBLISH_TOPIC, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getRemindMemberList(final long clubId, final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", clubId);
                params.put("user_id", userId);
                JsonObject jsonObject = apiConnection.get(URL_remind_member_list, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> doPraise(final long topicId, final boolean isPraise) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_id", topicId);
                // The boolean is sent as 1 for true and 0 for false, so doPraise(5, false) posts
                // topic_id 5 with request_flag 0.
                params.put("request_flag", isPraise?1:0);
                JsonObject jsonObject = apiConnection.post(URL_DO_PRAISE, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> doCollect(final long topicId, final boolean isCollect) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_id", topicId);
                // Uses the same 1 and 0 encoding of the flag as doPraise, posted to the collect
                // URL.
                params.put("request_flag", isCollect?1:0);
                JsonObject jsonObject = apiConnection.post(URL_DO_COLLECT, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> doDelete(final long topicId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_id", topicId);
                JsonObject jsonObject = apiConnection.post(URL_DO_DELETE_TOPIC, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> doReply(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject jsonObject = apiConnection.post(URL_DO_REPLY, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getTopicDetailData(final long topicId, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_id", topicId);
                params.put("page", page);
                JsonObject jsonObject = apiConnection.get(URL_GET_TOPIC_DETAIL, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getTopicReplyData(final long topicId, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_id", topicId);
                params.put("page", page);
                JsonObject jsonObject = apiConnection.get(URL_GET_TOPIC_DETAIL, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getTopicWithNotice(final int noticeType, final String uuid, final long topicId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_id", topicId);
                params.put("msg_uuid", uuid);
                params.put("notice_type", noticeType);
                // Always asks for the first page; the message uuid and notice type are sent with
                // the topic id to the topic detail URL.
                params.put("page", 1);
                JsonObject jsonObject = apiConnection.get(URL_GET_TOPIC_DETAIL, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getHotTagList(final long clubId, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", clubId);
                params.put("page", page);
                JsonObject jsonObject = apiConnection.get(URL_HOT_TAG_LIST, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }
}

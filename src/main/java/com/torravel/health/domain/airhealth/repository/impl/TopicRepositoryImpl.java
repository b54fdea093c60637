/*
 * Provides topic data by combining TopicApi with DAO-backed local tables from DbHelper.daoSession.
 * List responses are mapped from named arrays, such as topic_list, into model objects. Praise,
 * collect and reply calls also patch the locally stored Topic after the server call, so cached
 * counts follow user actions. Cache reads are synchronous and can return null, while network reads
 * are observables.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.CircleMemberGroup;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicReply;
import com.torravel.health.domain.airhealth.dao.TopicDao;
import com.torravel.health.domain.airhealth.dao.TopicReplyDao;
import com.torravel.health.domain.airhealth.mapper.CircleMemberGroupJsonMapper;
import com.torravel.health.domain.airhealth.mapper.TopicJsonMapper;
import com.torravel.health.domain.airhealth.mapper.TopicReplyJsonMapper;
import com.torravel.health.domain.airhealth.net.TopicApi;
import com.torravel.health.domain.airhealth.net.impl.TopicApiImpl;
import com.torravel.health.domain.airhealth.repository.TopicRepository;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.system.dao.NoticeDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class TopicRepositoryImpl implements TopicRepository {
    /**
     * These initializers dereference DbHelper.daoSession, so the session has to exist before a
     * repository instance is created.
     */
    TopicDao topicDao = DbHelper.daoSession.getTopicDao();
    NoticeDao noticeDao = DbHelper.daoSession.getNoticeDao();
    TopicReplyDao topicReplyDao = DbHelper.daoSession.getTopicReplyDao();
    TopicApi topicApi = new TopicApiImpl(ApiConnection.getInstance());
    TopicJsonMapper topicJsonMapper = new TopicJsonMapper();
    TopicReplyJsonMapper topicReplyJsonMapper = new TopicReplyJsonMapper();
    CircleMemberGroupJsonMapper circleMemberGroupJsonMapper = new CircleMemberGroupJsonMapper();

    @Override
    public List<Topic> transform(JsonArray jsonArray) {
        return topicJsonMapper.transform(jsonArray);
    }

    @Override
    public Observable<JsonObject> getMainTopic(long circleId) {
        // This overload passes a null URL and true and returns the raw JsonObject. The overload
        // below passes a URL and false and maps topic_list to topics.
        return topicApi.getCircleMainData(circleId, null, true);
    }

    @Override
    public Observable<List<Topic>> getMainTopic(long circleId, String requestUrl) {
        return topicApi.getCircleMainData(circleId, requestUrl, false).map(new Func1<JsonObject, List<Topic>>() {
            @Override
            public List<Topic> call(JsonObject jsonObject) {
                // getAsJsonArray yields null for a missing key, so the mapper receives null here
                // instead of an exception being raised. That differs from the
                // get(...).getAsJsonArray() form used in other methods.
                return transform(jsonObject.getAsJsonArray("topic_list"));
            }
        });
    }

    @Override
    public Observable<List<Topic>> getTopicList(AjaxParams ajaxParams, boolean isInit) {
        return topicApi.getTopicList(ajaxParams, isInit).map(new Func1<JsonObject, List<Topic>>() {
            @Override
            public List<Topic> call(JsonObject jsonObject) {
                return transform(jsonObject.getAsJsonArray("topic_list"));
            }
        });
    }

    @Override
    public List<Topic> getCacheTopicList(AjaxParams params) {
        JsonObject jsonObject = topicApi.getCacheTopicList(params);
        // No cached entry yields null, not an empty list, so callers can tell "no cache" apart
        // from an empty topic list.
        if (jsonObject == null) return null;
        return transform(jsonObject.getAsJsonArray("topic_list"));
    }

    @Override
    public JsonObject getCacheCircleMainData(long clubId) {
        return topicApi.getCacheCircleMainData(clubId);
    }

    @Override
    public Observable<Topic> publishTopic(AjaxParams ajaxParams) {
        return topicApi.publishTopic(ajaxParams).map(new Func1<JsonObject, Topic>() {
            @Override
            public Topic call(JsonObject jsonObject) {
                return topicJsonMapper.transform(jsonObject);
            }
        });
    }

    @Override
    public Observable<List<CircleMemberGroup>> getRemindMemberList(long clubId, long myUserId) {
        return topicApi.getRemindMemberList(clubId, myUserId).map(new Func1<JsonObject, List<CircleMemberGroup>>() {
            @Override
            public List<CircleMemberGroup> call(JsonObject jsonObject) {
                JsonArray jsonArray = jsonObject.get("group_names").getAsJsonArray();
                return circleMemberGroupJsonMapper.transform(jsonArray);
            }
        });
    }

    @Override
    public Observable doPraise(final long topicId, final boolean isPraise) {
        // doOnCompleted means the local update runs only after the API sequence finishes without
        // error, however many items it emitted.
        return topicApi.doPraise(topicId, isPraise).doOnCompleted(new Action0() {
            @Override
            public void call() {
                Topic topic = topicDao.load(topicId);
                // Topics that are not stored locally are skipped; only the server state changes.
                if (topic == null) return;
                topic.setIsPraise(isPraise);
                // Example: praiseCount 5 becomes 6 when isPraise is true and 4 when it is false.
                // The adjustment does not look at the stored isPraise value first.
                if(isPraise){
                    topic.setPraiseCount(topic.getPraiseCount()+1);
                }else{
                    topic.setPraiseCount(topic.getPraiseCount()-1);
                }
                topicDao.update(topic);
            }
        });
    }

    @Override
    public Observable doCollect(final long topicId, final boolean isCollect) {
        return topicApi.doCollect(topicId, isCollect).doOnCompleted(new Action0() {
            @Override
            public void call() {
                Topic topic = topicDao.load(topicId);
                if (topic == null) return;
                topic.setIsCollect(isCollect);
                // Mirrors doPraise: collectCount 3 becomes 4 on collect and 2 on uncollect, and
                // the update is written only after successful completion.
                if(isCollect){
                    topic.setCollectCount(topic.getCollectCount()+1);
                }else{
                    topic.setCollectCount(topic.getCollectCount()-1);
                }
                topicDao.update(topic);
            }
        });
    }

    @Override
    public Observable<JsonObject> doDelete(long topicId) {
        return topicApi.doDelete(topicId);
    }

    @Override
    public Observable<JsonObject> doReply(final TopicReply topicReply, AjaxParams params) {
        // On each response, the parent topic gets a fresh update time and a reply count raised by
        // one. The reply is then saved with the server-assigned id.
        return topicApi.doReply(params).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                Topic topic = topicDao.load(topicReply.getTopicId());
                // Returning here also skips inserting the reply, so when the topic is not cached
                // locally, no TopicReply row is written either.
                if (topic == null) return;
                topic.setUpdateTime(DateUtils.getCurrentTime());
                topic.setReplyCount(topic.getReplyCount()+1);
                topicDao.update(topic);

                // The caller's TopicReply object is modified in place with the response's id
                // before insert. A response without id throws, after the topic update has already
                // been saved.
                topicReply.setServerId(jsonObject.get("id").getAsLong());
                topicReplyDao.insert(topicReply);
            }
        });
    }

    @Override
    public Observable<Topic> getTopicDetailData(long topicId, int size) {
        return topicApi.getTopicDetailData(topicId, size).map(new Func1<JsonObject, Topic>() {
            @Override
            public Topic call(JsonObject jsonObject) {
                return topicJsonMapper.transform(jsonObject);
            }
        });
    }

    @Override
    public Observable<List<TopicReply>> getTopicReplyData(long topicId, int req) {
        return topicApi.getTopicReplyData(topicId, req).map(new Func1<JsonObject, List<TopicReply>>() {
            @Override
            public List<TopicReply> call(JsonObject jsonObject) {
                // Replies are read from review_list; a missing key ends the observable with an
                // error.
                JsonArray jsonArray = jsonObject.get("review_list").getAsJsonArray();
                return topicReplyJsonMapper.transform(jsonArray);
            }
        });
    }

    @Override
    public Observable<Topic> getTopicWithNotice(int noticeId, String body_type, long _id) {
        return topicApi.getTopicWithNotice(noticeId, body_type, _id).map(new Func1<JsonObject, Topic>() {
            @Override
            public Topic call(JsonObject jsonObject) {
                return topicJsonMapper.transform(jsonObject);
            }
        });
    }

    @Override
    public Observable<List<String>> getHotTagList(long clubId, int size) {
        return topicApi.getHotTagList(clubId, size).map(new Func1<JsonObject, List<String>>() {
            @Override
            public List<String> call(JsonObject jsonObject) {
                List<String> list = new ArrayList<>();
                // A missing hot_tag_list gives an empty list instead of an error. Each element
                // must be a JSON primitive, because getAsString throws on objects or arrays.
                JsonArray jsonArray = jsonObject.getAsJsonArray("hot_tag_list");
                if (jsonArray == null) return list;
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(jsonArray.get(i).getAsString());
                }
                return list;
            }
        });
    }
}

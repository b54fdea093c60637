/*
 * Combines a local CircleDataStore with CircleApi and several JSON mappers. Local reads and writes
 * of circles go straight to the store. Network calls return observables, and many of them are
 * mapped by pulling one named array out of the response and transforming it. Some calls write
 * results back to the store through doOnNext actions. Those writes happen only as the returned
 * observable emits, so a caller that never subscribes leaves the store unchanged.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.airhealth.CircleCompareUserData;
import com.torravel.health.domain.airhealth.CircleMemberGroup;
import com.torravel.health.domain.airhealth.SelfCircleMember;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.datastore.CircleDataStore;
import com.torravel.health.domain.airhealth.mapper.CircleCompareJsonMapper;
import com.torravel.health.domain.airhealth.mapper.CircleJsonMapper;
import com.torravel.health.domain.airhealth.mapper.CircleMemberGroupJsonMapper;
import com.torravel.health.domain.airhealth.mapper.SelfCircleMemberJsonMapper;
import com.torravel.health.domain.airhealth.mapper.TopicJsonMapper;
import com.torravel.health.domain.airhealth.net.CircleApi;
import com.torravel.health.domain.airhealth.net.impl.CircleApiImpl;
import com.torravel.health.domain.airhealth.repository.CircleRepository;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.user.User;
import com.torravel.health.domain.user.mapper.UserJsonMapper;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 圈子的repository
 */
public class CircleRepositoryImpl implements CircleRepository {
    /**
     * Local store for my circles and communities. It is written by putAll, updateCircle and both
     * save actions, and read by the get methods.
     */
    CircleDataStore dbCircleDataStore;
    CircleApi circleApi;
    CircleJsonMapper circleJsonMapper = new CircleJsonMapper();
    TopicJsonMapper topicJsonMapper = new TopicJsonMapper();
    UserJsonMapper userJsonMapper = new UserJsonMapper();
    CircleCompareJsonMapper circleCompareJsonMapper = new CircleCompareJsonMapper();
    SelfCircleMemberJsonMapper selfCircleMemberJsonMapper = new SelfCircleMemberJsonMapper();
    CircleMemberGroupJsonMapper circleMemberGroupJsonMapper = new CircleMemberGroupJsonMapper();

    public CircleRepositoryImpl() {
        // 当repo产生的时候，初始化一个circlecache
        dbCircleDataStore = new CircleDataStore();
        circleApi = new CircleApiImpl(ApiConnection.getInstance());
    }

    @Override
    public void putAll(JsonArray jsonArray) {
        // The whole array is mapped before anything is stored, so a mapping exception leaves the
        // store untouched.
        List<Circle> circles = circleJsonMapper.transform(jsonArray);
        dbCircleDataStore.putAllMyCircle(circles);
    }

    @Override
    public List<Circle> getMyCircle() {
        return dbCircleDataStore.getAllMyCircle();
    }

    @Override
    public List<Circle> getAloneCircles() {
        return dbCircleDataStore.getAloneCircles();
    }

    @Override
    public Circle getCircle(JsonObject newClub) {
        // Only converts the JSON; the returned circle is not stored. Pass it to updateCircle to
        // persist it.
        return circleJsonMapper.transform(newClub);
    }

    @Override
    public void updateCircle(Circle circle) {
        dbCircleDataStore.put(circle);
    }

    @Override
    public Circle get(long circleId) {
        // Lookups by id and by name read the local store only; there is no network fallback when
        // nothing is found.
        return dbCircleDataStore.get(circleId);
    }

    @Override
    public Circle get(String circleName) {
        return dbCircleDataStore.get(circleName);
    }

    @Override
    public Observable<JsonObject> getAirhealthMain(boolean usingCache) {
        // With usingCache, the API's cached variant is returned and nothing is written back.
        // Without it, fresh data is fetched, and saveCircleAction rewrites both stored lists on
        // every emission.
        if (usingCache) {
            return circleApi.getAirhealthMainDataWithCache();
        } else {
            return circleApi.getAirhealthMainData().doOnNext(saveCircleAction);
        }
    }

    @Override
    public Observable createCircle(AjaxParams param) {
        // saveCreateCircleAction maps the whole response object as one circle, so the reply itself
        // is read as circle JSON, not a wrapper.
        return circleApi.createCircle(param).doOnNext(saveCreateCircleAction);
    }

    @Override
    public Observable<JsonObject> editCircle(AjaxParams params) {
        // Edits go through the same write-back as creation, so the edited circle reaches the store
        // via the same put call.
        return circleApi.editCircle(params).doOnNext(saveCreateCircleAction);
    }

    @Override
    public Observable<List<User>> shakeStart(long circleId) {
        return circleApi.shakeStart(circleId).map(new Func1<JsonObject, List<User>>() {
            @Override
            public List<User> call(JsonObject jsonObject) {
                //user_list
                JsonArray userJson = jsonObject.get("user_list").getAsJsonArray();
                return userJsonMapper.transform(userJson);
            }
        });
    }

    @Override
    public Observable shakeTouch(long circleId, long userId) {
        return circleApi.shakeTouch(circleId, userId);
    }

    @Override
    public Observable<JsonObject> shake(long circleId, long userId) {
        return circleApi.shake(circleId, userId);
    }

    @Override
    public Observable<List<Topic>> getFirstDataFromServer(String params, String requestUrl) {
        return circleApi.getFirstDataFromServer(params, requestUrl).map(new Func1<JsonObject, List<Topic>>() {
            @Override
            public List<Topic> call(JsonObject jsonObject) {
                // The first page of topics is the topic_list array, mapped by the same
                // TopicJsonMapper used for getTopicNormalPage.
                JsonArray jsonArray = jsonObject.get("topic_list").getAsJsonArray();
                return topicJsonMapper.transform(jsonArray);
            }
        });
    }

    @Override
    public Observable<JsonObject> getAttentionList(long circleId) {
        return circleApi.getAttentionList(circleId);
    }

    @Override
    public Observable<JsonObject> lookPermission(long circleId, String password) {
        return circleApi.lookPermission(circleId, password);
    }

    @Override
    public Observable<JsonObject> getAddCircleCondition(long circleId) {
        return circleApi.getAddCircleCondition(circleId);
    }

    @Override
    public Observable deleteCircle(long id) {
        // The API observable is returned as is, with no write to dbCircleDataStore.
        return circleApi.deleteCircle(id);
    }

    @Override
    public Observable<List<Circle>> getCircleList(String clubCategoryId, int page, String name) {
        return circleApi.getCircleList(clubCategoryId, page, name).map(new Func1<JsonObject, List<Circle>>() {
            @Override
            public List<Circle> call(JsonObject jsonObject) {
                // Search and category results arrive under club_list. Both the clubCategoryId and
                // name filters are passed through to the API untouched.
                JsonArray jsonArray = jsonObject.get("club_list").getAsJsonArray();
                return circleJsonMapper.transform(jsonArray);
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleDetail(long id) {
        return circleApi.getCircleDetail(id);
    }

    @Override
    public Observable<JsonObject> getScanCircleDetail(String circleId) {
        return circleApi.getScanCircleDetail(circleId);
    }

    @Override
    public Observable getCircleJoinOrExit(int type, long id) {
        return circleApi.getCircleJoinOrExit(type, id);
    }

    @Override
    public Observable saveCirclePermission(AjaxParams ajaxParams) {
        return circleApi.saveCirclePermission(ajaxParams);
    }

    @Override
    public Observable getCircleJoin(AjaxParams ajaxParams) {
        return circleApi.getCircleJoin(ajaxParams);
    }



    @Override
    public Observable<JsonObject> selfCircleDeleteMember(long circleId, long memberId, long userId) {
        return circleApi.selfCircleDeleteMember(circleId, memberId, userId);
    }

    @Override
    public Observable<JsonObject> memberAcceptOrRefuseCircleInvitation(AjaxParams param) {
        return circleApi.memberAcceptOrRefuseCircleInvitation(param);
    }

    @Override
    public Observable<List<Topic>> getTopicNormalPage(String clubId, String userId, String pageType) {
        return circleApi.getTopicNormalPage(clubId, userId, pageType).map(new Func1<JsonObject, List<Topic>>() {
            @Override
            public List<Topic> call(JsonObject jsonObject) {
                // Same topic_list extraction as getFirstDataFromServer; a missing key ends the
                // observable with an error.
                JsonArray topicArr = jsonObject.get("topic_list").getAsJsonArray();
                return topicJsonMapper.transform(topicArr);
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleCompareData(long clubId, String requestParams, long userId, int type) {
        return circleApi.getCircleCompareData(clubId, requestParams, userId, type);
    }

    @Override
    public List<CircleCompareUserData> transformJsonToCircleCompare(JsonObject jsonObject) {
        // This runs synchronously on an already-fetched response, for example one emitted by
        // getCircleCompareData. A missing top_list throws here, in the caller's thread.
        JsonArray array = jsonObject.get("top_list").getAsJsonArray();
        return circleCompareJsonMapper.transform(array);
    }

    @Override
    public Observable<List<SelfCircleMember>> getSelfMemberData(long circleId) {
        return circleApi.getSelfCircleMemberData(circleId).map(new Func1<JsonObject, List<SelfCircleMember>>() {
            @Override
            public List<SelfCircleMember> call(JsonObject jsonObject) {
                // Members are read from club_user_list and converted one mapper call per response.
                JsonArray member = jsonObject.get("club_user_list").getAsJsonArray();
                return selfCircleMemberJsonMapper.transform(member);
            }
        });
    }

    @Override
    public Observable<List<CircleMemberGroup>> getSelfCircleInviteList(long circleId, long userId) {
        return circleApi.getSelfCircleInviteMember(circleId, userId).map(new Func1<JsonObject, List<CircleMemberGroup>>() {
            @Override
            public List<CircleMemberGroup> call(JsonObject jsonObject) {
                // Invitable members arrive grouped under group_names; they are mapped into
                // CircleMemberGroup objects, as the topic repository does for remind lists.
                JsonArray group_names = jsonObject.get("group_names").getAsJsonArray();
                return circleMemberGroupJsonMapper.transform(group_names);
            }
        });
    }

    @Override
    public Observable<JsonObject> sendInviteFriend(AjaxParams ajaxParams) {
        return circleApi.sendInviteFriend(ajaxParams);
    }


    /**
     * This runs for each emission of the uncached main data. my_club is handed to putAllMyCircle
     * before my_bbs goes to putAllCommunity. If my_bbs is missing, the circles are already stored
     * when the exception is thrown, so only the community write is lost.
     */
    Action1<JsonObject> saveCircleAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            //保存我的圈子
            JsonArray clubArr = jsonObject.get("my_club").getAsJsonArray();
            List<Circle> circleList = circleJsonMapper.transform(clubArr);
            dbCircleDataStore.putAllMyCircle(circleList);

            //保存我的社区
            JsonArray communityJson = jsonObject.get("my_bbs").getAsJsonArray();
            List<Circle> communityList = circleJsonMapper.transform(communityJson);
            dbCircleDataStore.putAllCommunity(communityList);
        }
    };

    /**
     * The entire response object, not a nested key, is mapped to one Circle and put into the
     * store. createCircle and editCircle both use this action.
     */
    Action1<JsonObject> saveCreateCircleAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            Circle circle = circleJsonMapper.transform(jsonObject);
            dbCircleDataStore.put(circle);
        }
    };


}

/*
 * Declares circle data access. It mixes synchronous lookups and conversions (get, getCircle,
 * putAll, transformJsonToCircleCompare) with server calls that return an Observable. Several of
 * those return a raw Observable, so callers receive untyped items, while others emit a JsonObject
 * or a parsed list.
 */
package com.torravel.health.domain.airhealth.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.airhealth.CircleCompareUserData;
import com.torravel.health.domain.airhealth.CircleMemberGroup;
import com.torravel.health.domain.airhealth.SelfCircleMember;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.user.User;

import java.util.List;

import rx.Observable;

/**
 * describe:circle仓库
 */
public interface CircleRepository {

    List<Circle> getMyCircle();

    List<Circle> getAloneCircles();

    Observable<List<User>> shakeStart(long circleId);

    /**
     * Overloaded lookup that takes the circle id either as a long or as a String.
     */
    Circle get(long circleId);
    Circle get(String circleId);

    Circle getCircle(JsonObject jsonObject);

    void putAll(JsonArray circleArray);

    Observable<List<CircleMemberGroup>> getSelfCircleInviteList(long circleId, long userId);

    Observable<JsonObject> sendInviteFriend(AjaxParams params);

    void updateCircle(Circle circle);

    Observable<JsonObject> getAirhealthMain(boolean needCache);

    Observable<JsonObject> getScanCircleDetail(final String qrCodeInfo);

    Observable createCircle(AjaxParams params);

    Observable<JsonObject> memberAcceptOrRefuseCircleInvitation(AjaxParams params);

    Observable<JsonObject> getAddCircleCondition(long userId);

    Observable getCircleJoin(AjaxParams params);

    Observable<JsonObject> getCircleDetail(long circleId);

    Observable<JsonObject> getCircleCompareData(long pageId, String itemType, long userId, int pageNumber);

    List<CircleCompareUserData> transformJsonToCircleCompare(JsonObject jsonObject);

    Observable<List<SelfCircleMember>> getSelfMemberData(long clubId);

    Observable deleteCircle(long clubId);

    Observable<JsonObject> selfCircleDeleteMember(long userId, long candidateId, long clubId);

    Observable<JsonObject> lookPermission(long clubId, String viewId);

    Observable<JsonObject> shake(long uuid, long clubId);

    Observable shakeTouch(long clubId, long clubMemberId);

    Observable<JsonObject> editCircle(final AjaxParams params);

    Observable getCircleJoinOrExit(int action, long userId);

    Observable<JsonObject> getAttentionList(long userId);

    Observable saveCirclePermission(AjaxParams params);
    Observable<List<Topic>> getFirstDataFromServer(String orderType, String clubType);

    /**
     * Takes a lastUpdateTime on top of the order and club type arguments of
     * getFirstDataFromServer; getCircleList likewise combines a lastUpdateTime with an order type
     * and a club type.
     */
    Observable<List<Topic>> getTopicNormalPage(String orderType, String clubType, String lastUpdateTime);

    Observable<List<Circle>> getCircleList(String lastUpdateTime, int orderType, String clubType);
}

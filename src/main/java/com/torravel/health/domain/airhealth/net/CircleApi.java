/*
 * Declares the client side of the health service's circle features: the main page, topics, shake,
 * circle comparison, attention lists, membership, invitations and permissions. Each endpoint is a
 * constant formed by appending a healths/ path to Api.baseUrl. Each network call returns an rx
 * Observable of JsonObject, so the server's answer reaches callers as raw JSON. Only doLogout
 * returns void. The interface links URL constants to methods only through the comments beside
 * them, so implementations make the pairing.
 */
package com.torravel.health.domain.airhealth.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

/**
 * Fields declared here are implicitly public, static and final whether marked or not. Each one is
 * a constant, fixed once the interface is initialized.
 */
public interface CircleApi {
    //圈子首页缓存key
    final String CACHE_KEY_AIRHEALTH_MAIN_DATA = "airhealth_main_data";

    //健康空气首页数据
    final String URL_AIRHEALTH_MAIN_DATA = Api.baseUrl + "healths/health_main.json";
    //健康空气首页话题
    final String URL_AIRHEALTH_MAIN_TOPIC = Api.baseUrl + "healths/topic_index.json";
    //创建圈子
    final String URL_AIRHEALTH_CREATE_CIRCLE = Api.baseUrl + "healths/user_club_create.json";
    //编辑圈子
    final String URL_AIRHEALTH_EDIT_CIRCLE = Api.baseUrl + "healths/user_club_edit.json";
    //话题列表
    final String URL_TOPIC_LIST = Api.baseUrl + "healths/topic_list.json";

    //摇一摇
    final String URL_SHAKE_HOME = Api.baseUrl + "healths/shake_home.json";
    /**
     * Like every URL here, this resolves against Api.baseUrl, so pointing Api.baseUrl at another
     * host moves all shake endpoints together.
     */
    final String URL_SHAKE_START = Api.baseUrl + "healths/shake_start.json";
    final String URL_SHAKE_TOUCH = Api.baseUrl + "healths/shake_touch.json";

    //信息中心，圈子PK
    final String URL_CIRCLE_COMPARE = Api.baseUrl + "healths/race.json";
    //信息中心，关注列表
    final String URL_ATTENTION_LIST = Api.baseUrl + "healths/my_attention_list.json";

    /******************************
     * 圈子部分
     ****************************/
    //获取圈子列表
    final String URL_CLUB_LIST = Api.baseUrl + "healths/club_list.json";
    //圈子详情数据
    final String URL_CLUB_DETAIL = Api.baseUrl + "healths/club_detail.json";
    //成员加入/退出圈子
    final String URL_CLUB_JOIN_EXIT_SAVE=Api.baseUrl + "healths/club_join_exit_save.json";
    //获取圈成员
    final String URL_SELF_CIRCLE_MEMBER=Api.baseUrl + "healths/user_club_member.json";
    //邀请好友  添加好友
    final String URL_SELF_CIRCLE_INVITE_FRIEND_LIST=Api.baseUrl + "healths/user_invite_list.json";
    //邀请好友 保存
    final String URL_SELF_CIRCLE_INVITE_FRIEND=Api.baseUrl + "healths/user_invite_save.json";
    //删除成员
    final String URL_SELF_CIRCLE_DELETE_FRIEND=Api.baseUrl + "healths/user_club_member_del.json";
    //申请条件
    final String URL_CLUB_JOIN_PREMISE=Api.baseUrl + "healths/club_join_premise.json";
    //参加圈子审核
    final String URL_CLUB_JOIN_USER=Api.baseUrl + "healths/user_check.json";
    //查看权限
    final String URL_CLUB_PURVIEW_VIEW=Api.baseUrl + "healths/purview_view.json";
    //删除圈子
    final String URL_CLUB_DELETE_CIRCLE=Api.baseUrl + "healths/user_club_del.json";
    //保存圈子权限
    final String URL_CLUB_PURVIEW_CHANGE=Api.baseUrl + "healths/purview_change.json";


    /********************************* 接口 *****************************/
    //退出登录
    void doLogout();

    /**
     * All three main-page calls take no arguments and return the same type, so callers choose
     * between them by name alone. CACHE_KEY_AIRHEALTH_MAIN_DATA is the only cache key declared in
     * this interface.
     */
    Observable<JsonObject> getAirhealthMainData();

    Observable<JsonObject> getAirhealthMainDataWithCache();

    Observable<JsonObject> getCachedAirhealthMainData();

    //获取其他接口缓存，在不需要网络情况下缓存中转接口
    Observable<JsonObject> getFirstDataFromServer(String cacheKey, String urlAirhealthMainData);

    //获取关注列表
    Observable<JsonObject> getAttentionList(long userId);

    //创建圈子
    Observable<JsonObject> createCircle(AjaxParams params);

    //编辑圈子
    Observable<JsonObject> editCircle(AjaxParams params);

    //获取话题列表
    Observable<JsonObject> getAirhealthMainTopic(long userId, String type);

    //获取不同的类型的话题列表
    Observable<JsonObject> getTopicNormalPage(String url, String id, String page);

    //摇一摇
    Observable<JsonObject> shake(long userId, long lastShakeTime);

    /**
     * Takes only an id, while shake takes a userId and a last shake time, and shakeTouch takes
     * both an id and a userId.
     */
    Observable<JsonObject> shakeStart(long id);

    /**
     * Both arguments are long, with id first and then userId, so swapping them still compiles;
     * check the order at call sites.
     */
    Observable<JsonObject> shakeTouch(long id, long userId);

    //信息中心数据 圈子PK
    Observable<JsonObject> getCircleCompareData(long userId, String keyword, long page, int pagesize);

    //获取圈子列表数据
    Observable<JsonObject> getCircleList(String access_token, int pagination, String keyword);

    //圈子申请条件
    Observable<JsonObject> getAddCircleCondition(long clubId);

    //获取圈子基本信息
    Observable<JsonObject> getCircleDetail(long clubId);

    //成员加入/退出圈子
    Observable<JsonObject> getCircleJoinOrExit(int getJoinData,long clbSql);

    //圈成员
    Observable<JsonObject> getSelfCircleMemberData(long clubId);

    //添加好友列表
    Observable<JsonObject> getSelfCircleInviteMember(long userId,long clubId);

    //邀请好友保存
    Observable<JsonObject> sendInviteFriend(AjaxParams params);

    //删除成员
    Observable<JsonObject> selfCircleDeleteMember(long userId,long clubId, long managerUserId);
    //成员接受/拒绝从圈子的邀请
    Observable<JsonObject> memberAcceptOrRefuseCircleInvitation(AjaxParams params);
    //获取圈子权限
    Observable<JsonObject> lookPermission(long userId,String clubId);
    //保存圈子的权限
    Observable<JsonObject> saveCirclePermission(AjaxParams params);
    //删除圈子
    Observable<JsonObject> deleteCircle(long clubId);
    //获取扫描圈子详情
    Observable<JsonObject> getScanCircleDetail(String clubId);
    //参加圈子审核
    Observable<JsonObject> getCircleJoin(AjaxParams params);
}

/*
 * Declares the health feature's shake, follow, ranking, attention-list and club-membership calls
 * as RxJava Observables that each emit one JsonObject, together with the endpoint URLs its
 * implementation calls. Lookups take plain ids. The join/exit and invite saves take a
 * RequestParams that the caller fills in, so the key names for those two live with the caller.
 * Every URL constant is built by appending a path under healths/ to ApiConfig.BASE_URL.
 */
package com.torravel.health.domain.airhealth.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.RequestParams;

import rx.Observable;

public interface AirHealthService {
    /**
     * 进入摇一摇的主页面
     */
    Observable<JsonObject> enterShake(long club_id, long user_id);

    /**
     * 发动摇一摇
     */
    Observable<JsonObject> startShake(long club_id);

    /**
     * 关注某人
     */
    Observable<JsonObject> followUser(long club_id, long follow_user_id);

    /**
     * 请求排行榜
     */
    Observable<JsonObject> getRaceRank(long club_id, String request_flag, long user_id, int gender);

    /**
     * Fetches the list for the given user; the implementation sends user_id as the only parameter
     * of a GET.
     */
    Observable<JsonObject> getMyAttentionList(long user_id);

    /**
     * 检查用户加入俱乐部的条件
     */
    Observable<JsonObject> checkClubJoinPremise(long club_id);

    /**
     * 加入或退出俱乐部
     */
    Observable<JsonObject> saveClubJoinExit(RequestParams requestParams);

    /**
     * 管理俱乐部成员-获取成员列表
     */
    Observable<JsonObject> getUserClubMembers(long club_id);

    /**
     * 邀请成员-邀请列表
     */
    Observable<JsonObject> getUserInviteList(long club_id, long user_id);

    /**
     * 邀请成员-保存邀请
     */
    Observable<JsonObject> saveUserInvite(RequestParams requestParams);

    /**
     * 删除俱乐部成员
     */
    Observable<JsonObject> deleteUserClubMember(long club_id, long view_id, long user_id);

    /**
     * 通过俱乐部代码获取俱乐部信息
     */
    Observable<JsonObject> getClubDetailByCode(String club_code);

    /**
     * Interface fields are implicitly public static final, so each URL is concatenated once when
     * the interface is initialized, and implementers can refer to it by its bare name.
     */
    String healthMainUrl = ApiConfig.BASE_URL + "healths/health_main.json";
    String topicIndexUrl = ApiConfig.BASE_URL + "healths/topic_index.json";
    String userClubCreateUrl = ApiConfig.BASE_URL + "healths/user_club_create.json";
    String userClubEditUrl = ApiConfig.BASE_URL + "healths/user_club_edit.json";
    String topicListUrl = ApiConfig.BASE_URL + "healths/topic_list.json";
    String shakeHomeUrl = ApiConfig.BASE_URL + "healths/shake_home.json";
    String shakeStartUrl = ApiConfig.BASE_URL + "healths/shake_start.json";
    String shakeTouchUrl = ApiConfig.BASE_URL + "healths/shake_touch.json";
    /**
     * Shared by all rank requests; the implementation adds gender to the query only when
     * request_flag equals score.
     */
    String raceUrl = ApiConfig.BASE_URL + "healths/race.json";
    String myAttentionListUrl = ApiConfig.BASE_URL + "healths/my_attention_list.json";
    String clubListUrl = ApiConfig.BASE_URL + "healths/club_list.json";
    /**
     * Queried by getClubDetailByCode with a club_code parameter rather than a numeric id.
     */
    String clubDetailUrl = ApiConfig.BASE_URL + "healths/club_detail.json";
    String clubJoinExitSaveUrl = ApiConfig.BASE_URL + "healths/club_join_exit_save.json";
    String userClubMemberUrl = ApiConfig.BASE_URL + "healths/user_club_member.json";
    String userInviteListUrl = ApiConfig.BASE_URL + "healths/user_invite_list.json";
    String userInviteSaveUrl = ApiConfig.BASE_URL + "healths/user_invite_save.json";
    String userClubMemberDelUrl = ApiConfig.BASE_URL + "healths/user_club_member_del.json";
    String clubJoinPremiseUrl = ApiConfig.BASE_URL + "healths/club_join_premise.json";
    String userCheckUrl = ApiConfig.BASE_URL + "healths/user_check.json";
    String purviewViewUrl = ApiConfig.BASE_URL + "healths/purview_view.json";
    String userClubDelUrl = ApiConfig.BASE_URL + "healths/user_club_del.json";
    String purviewChangeUrl = ApiConfig.BASE_URL + "healths/purview_change.json";
}

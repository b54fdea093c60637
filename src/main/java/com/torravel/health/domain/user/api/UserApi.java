/*
 * Declares the user account endpoints as absolute URL constants, together with the request methods
 * that call them. Each method returns an RxJava 1 Observable of the raw Gson JsonObject reply.
 * Every constant is ApiConfig.BASE_URL followed by a path ending in .json, so changing the base
 * URL moves all of them together. In the implementation shown, no request is sent until something
 * subscribes, and the reply reaches onNext unparsed, so callers read the fields themselves.
 */
package com.torravel.health.domain.user.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.RequestParams;

import java.util.Date;

import rx.Observable;

public interface UserApi {
    /**
     * Interface fields are implicitly public static final. Each URL is therefore fixed when the
     * interface is first initialized, and implementing classes read it directly, as signIn does
     * with signInUrl.
     */
    String signInUrl = ApiConfig.BASE_URL + "users/sign_in.json";
    String resetPasswordUrl = ApiConfig.BASE_URL + "users/reset_password.json";
    String sessionSignInUrl = ApiConfig.BASE_URL + "users/session_sign_in.json";
    String updateRemarkUrl = ApiConfig.BASE_URL + "healths/update_remark.json";
    String thirdPartySignUpUrl = ApiConfig.BASE_URL + "users/sign_up_for_third.json";
    String signUpUrl = ApiConfig.BASE_URL + "users/sign_up.json";
    String userSaveUrl = ApiConfig.BASE_URL + "users/user_save.json";
    String secondUserSignUpUrl = ApiConfig.BASE_URL + "users/second_user_sign_up.json";
    String updatePasswordUrl = ApiConfig.BASE_URL + "users/update_password.json";
    String userRelationUrl = ApiConfig.BASE_URL + "healths/user_relation.json";
    String resetGoalUrl = ApiConfig.BASE_URL + "user_profiles/reset_goal.json";
    String userRelationCancelUrl = ApiConfig.BASE_URL + "healths/user_relation_cancel.json";
    String userRelationRequestUrl = ApiConfig.BASE_URL + "healths/user_relation_request.json";

    String userRequestCheckUrl = ApiConfig.BASE_URL + "healths/user_request_check.json";
    String bindQqUrl = ApiConfig.BASE_URL + "users/bind_qq.json";
    String synchronizeQqUrl = ApiConfig.BASE_URL + "measurements/synchronize_qq.json";
    String setAutoSyncQqFlagUrl = ApiConfig.BASE_URL + "commons/set_auto_sync_qq_flag.json";
    String usersInfoUrl = ApiConfig.BASE_URL + "users/get_users_info.json";
    String userDetailUrl = ApiConfig.BASE_URL + "healths/user_detail.json";

    String purviewViewUrl = ApiConfig.BASE_URL + "healths/purview_view.json";
    String purviewChangeUrl = ApiConfig.BASE_URL + "healths/purview_change.json";
    String purviewListUrl = ApiConfig.BASE_URL + "healths/purview_list.json";
    String clubCheckUrl = ApiConfig.BASE_URL + "healths/club_check.json";
    String userRelationChangeUrl = ApiConfig.BASE_URL + "healths/user_relation_change.json";

    String personalCenterUrl = ApiConfig.BASE_URL + "beans/personal_center.json";
    String taskBeansUrl = ApiConfig.BASE_URL + "beans/get_task_beans.json";
    String beanRecordUrl = ApiConfig.BASE_URL + "beans/bean_record.json";
    String beanEarnConsumeUrl = ApiConfig.BASE_URL + "beans/bean_earn_consume.json";
    String invitationCodeUrl = ApiConfig.BASE_URL + "beans/invitation_code.json";

    String updateGroupRemarkUrl = ApiConfig.BASE_URL + "classes/update_group_remark.json";

    String bindPhoneUrl = ApiConfig.BASE_URL + "users/bind_phone.json";

    String searchUserUrl = ApiConfig.BASE_URL + "users/search_user.json";

    public Observable<JsonObject> getPersonalCenter();

    public Observable<JsonObject> setAutoSyncQqFlag(int autoSyncQqFlag);

    public Observable<JsonObject> submitBeanEarnConsume(int beanType, int taskBeanId, int associateId, int beanCount);

    /**
     * A blank or null lastUpdatedAt is left out of the request rather than sent as an empty field;
     * beanType is always sent.
     */
    public Observable<JsonObject> getBeanRecord(int beanType, final String lastUpdatedAt);

    public Observable<JsonObject> cancelUserRelation(final long followUserId);

    /**
     * Shares resetGoalUrl with resetWeightGoalDate. Both send a PUT with user_id and differ only
     * in the other fields: weight_goal and current_goal_weight here, weight_goal_date there.
     */
    public Observable<JsonObject> resetWeightGoal(final long userId, final float weightGoal, final float currentGoalWeight);

    /**
     * goalDate is formatted once, when the Observable is built. Changing the Date afterwards does
     * not change what a later subscription sends.
     */
    public Observable<JsonObject> resetWeightGoalDate(final long userId, final Date goalDate);

    /**
     * The implementation adds device_version to the caller's RequestParams before posting, so the
     * object passed in is changed by each subscription.
     */
    public Observable<JsonObject> signUp(final RequestParams requestParams);

    public Observable<JsonObject> signInBySession(final String token);

    /**
     * type picks the id field. 0 sends qq_openid, 1 sends wb_openid plus unionId, and 2 sends
     * wx_openid; any other value posts to signInUrl with no id field at all.
     */
    public Observable<JsonObject> signInByThirdParty(final String openId, final int type, final String unionId);

    /**
     * via is sent as the login field together with device_version -1. A null reply becomes a
     * UserException on onError instead of an item.
     */
    public Observable<JsonObject> signIn(final String via, final String password);

    public Observable<JsonObject> updateRemark(final String userId, String followUserId, final String remark);

    public Observable<JsonObject> bindPhone(final String via, final String password, final String qqOpenId, String code);

    public Observable<JsonObject> getTaskBeans();

    public Observable<JsonObject> bindQq(final int bindFlag, final String qqOpenId);

    /**
     * A second subscription made while one is still running is refused. A reply identical to the
     * previous one arrives as an error rather than an item; see CachedUserRelationLoader in the
     * implementation.
     */
    public Observable<JsonObject> getUserRelation(final long userId);

    public Observable<JsonObject> signUpForThird(final RequestParams params);

    public Observable<JsonObject> updatePassword(final String oldPassword, final String newPassword);

    public Observable<JsonObject> synchronizeQq(final String openid, final String access_token, final String oauth_consumer_key);

    public Observable<JsonObject> getInvitationCode();

    public Observable<JsonObject> saveUser(final RequestParams params);

    /**
     * Each subscription also installs a fresh OkHttp client on the shared HttpClientManager, and
     * that client then serves every later request made through it.
     */
    public Observable<JsonObject> searchUser(String content, final String lastUpdatedAt);

    public Observable<JsonObject> resetPassword(String email, String password, String code);

    public Observable<JsonObject> signUpSecondUser(final RequestParams params);

}

/*
 * Declares user account and relation endpoints as absolute URLs built on Api.baseUrl, together
 * with the calls an implementation provides. Every call except doLogout returns an rx Observable
 * of the raw JsonObject response, leaving any parsing to the caller. The calls cover sign-in and
 * registration, profile and password edits, related users with their permissions and remarks, QQ
 * binding and syncing, and the bean task and record endpoints.
 */
package com.torravel.health.domain.user.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import java.util.Date;

import rx.Observable;

public interface UserApi {

    /**
     * Interface fields are implicitly public static final, so each URL is a constant shared by
     * every implementation.
     */
    String URL_LOGIN = Api.baseUrl + "users/sign_in.json";

    String URL_FORGET_PWD = Api.baseUrl + "users/reset_password.json";

    String URL_LOGIN_BY_SESSION_KEY = Api.baseUrl + "users/session_sign_in.json";

    String URL_EDIT_NOTICE = Api.baseUrl + "healths/update_remark.json";

    String URL_QQ_REGISTER = Api.baseUrl + "users/sign_up_for_third.json";

    String URL_REGISTER = Api.baseUrl + "users/sign_up.json";

    String URL_EDIT = Api.baseUrl + "users/user_save.json";

    String URL_FROM_USER_REGISTER = Api.baseUrl + "users/second_user_sign_up.json";

    String URL_MODIFY_PASSWORD = Api.baseUrl + "users/update_password.json";

    String URL_USER_LIST = Api.baseUrl + "healths/user_relation.json";

    String URL_SET_GOAL = Api.baseUrl + "user_profiles/reset_goal.json";

    String URL_DELETE_USER = Api.baseUrl + "healths/user_relation_cancel.json";

    String URL_ADD_REMOTE = Api.baseUrl + "healths/user_relation_request.json";

    /**
     * This is the only path here without the .json suffix.
     */
    String URL_LOGOUT_USER = Api.baseUrl + "users/delete_user";

    String URL_ACCEPT_USER_REQUEST = Api.baseUrl + "healths/user_request_check.json";

    String URL_BIND_QQ = Api.baseUrl + "users/bind_qq.json";

    String URL_MEASURED_TO_QQ_HEALTH = Api.baseUrl + "measurements/synchronize_qq.json";

    String URL_SET_AUTO_SYNC_QQ_FLAG = Api.baseUrl + "commons/set_auto_sync_qq_flag.json";

    //通过chat_id获取用户信息
    String URL_GET_USER_INFO_WITH_CHAT_ID = Api.baseUrl + "users/get_users_info.json";

    String URL_VIEW_USER_IN_AIRHEALTH = Api.baseUrl + "healths/user_detail.json";

    String URL_PURVIEW_VIEW = Api.baseUrl + "healths/purview_view.json";

    String URL_PURVIEW_CHANGE = Api.baseUrl + "healths/purview_change.json";

    String URL_PURVIEW_LIST = Api.baseUrl + "healths/purview_list.json";

    String URL_CLUB_CHECK = Api.baseUrl + "healths/club_check.json";

    String URL_change_relation = Api.baseUrl + "healths/user_relation_change.json";

    String URL_BEAN_PERSON_CENTER = Api.baseUrl + "beans/personal_center.json";

    String URL_BEAN_TASK = Api.baseUrl + "beans/get_task_beans.json";

    //金豆流水
    String URL_BEAN_RECORD = Api.baseUrl + "beans/bean_record.json";

    String URL_BEAN_EARN_CONSUME = Api.baseUrl + "beans/bean_earn_consume.json";

    String URL_BEAN_CODE = Api.baseUrl + "beans/invitation_code.json";

    String URL_CLASS_USER_REMARK = Api.baseUrl + "classes/update_group_remark.json";

    String URL_SIGN_UP_FOR_QQ = Api.baseUrl + "users/bind_phone.json";

    String URL_SEARCH_USER= Api.baseUrl + "users/search_user.json";

    /**
     * A cache key and a lifetime of 3 for the user list; the unit of the lifetime depends on the
     * code that reads it.
     */
    String CACHE_KEY_USER_LIST = "user_list";
    int CACHE_TIME_USER_LIST = 3;

    Observable<JsonObject> loadUserList(long remindId);

    Observable<JsonObject> registerRemoteUser(AjaxParams ajaxParams);

    Observable<JsonObject> sendRemoteUserRequest(AjaxParams ajaxParams);

    Observable<JsonObject> login(String sessionKey);

    /**
     * There are two login overloads: one signs in with a stored session key, the other with a name
     * and password.
     */
    Observable<JsonObject> login(String name, String pwd);

    Observable<JsonObject> thirdPartLogin(String openId, int type, String accountName);


    /**
     * This is the only call with a void return, so its outcome never reaches the caller through an
     * Observable.
     */
    void doLogout();


    //注册
    Observable<JsonObject> register(AjaxParams params);

    //qq注册
    Observable<JsonObject> qqRegister(AjaxParams params);

    Observable<JsonObject> editUser(AjaxParams params);

    Observable<JsonObject> editNotice(String remindId, String id, String noticeName);

    Observable<JsonObject> modifyPassword(String oldPwd, String newPwd);

    Observable<JsonObject> forgetPwd(String phone, String newPwd, String inputCode);

    Observable<JsonObject> deleteUser(String remindId, String remindPassword);

    /**
     * deleteUser is overloaded: one form takes a string id and a password, the other only a
     * numeric id.
     */
    Observable<JsonObject> deleteUser(long remindId);

    /**
     * targetDate is typed float here, while setGoalDate below takes a Date.
     */
    Observable<JsonObject> setGoal(long userId, float goal, float targetDate);

    Observable<JsonObject> setGoalDate(long userId, Date goalDate);

    Observable<JsonObject> acceptUserRequest(boolean accept, long requestId, String userName);

    /**
     * This call takes the name argument as an Integer, whereas acceptUserRequest takes a String.
     */
    Observable<JsonObject> acceptCircleRequest(boolean accept, long requestId, Integer userName);

    Observable<JsonObject> bindQQ(int remindId, String openId);

    Observable<JsonObject> autoSyncQQHealth(int public_flag);

    Observable<JsonObject> synDataToQQHealth(String rn, String o_rn, String timeString);

    Observable<JsonObject> shareApp();

    Observable<JsonObject> bindWithQQ(String accountCode, String accidentId, String password, int accountType);

    Observable<JsonObject> getUserInfoWithChatId(String chatId);

    Observable<JsonObject> getUserForAirhealth(long userId, long remindId);

    Observable<JsonObject> getPermission(int userId);

    Observable<JsonObject> getPermissionSetToUser(long userId, String log);

    Observable<JsonObject> changePermissionToUser(AjaxParams ajaxParams);

    Observable<JsonObject> changeRelation(long userId, int groupFlag);

    Observable<JsonObject> getTask();

    Observable<JsonObject> getRecord(int kind, String time);

    Observable<JsonObject> getBean();

    /**
     * The sign date is passed as separate year, month and day integers rather than as a Date.
     */
    Observable<JsonObject> doSign(int upgrade, int year, int month, int day);

    Observable<JsonObject> editClassUserRemark(Long relationId, Long userId, String remark);

    Observable<JsonObject> qqSignUp(String access_token, String phone, String inputCode, String password);

    Observable<JsonObject> searchUser(String qrcode,String keyword);

}

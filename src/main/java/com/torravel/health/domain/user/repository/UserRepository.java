/*
 * Declares the user operations that upper layers call: login, registration and account binding,
 * relations and permissions, goals, tasks and the local user lists. Methods that return an rx
 * Observable do their work on the server and emit its JSON reply or a mapped User. Nothing happens
 * until the Observable is subscribed. Methods that return a User, String or List read the local
 * store synchronously. Several remote calls also refresh that store as a side effect, so what a
 * later local read returns depends on which of those calls have completed.
 */
package com.torravel.health.domain.user.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.user.TorraVelMission;
import com.torravel.health.domain.user.User;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface UserRepository {

    void put(User user);

    Observable<JsonObject> getByServerId(long userId, long targetId);


    Observable<JsonObject> getPermissionSetToUser(long serverId, String addNewForm);

    Observable<JsonObject> changePermissionToUser(AjaxParams ajaxParams);

    /**
     * Local read by primary key with no network call; it returns whatever the last sync stored, or
     * null when no row has that id.
     */
    User getByServerIdFromLocal(long userId);

    Observable<JsonObject> login(String email, String password);

    Observable<JsonObject> bindWithQQ(String openId, String userPwd,String form,int paraType);

    Observable<JsonObject> bindQQ(int paraType,String openId);

    Observable synDataToQQHealth(String openId, String accessToken, String consumerKey);

    Observable autoSyncQQHealth(int flag);

    Observable qqSignUp(String userName, String password, String openId, String access_token,long serverId);

    void saveDressToDb(User user);

    Observable<JsonObject> forgetPwd(String userName, String password, String vercode);

    Observable<JsonObject> thirdPartLogin(String openId,int type,String token);

    Observable<JsonObject> login(String userName);

    Observable<JsonObject> deleteUser(long serverId);

    Observable<JsonObject> changeRelation(long serverId, int type);

    Observable<JsonObject> getBean();

    Observable<JsonObject> doSign(int month, int day, int year, int sessionScore);

    Observable<JsonObject> getTask();

    Observable<JsonObject> getRecord(int month, String monthStr);

    Observable<JsonObject> shareApp();

    String getBeanName(long task);

    /**
     * Returns the stored missions whose task type equals the given key; only the tag strings
     * written by the task download match any rows.
     */
    List<TorraVelMission> getModel(String taskType);

    Observable<JsonObject> register(AjaxParams ajaxParams);

    Observable<JsonObject> qqRegister(AjaxParams ajaxParams);

    Observable<User> editorUser(boolean isNewUser, AjaxParams ajaxParams, int userType);

    Observable editNotice(String title, String sendToConsumer, String content);

    Observable editClassUserRemark(Long userId, Long consumerId, String remarkConsumer);

    Observable<User> registerRemoteUser(AjaxParams ajaxParams);

    Observable<JsonObject> downloadUserList(long savedCircleMaxUpdateTime);

    List<User> getFamilyUserListWithoutBaby();

    Observable<JsonObject> searchUser(String searchStr,String type);

    /**
     * Ids with no stored row are simply missing from the result, so the list can be shorter than
     * the input.
     */
    List<User> getUserListByServerIds(List<Long> ids);

    List<User> getFamilyUserList();

    List<User> getFriendUserList();

    Observable<JsonObject> modifyPwd(String oldPwd, String newPwd);

    Observable addRemoteUser(AjaxParams ajaxParams);

    Observable<JsonObject> getPermission(int gType);

    Observable<JsonObject> acceptUserRequest(boolean agree, long targetId,String taids);

    Observable<JsonObject> acceptCircleRequest(boolean agree, long circleId,Integer ChatType);

    Observable<User> setGoal(long userId, float goalWeight,float currentWeight);

    /**
     * Returns at most one stored user for the chat id, or null when none matches.
     */
    User getLocalUserByChatId(String hxId);

    Observable<User> setGoalDate(long userId, Date goalDate);

    Observable<JsonObject> deleteUser(String userName, String password);
}

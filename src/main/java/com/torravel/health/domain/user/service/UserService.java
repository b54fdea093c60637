/*
 * Declares the user-account operations the app calls. Methods returning Observable start remote
 * requests and emit once a response arrives. Methods returning a UserProfile, a List or a String
 * answer directly without subscribing.
 */
package com.torravel.health.domain.user.service;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.user.UserNotice;
import com.torravel.health.domain.user.UserProfile;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface UserService {

  UserProfile getUser(long userId);

  List<UserProfile> getUsers(List<Long> ids);

  Observable<JsonObject> getPersonalCenter();

  /**
   * Raw Observable: callers get no compile-time element type and must cast what is emitted;
   * checkVerificationCode, bindPhone and resetPassword return the same way.
   */
  Observable setAutoSyncQqFlag(int type);

  Observable<JsonObject> submitBeanEarnConsume(int year, int month, int day, int gender);

  Observable<JsonObject> getBeanRecord(int lastDays, String field);

  /**
   * Both weights are sent in one call, and the emitted profile carries both once the request
   * succeeds.
   */
  Observable<UserProfile> resetWeightGoal(long userId, float goalWeight, float currentGoalWeight);

  Observable<UserProfile> resetWeightGoalDate(long userId, Date goalDate);

  Observable<JsonObject> signUp(RequestParams params);

  Observable<JsonObject> loginByAccount(String userName);

  Observable<JsonObject> loginByThirdParty(String phone, int verifyType, String verifyCode);

  Observable<JsonObject> loginByPassword(String userName, String password);

  Observable checkVerificationCode(String phone, String verifyCode, String remark);

  Observable bindPhone(String phone, String verifyCode, String remark, String name, long userId);

  /**
   * isNew chooses between inserting and updating the stored profile, and type is written onto the
   * saved profile.
   */
  Observable<UserProfile> saveUser(boolean isNew, RequestParams params, int type);

  /**
   * tag selects one category of stored tasks and must match the tag the tasks were saved under.
   */
  List<UserNotice> getTasksByTag(String tag);

  Observable<JsonObject> getTaskBeans();

  Observable<JsonObject> getBeanDetail(int lastDays, String field);

  Observable<JsonObject> cancelUserRelation(long userId);

  Observable<JsonObject> signUpForThird(RequestParams params);

  Observable<JsonObject> verifyPhone(String phone, String verifyCode);

  Observable resetPassword(String userId, String filePath, String avatarId);

  String getTaskName(long taskId);

  Observable<JsonObject> getInvitationCode();

  Observable<UserProfile> signUpSecondUser(RequestParams params);

  Observable<JsonObject> sendVerificationCode(String phone, String type);

  Observable<JsonObject> updatePassword(String userName, String oldPassword, String newPassword);

  List<UserProfile> getNotThreeUsers();

  Observable<JsonObject> getUserRelation(long userId);

  List<UserProfile> getActiveUsers();

  List<UserProfile> getPendingUsers();

}

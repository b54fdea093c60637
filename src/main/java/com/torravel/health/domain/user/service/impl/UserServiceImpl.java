/*
 * Keeps local user profiles and tasks in step with a remote account service. Each remote call goes
 * through UserApi, and many responses are written into the user and mission tables, shared
 * preferences and ApiConfig before subscribers receive them. These writes are attached with
 * doOnNext or map, so they run only when the returned Observable is subscribed and a response
 * arrives. An exception thrown inside them reaches the subscriber as an error. Every login and
 * sign-up path shares one callback that replaces all stored users, while getUserRelation replaces
 * every stored user except type 0.
 */
package com.torravel.health.domain.user.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.user.UserNotice;
import com.torravel.health.domain.user.UserProfile;
import com.torravel.health.domain.user.api.UserApi;
import com.torravel.health.domain.user.api.impl.UserApiImpl;
import com.torravel.health.domain.user.dao.TorraVelMissionDao;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.domain.user.parser.UserNoticeParser;
import com.torravel.health.domain.user.parser.UserProfileParser;
import com.torravel.health.domain.user.service.UserService;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserServiceImpl implements UserService {

    private final PrefsManager prefs = PrefsManager.getInstance();
    /**
     * Deletes every user row whose type is not 0. It is rebound to the calling thread before each
     * use in groupNamesCallback.
     */
    private DeleteQuery<UserProfile> deleteQuery;
    private Query<UserProfile> activeUsersQuery;
    private Query<UserProfile> pendingUsersQuery;
    private UserDao userDao = DatabaseManager.instance.getUserDao();
    private TorraVelMissionDao missionDao = DatabaseManager.instance.getTorraVelMissionDao();
    private UserApi userApi = new UserApiImpl(HttpClientManager.getInstance());
    private UserProfileParser userParser = new UserProfileParser();
    private UserNoticeParser missionParser = new UserNoticeParser();
    /**
     * Shared by the sign-up, third-party sign-up and login paths; it is set in the constructor.
     */
    private Action1<JsonObject> loginCallback;
    /**
     * Public, so other code can pass it to doOnNext on its own task responses; each response is
     * forwarded to syncTasks.
     */
    public final Action1<JsonObject> syncTasksCallback = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject json) {
            syncTasks(json);
        }
    };
    private Action1<JsonObject> groupNamesCallback;
    private Query<UserProfile> notThreeQuery;

    public UserServiceImpl() {
        // Runs for each login or sign-up response in this order: tasks, profile, preferences,
        // session key, then a broadcast. If user, user_profile or its nested user is absent, Gson
        // returns null and the next call throws, which the Observable reports as an error.
        this.loginCallback = new Action1<JsonObject>() {
            @Override
            public void call(JsonObject result) {
                JsonObject userJson = result.getAsJsonObject("user");
                if (userJson.has("task")) {
                    JsonObject taskJson = userJson.getAsJsonObject("task");
                    UserServiceImpl.this.syncTasks(taskJson);
                }
                JsonObject profileJson = userJson.getAsJsonObject("user_profile");
                UserProfile profile = UserServiceImpl.this.userParser.parseProfile(profileJson);

                //缓存自动同步qq成员选项的信息
                if (profileJson.getAsJsonObject("user").has("auto_sync_qq_flag")) {
                    SharedPreferences.Editor saveAutoSyncQq = prefs.editConfig();
                    saveAutoSyncQq.putInt("auto_sync_qq_flag", profileJson.getAsJsonObject("user").get("auto_sync_qq_flag").getAsInt());
                    saveAutoSyncQq.apply();
                }

                // Type 0 marks this profile so that deleteQuery keeps it and getActiveUsers sorts
                // it first.
                profile.setType(Integer.valueOf(0));

                // Every stored user is removed first, so after a login only this profile remains
                // until other users are added again.
                userDao.deleteAll();
                userDao.insert(profile);

                SharedPreferences.Editor editConfig = prefs.editConfig();
                if (userJson.has("qq_openid")) {
                    String openId = userJson.get("qq_openid").getAsString();
                    editConfig.putString("sp_key_qq_open_id", openId);
                }
                if (userJson.has("wx_openid")) {
                    String weixinOpenId = userJson.get("wx_openid").getAsString();
                    editConfig.putString("weixin_openid", weixinOpenId);
                }

                if (userJson.has("wb_openid")) {
                    String weiBoOpenId = userJson.get("wb_openid").getAsString();
                    editConfig.putString("weibo_uid", weiBoOpenId);
                }

                if (userJson.has("user_name")) {
                    String userName = userJson.get("user_name").getAsString();
                    // The user_name value is stored under key_is_third_login. The persistent
                    // username below comes from the parsed profile's account name instead.
                    editConfig.putString("key_is_third_login", userName);
                }

                if (userJson.has("role_type")) {
                    int roleType = userJson.get("role_type").getAsInt();
                    editConfig.putInt("sp_key_master_role_type",roleType);
                }


                editConfig.apply();

                String userType = profile.getAccountName();

                final SharedPreferences.Editor editPersistent = prefs.editPersistent();
                editPersistent.putString("username", userType);
                editPersistent.apply();

                // A missing terminal_user_session_key makes get return null and this line throw,
                // after the user row has already been replaced.
                String sessionKey = userJson.get("terminal_user_session_key").getAsString();
                SharedPreferences.Editor editConfigPersistent = prefs.editConfig();
                editConfigPersistent.putString("session_key", sessionKey);
                editConfigPersistent.apply();

                ApiConfig.setSessionKey(sessionKey);

                //登录状态通知
                Intent intent = new Intent("action_user_login");
                LocalBroadcastManager.getInstance((Context) null).sendBroadcast(intent);

            }
        };
        // Queries are built once here. greenDAO queries are bound to the thread that built them,
        // so each reader calls forCurrentThread before use.
        this.deleteQuery = userDao.queryBuilder().where(UserDao.Properties.Type.notEq(0)).buildDelete();
        // Includes types 0 to 3 and excludes 4. Ascending order by type puts the type 0 user
        // first; stored types 2, 0, 1 come back as 0, 1, 2.
        this.activeUsersQuery = userDao.queryBuilder().where(UserDao.Properties.Type.in(0, 2, 1, 3)).orderAsc(UserDao.Properties.Type).build();
        this.pendingUsersQuery = userDao.queryBuilder().where(UserDao.Properties.Type.eq(4)).build();
        // Returns every type except 3, so type 4 rows are included.
        this.notThreeQuery = userDao.queryBuilder().where(UserDao.Properties.Type.notIn(3)).build();
        // Expects group_names to hold at least two arrays. The first element of each is dropped
        // before parsing, and the users of both arrays are merged.
        this.groupNamesCallback = new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                JsonArray groupsArray = jsonObject.getAsJsonArray("group_names");

                JsonArray usersArray0 = groupsArray.get(0).getAsJsonArray();
                usersArray0.remove(0);
                List<UserProfile> users = userParser.parseProfileList(usersArray0);

                JsonArray usersArray1 = groupsArray.get(1).getAsJsonArray();
                usersArray1.remove(0);
                users.addAll(userParser.parseProfileList(usersArray1));

                // Keeps the first profile seen for each id, comparing ids with equals. For
                // example, ids [5, 7] then [7, 9] give [5, 7, 9], and the 7 from the first group
                // is kept. The scan is quadratic in the number of users.
                List<UserProfile> filterSame = new ArrayList<UserProfile>();
                for (int i = 0; i < users.size(); i++) {
                    boolean contain = false;
                    for (int j = 0; j < filterSame.size(); j++) {
                        if (users.get(i).getId().equals(filterSame.get(j).getId())) {
                            contain = true;
                        }
                        if (contain) {
                            break;
                        }
                    }

                    if (!contain) {
                        filterSame.add(users.get(i));
                    }
                }
                // Removes stored users of every type except 0 at the SQL level, without detaching
                // cached entities. The merged list is then inserted in one transaction.
                deleteQuery = deleteQuery.forCurrentThread();
                deleteQuery.executeDeleteWithoutDetachingEntities();
                userDao.insertInTx(filterSame);
            }
        };
    }

    @Override
    public Observable<UserProfile> saveUser(final boolean isNew, RequestParams params, final int type) {
        return userApi.saveUser(params).map(new Func1<JsonObject, UserProfile>() {
            @Override
            public UserProfile call(JsonObject json) {
                final UserProfile userProfile = userParser.parseProfile(json);
                userProfile.setAccountName(json.getAsJsonObject("user").get("user_name").getAsString());
                userProfile.setType(Integer.valueOf(type));
                if (isNew) {
                    userDao.insert(userProfile);
                }else {
                    userDao.update(userProfile);
                }
                return userProfile;
            }
        });
    }


    /**
     * When json has a tasks object, replaces the whole mission table with its contents; without
     * one, nothing is changed. Group 0 supplies five lists under keys 0 to 4 and group 1 supplies
     * one list under key 4. Each list is parsed with its own tag so getTasksByTag can read it
     * back. max_updated_at must be present next to tasks and is kept in persistent preferences.
     */
    public void syncTasks(JsonObject json) {
        JsonObject groupJson;
        if (json.has("tasks")) {

            groupJson = json.get("tasks").getAsJsonObject();

            String maxUpdateDate = json.get("max_updated_at").getAsString();

            final SharedPreferences.Editor editPersistent = prefs.editPersistent();
            editPersistent.putString("sp_key_max_updated_time", maxUpdateDate);
            editPersistent.apply();

            JsonObject taskGroup = groupJson.get("0").getAsJsonObject();
            JsonArray signTasksJson = taskGroup.get("0").getAsJsonArray();
            JsonArray dialyTasksJson = taskGroup.get("1").getAsJsonArray();
            JsonArray newHandTasksJson = taskGroup.get("2").getAsJsonArray();
            JsonArray flexTasksJson = taskGroup.get("3").getAsJsonArray();
            JsonArray moreTasksJson = taskGroup.get("4").getAsJsonArray();

            JsonArray consumeTasksJson = groupJson.get("1").getAsJsonObject().get("4").getAsJsonArray();

            List<UserNotice> signTasks = missionParser.parseNoticeList(signTasksJson, "key_sign_task");
            List<UserNotice> dailyTasks = missionParser.parseNoticeList(dialyTasksJson, "key_daily_task");
            List<UserNotice> newHandTasks = missionParser.parseNoticeList(newHandTasksJson, "key_new_hand_task");
            List<UserNotice> flexibleTasks = missionParser.parseNoticeList(flexTasksJson, "key_flexible_task");
            List<UserNotice> hiddenTasks = missionParser.parseNoticeList(moreTasksJson, "key_more_task");
            List<UserNotice> customTasks = missionParser.parseNoticeList(consumeTasksJson, "key_consume_task");

            // All parsing happens above, so malformed input fails before anything is deleted. The
            // six inserts are separate transactions, so a failure midway leaves only the lists
            // inserted so far.
            missionDao.deleteAll();
            missionDao.insertInTx(signTasks);
            missionDao.insertInTx(dailyTasks);
            missionDao.insertInTx(newHandTasks);
            missionDao.insertInTx(flexibleTasks);
            missionDao.insertInTx(hiddenTasks);
            missionDao.insertInTx(customTasks);
        }
    }

    @Override
    public UserProfile getUser(long userId) {
        return userDao.load(userId);
    }

    @Override
    public Observable<JsonObject> signUp(RequestParams params) {
        // doOnNext runs loginCallback before the subscriber's onNext, so stored state is already
        // updated when the response arrives.
        return userApi.signUp(params).doOnNext(loginCallback);
    }

    @Override
    public Observable<JsonObject> signUpForThird(RequestParams bookData) {
        return userApi.signUpForThird(bookData).doOnNext(loginCallback);
    }

    @Override
    public Observable<JsonObject> getInvitationCode() {
        return userApi.getInvitationCode();
    }

    @Override
    public Observable<JsonObject> loginByAccount(String userName) {
        return userApi.signInByAccount(userName).doOnNext(loginCallback);
    }

    @Override
    public Observable<JsonObject> loginByThirdParty(String phone, int verifyType, String verifyCode) {
        // An openid_flag of -1 skips all local storage but still passes the response on. A missing
        // flag counts as 0, and the normal login callback runs.
        return userApi.signInByThirdParty(phone, verifyType, verifyCode).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject result) {
                JsonObject user = result.getAsJsonObject("user");
                int bindStatus = 0;
                if (user.has("openid_flag")) {
                    bindStatus = user.get("openid_flag").getAsInt();
                }
                if (bindStatus == -1) {
                    return;
                };
                loginCallback.call(result);
            }
        });
    }

    @Override
    public Observable<JsonObject> loginByPassword(String userName, String password) {
        return userApi.signIn(userName, password).doOnNext(loginCallback);
    }

    @Override
    public Observable setAutoSyncQqFlag(int type) {
        return userApi.setAutoSyncQqFlag(type);
    }

    @Override
    public Observable checkVerificationCode(String phone, String verifyCode, final String remark) {
        return userApi.checkVerificationCode(phone, verifyCode, remark);
    }

    @Override
    public Observable<JsonObject> verifyPhone(String userName, String verifyCode) {
        return userApi.verifyPhone(userName, verifyCode);
    }

    @Override
    public Observable<JsonObject> sendVerificationCode(String phone, String type) {
        return userApi.sendVerificationCode(phone, type);
    }

    @Override
    public Observable bindPhone(final String phone, String verifyCode, final String remark, final String name, final long userId) {
        // After a successful bind, the stored user userId takes the phone number as its account
        // name.
        return userApi.bindPhone(phone, verifyCode, remark, name).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject json) {
                UserProfile userProfile = userDao.load(userId);
                userProfile.setAccountName(phone);
                userDao.update(userProfile);
            }
        });
    }

    /**
     * Copies only remark and flag from the given profile onto the stored row with the same id; the
     * argument's other fields are ignored.
     */
    public void updateRemark(UserProfile userProfile) {
        UserProfile existProfile = userDao.load(userProfile.getId());
        existProfile.setRemark(userProfile.getRemark());
        existProfile.setFlag(userProfile.getFlag());
        userDao.update(existProfile);
    }

    @Override
    public Observable<JsonObject> getPersonalCenter() {
        return userApi.getPersonalCenter();
    }

    @Override
    public Observable<JsonObject> submitBeanEarnConsume(int year, int month, int day, int gender) {
        return userApi.submitBeanEarnConsume(year, month, day, gender);
    }

    @Override
    public Observable<JsonObject> getBeanRecord(int lastDays, String field) {
        return userApi.getBeanRecord(lastDays, field);
    }

    @Override
    public Observable<JsonObject> getBeanDetail(int lastDays, String field) {
        return userApi.getBeanDetail(lastDays, field);
    }

    @Override
    public Observable<JsonObject> getTaskBeans() {
        // Each task response is also written into the mission table through syncTasks.
        return userApi.getTaskBeans().doOnNext(syncTasksCallback);

    }

    @Override
    public Observable<UserProfile> resetWeightGoalDate(final long userId, final Date goalDate) {
        // The response body is not read. The stored profile gets the date that was sent and is
        // then emitted.
        return userApi.resetWeightGoalDate(userId, goalDate).map(new Func1<JsonObject, UserProfile>() {
            @Override
            public UserProfile call(JsonObject json) {
                final UserProfile userProfile = userDao.load(userId);
                userProfile.setWeightGoalDate(goalDate);
                userDao.update(userProfile);
                return userProfile;
            }
        });
    }

    @Override
    public Observable<UserProfile> resetWeightGoal(final long userId, final float goalWeight, final float currentGoalWeight) {
        // The response body is not read. Both weights that were sent are written to the stored
        // profile only after the request succeeds.
        return userApi.resetWeightGoal(userId, goalWeight, currentGoalWeight).map(new Func1<JsonObject, UserProfile>() {
            @Override
            public UserProfile call(JsonObject json) {
                UserProfile userProfile = userDao.load(userId);
                userProfile.setWeightGoal(Float.valueOf(goalWeight));
                userProfile.setCurrentGoalWeight(Float.valueOf(currentGoalWeight));
                userDao.update(userProfile);
                return userProfile;
            }
        });
    }

    @Override
    public Observable<JsonObject> cancelUserRelation(final long userId) {
        // The local row is removed only after the server call succeeds.
        return userApi.cancelUserRelation(userId).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject json) {
                userDao.deleteByKey(userId);
            }
        });
    }

    @Override
    public Observable resetPassword(String userId, String filePath, String avatarId) {
        return userApi.resetPassword(userId, filePath, avatarId);
    }

    @Override
    public String getTaskName(long userId) {
        // Loads the mission whose key equals the argument and returns its name.
        return missionDao.load(userId).getName();
    }

    @Override
    public List<UserNotice> getTasksByTag(String tag) {
        // Builds a new query on each call. Tags are the ones assigned in syncTasks, such as
        // key_daily_task.
        return missionDao.queryBuilder().where(TorraVelMissionDao.Properties.Tag.eq(tag)).build().forCurrentThread().list();
    }

    @Override
    public Observable<UserProfile> signUpSecondUser(RequestParams params) {
        // The profile is read from user.user_profile and given type 1. insertOrReplace overwrites
        // any stored row with the same key, so repeating the sign-up does not add a second row.
        return userApi.signUpSecondUser(params).map(new Func1<JsonObject, UserProfile>() {
            @Override
            public UserProfile call(JsonObject result) {
                UserProfile userProfile = userParser.parseProfile(result.get("user").getAsJsonObject().get("user_profile").getAsJsonObject());
                userProfile.setType(1);
                userDao.insertOrReplace(userProfile);
                return userProfile;
            }
        });
    }

    @Override
    public Observable<JsonObject> getUserRelation(long userId) {
        // On success, groupNamesCallback rebuilds the stored users from the relation groups.
        return userApi.getUserRelation(userId).doOnNext(groupNamesCallback);
    }

    @Override
    public List<UserProfile> getNotThreeUsers() {
        // The field is replaced by the instance bound to the calling thread before the query runs;
        // the same pattern is used in getActiveUsers and getPendingUsers.
        notThreeQuery = notThreeQuery.forCurrentThread();
        return notThreeQuery.list();
    }

    @Override
    public Observable<JsonObject> updatePassword(String userName, String oldPassword, String newPassword) {
        return userApi.updatePassword(userName, oldPassword, newPassword);
    }

    @Override
    public List<UserProfile> getUsers(List<Long> ids) {
        // Runs an IN query over ids, so ids that are not stored are simply absent from the result.
        return userDao.queryBuilder().where(UserDao.Properties.Id.in(ids)).list();
    }

    @Override
    public List<UserProfile> getActiveUsers() {
        activeUsersQuery = activeUsersQuery.forCurrentThread();
        return activeUsersQuery.list();
    }

    @Override
    public List<UserProfile> getPendingUsers() {
        pendingUsersQuery = pendingUsersQuery.forCurrentThread();
        return pendingUsersQuery.list();
    }

    public UserProfile findUserByAccountName(String accountName) {
        // limit(1) keeps unique from seeing more than one row, so it returns the first match, or
        // null when none exists.
        return userDao.queryBuilder().where(UserDao.Properties.AccountName.eq(accountName)).limit(1).unique();
    }

}

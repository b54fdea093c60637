/*
 * Implements the user repository over three stores: the remote UserApi, greenDAO tables for users
 * and missions, and SharedPreferences reached through SpHelper. Pure remote calls pass the api's
 * Observable straight through. Other calls attach doOnNext or map steps that write the server
 * reply into the local tables before subscribers receive it, so those writes run only when the
 * stream is subscribed, and on the thread that emits. Three shared actions do most of the writing:
 * one replaces the whole user table with the logged-in account, one rebuilds the non-master users
 * from a downloaded list, and one replaces all missions.
 */
package com.torravel.health.domain.user.repository.impl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.user.TorraVelMission;
import com.torravel.health.domain.user.User;
import com.torravel.health.domain.user.dao.TorraVelMissionDao;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.domain.user.mapper.MissionMapper;
import com.torravel.health.domain.user.mapper.UserJsonMapper;
import com.torravel.health.domain.user.net.UserApi;
import com.torravel.health.domain.user.net.impl.UserApiImpl;
import com.torravel.health.domain.user.repository.UserRepository;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserRepositoryImpl implements UserRepository {
    private final SpHelper spHelper;
    private UserDao userDao;
    private TorraVelMissionDao torraVelMissionDao;
    private UserApi userApi;
    private UserJsonMapper userJsonMapper;
    private MissionMapper missionMapper;


    /**
     * Built once in the constructor. A greenDAO query is tied to the thread that built it, so each
     * use first swaps in the instance for the calling thread through forCurrentThread.
     */
    private DeleteQuery<User> deleteExceptMasterUserQuery;
    private Query<User> getFamilyUserListQuery;
    private Query<User> getFamilyUserListWithoutBabyQuery;
    private Query<User> getFriendListQuery;

    public UserRepositoryImpl(){
        spHelper = SpHelper.getInstance();
        userDao = DbHelper.daoSession.getUserDao();
        torraVelMissionDao = DbHelper.daoSession.getTorraVelMissionDao();
        userApi = new UserApiImpl(ApiConnection.getInstance());
        userJsonMapper = new UserJsonMapper();
        missionMapper = new MissionMapper();
        // Deletes every user whose type isn't 0, so the logged-in account row survives while the
        // other rows are rebuilt.
        deleteExceptMasterUserQuery = userDao.queryBuilder().where(UserDao.Properties.userType.notEq(0)).buildDelete();
        // Ascending order by type puts the type 0 row first, followed by types 1, 2 and 3.
        getFamilyUserListQuery = userDao.queryBuilder().where(UserDao.Properties.userType.in(0, 2, 1, 3)).orderAsc(UserDao.Properties.userType).build();
        getFriendListQuery = userDao.queryBuilder().where(UserDao.Properties.userType.eq(4)).build();
        // This matches the master and family types except 3, so friends (type 4) are left out.
        getFamilyUserListWithoutBabyQuery = userDao.queryBuilder().where(UserDao.Properties.userType.in(0, 1, 2)).build();
    }

    /**
     * Replaces the whole mission table from a task payload and returns with nothing changed when
     * there is no "tasks" key. It reads five arrays under tasks."0", keyed "0" to "4", and one
     * more at tasks."1"."4". Each array is tagged with the type key that getModel later filters
     * on. A missing key or a non-array value throws while parsing, which comes before deleteAll,
     * so the old missions then stay in place.
     */
    public void saveDate(JsonObject data) {
        if (!data.has("tasks")) return;
        JsonObject mainData = data.get("tasks").getAsJsonObject();
        String max_update = data.get("max_updated_at").getAsString();
        // The server's max_updated_at is stored as a string in the persistent preferences before
        // any mission is parsed.
        SharedPreferences.Editor persistentEditor = spHelper.getPersistentEditor();
        persistentEditor.putString("sp_key_max_updated_time", max_update);
        persistentEditor.apply();
        JsonObject jsonObject = mainData.get("0").getAsJsonObject();
        JsonArray sign = jsonObject.get("0").getAsJsonArray();
        JsonArray day = jsonObject.get("1").getAsJsonArray();
        JsonArray fresh = jsonObject.get("2").getAsJsonArray();
        JsonArray activate = jsonObject.get("3").getAsJsonArray();
        JsonArray other = jsonObject.get("4").getAsJsonArray();
        JsonObject jsonTasks = mainData.get("1").getAsJsonObject();
        JsonArray buySell = jsonTasks.get("4").getAsJsonArray();

        List<TorraVelMission> signMissions = missionMapper.transform(sign, "key_sign_task");
        List<TorraVelMission> dailyMissions = missionMapper.transform(day, "key_daily_task");
        List<TorraVelMission> newHandMissions = missionMapper.transform(fresh, "key_new_hand_task");
        List<TorraVelMission> flexibleMissions = missionMapper.transform(activate, "key_flexible_task");
        List<TorraVelMission> moreMissions = missionMapper.transform(other, "key_more_task");
        List<TorraVelMission> consumeMissions = missionMapper.transform(buySell, "key_consume_task");
        // deleteAll runs first so the table holds only this payload's missions. Each insertInTx
        // that follows is its own transaction, not one transaction covering all six lists.
        torraVelMissionDao.deleteAll();
        torraVelMissionDao.insertInTx(signMissions);
        torraVelMissionDao.insertInTx(dailyMissions);
        torraVelMissionDao.insertInTx(newHandMissions);
        torraVelMissionDao.insertInTx(flexibleMissions);
        torraVelMissionDao.insertInTx(moreMissions);
        torraVelMissionDao.insertInTx(consumeMissions);
    }


    @Override
    public void put(User user) {
        // Inserts or overwrites by primary key, so putting a user whose key is already stored
        // replaces that row.
        userDao.insertOrReplace(user);
    }

    @Override
    public Observable<JsonObject> getByServerId(long userId, long targetId) {
        return userApi.getUserForAirhealth(userId, targetId);
    }

    @Override
    public Observable<JsonObject> getPermissionSetToUser(long serverId, String addNewForm) {
        return userApi.getPermissionSetToUser(serverId,addNewForm);
    }

    @Override
    public Observable<JsonObject> changePermissionToUser(AjaxParams ajaxParams) {
        return userApi.changePermissionToUser(ajaxParams);
    }

    @Override
    public User getByServerIdFromLocal(long userId) {
        return userDao.load(userId);
    }

    @Override
    public Observable<JsonObject> login(String userName, String password) {
        // When the server replies, the master-user action empties the user table, stores the
        // returned account as type 0 and saves its session key, all before subscribers see the
        // response.
        return userApi.login(userName, password).doOnNext(saveMasterUserAction);
    }

    @Override
    public Observable<JsonObject> bindWithQQ(String openId, String userPwd, final String form, int paraType) {
        return userApi.bindWithQQ(openId, userPwd,form,paraType).doOnNext(saveMasterUserAction);
    }


    @Override
    public Observable<JsonObject> bindQQ(int paraType, String openId) {
        return userApi.bindQQ(paraType,openId);
    }

    @Override
    public Observable synDataToQQHealth(String openId, String accessToken, String consumerKey) {
        return userApi.synDataToQQHealth(openId, accessToken, consumerKey);
    }

    @Override
    public Observable autoSyncQQHealth(int flag) {
        return userApi.autoSyncQQHealth(flag);
    }

    @Override
    public Observable qqSignUp(final String userName, String password, final String openId, String access_token, final long serverId) {
        // After the server answers, the locally stored user with serverId gets its phone set to
        // userName. That row must already exist, since load returns null when it doesn't.
        return userApi.qqSignUp(userName, password, openId, access_token).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                User user = userDao.load(serverId);
                user.setPhone(userName);
                userDao.update(user);
            }
        });
    }

    @Override
    public void saveDressToDb(User user) {
        // Copies only the two dress fields onto the stored row, and every other column keeps its
        // stored value. The user must already be stored under its server id.
        User dbUser = userDao.load(user.getServerId());
        dbUser.setDressWeight(user.getDressWeight());
        dbUser.setDressWeightEnable(user.getDressWeightEnable());
        userDao.update(dbUser);
    }




    @Override
    public Observable<JsonObject> forgetPwd(String userName, String password, String vercode) {
        return userApi.forgetPwd(userName, password, vercode);
    }

    @Override
    public Observable<JsonObject> thirdPartLogin(String openId, int type, String token) {
        return userApi.thirdPartLogin(openId, type, token).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                // openid_flag defaults to 0 when absent, and only -1 skips the save. A reply
                // carrying -1 leaves the local users and the session key untouched, while 0, 1 or
                // a missing flag runs the full master-user save.
                JsonObject mainUser = jsonObject.getAsJsonObject("user");
                int openIdFlag = 0;
                if (mainUser.has("openid_flag")) {
                    openIdFlag = mainUser.get("openid_flag").getAsInt();
                }
                if (openIdFlag != -1) {
                    saveMasterUserAction.call(jsonObject);
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> login(String uuid) {
        return userApi.login(uuid).doOnNext(saveMasterUserAction);
    }

    @Override
    public Observable<JsonObject> deleteUser(final long serverId) {
        // The local row is removed only once the server emits, so an error leaves it in place.
        return userApi.deleteUser(serverId).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                //更改数据库
                userDao.deleteByKey(serverId);
            }
        });
    }

    @Override
    public Observable<JsonObject> changeRelation(long serverId, int type) {
        return userApi.changeRelation(serverId,type);
    }

    @Override
    public Observable<JsonObject> getBean() {
        return userApi.getBean();
    }

    @Override
    public Observable<JsonObject> doSign(int month, int day, int year, int sessionScore) {
        return userApi.doSign(month,day,year,sessionScore);
    }

    @Override
    public Observable<JsonObject> getTask() {
        // Each task reply replaces every stored mission through saveDate.
        return userApi.getTask().doOnNext(saveMissionAction);
    }

    @Override
    public Observable<JsonObject> getRecord(int month, String monthStr) {
        return userApi.getRecord(month,monthStr);
    }

    @Override
    public Observable<JsonObject> shareApp() {
        return userApi.shareApp();
    }

    @Override
    public String getBeanName(long task) {
        // Loads the mission by primary key, so it only finds one after a task download has stored
        // it.
        TorraVelMission mission = torraVelMissionDao.load(task);
        return mission.getName();
    }

    @Override
    public List<TorraVelMission> getModel(String taskType) {
        // Builds a fresh query on each call and binds it to the calling thread. taskType has to be
        // one of the tags saveDate writes, such as key_daily_task; any other string matches no
        // rows.
        return torraVelMissionDao.queryBuilder().where(
                TorraVelMissionDao.Properties.TaskType.eq(taskType)).build()
                .forCurrentThread().list();
    }

    @Override
    public Observable<JsonObject> register(AjaxParams ajaxParams) {
        return userApi.register(ajaxParams).doOnNext(saveMasterUserAction);
    }

    @Override
    public Observable<JsonObject> qqRegister(AjaxParams ajaxParams) {
        return userApi.qqRegister(ajaxParams).doOnNext(saveMasterUserAction);
    }

    @Override
    public Observable<User> editorUser(final boolean isNewUser, AjaxParams ajaxParams, final int userType) {
        // The reply becomes a User and is written inside map, once per emission. The phone is
        // taken from user.user_name and the type comes from the caller. insert fails on a key that
        // is already stored, so isNewUser must be true only for users not yet in the table.
        return userApi.editUser(ajaxParams).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                User user = userJsonMapper.transformUserForOldJson(jsonObject);
                user.setPhone(jsonObject.getAsJsonObject("user").get("user_name").getAsString());
                user.setUserType(userType);
                if (isNewUser) {
                    userDao.insert(user);
                } else {
                    userDao.update(user);
                }
                return user;
            }
        });
    }

    @Override
    public Observable editNotice(String title, String sendToConsumer, String content) {
        return userApi.editNotice(title, sendToConsumer, content);
    }

    @Override
    public Observable editClassUserRemark(Long userId, Long consumerId, String remarkConsumer) {
        return userApi.editClassUserRemark(userId, consumerId, remarkConsumer);
    }

    @Override
    public Observable<User> registerRemoteUser(AjaxParams ajaxParams) {
        return userApi.registerRemoteUser(ajaxParams).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                // The profile sits at user.user_profile in this reply. The user is stored as type
                // 1, and insertOrReplace overwrites any row with the same key.
                User user = userJsonMapper.transformUserForOldJson(jsonObject.get("user").getAsJsonObject().get("user_profile").getAsJsonObject());
                user.setUserType(1);
                userDao.insertOrReplace(user);
                return user;
            }
        });
    }

    @Override
    public Observable<JsonObject> downloadUserList(long savedCircleMaxUpdateTime) {
        // The reply rebuilds every non-master user through saveUserListAction.
        return userApi.loadUserList(savedCircleMaxUpdateTime).doOnNext(saveUserListAction);
    }

    @Override
    public List<User> getFamilyUserListWithoutBaby() {
        getFamilyUserListWithoutBabyQuery = getFamilyUserListWithoutBabyQuery.forCurrentThread();
        return getFamilyUserListWithoutBabyQuery.list();
    }

    @Override
    public Observable<JsonObject> searchUser(String searchStr,String type) {
        return userApi.searchUser(searchStr,type);
    }

    @Override
    public List<User> getUserListByServerIds(List<Long> ids) {
        // Built anew on each call because the id list varies.
        return userDao.queryBuilder().where(UserDao.Properties.serverId.in(ids)).list();
    }

    @Override
    public List<User> getFamilyUserList() {
        // Returns types 0 to 3, with the type 0 row first.
        getFamilyUserListQuery = getFamilyUserListQuery.forCurrentThread();
        return getFamilyUserListQuery.list();
    }

    @Override
    public List<User> getFriendUserList() {
        getFriendListQuery = getFriendListQuery.forCurrentThread();
        return getFriendListQuery.list();
    }

    @Override
    public Observable<JsonObject> modifyPwd(String oldPwd, String newPwd) {
        return userApi.modifyPassword(oldPwd, newPwd);
    }

    @Override
    public Observable addRemoteUser(AjaxParams ajaxParams) {
        return userApi.sendRemoteUserRequest(ajaxParams);
    }

    @Override
    public Observable<JsonObject> getPermission(int type) {
        return userApi.getPermission(type);
    }

    @Override
    public Observable<JsonObject> acceptUserRequest(boolean agree, long targetId,String taids) {
        return userApi.acceptUserRequest(agree, targetId,taids);
    }

    @Override
    public Observable<JsonObject> acceptCircleRequest(boolean agree, long targetId,Integer chatType) {
        return userApi.acceptCircleRequest(agree, targetId,chatType);
    }

    @Override
    public Observable<User> setGoal(final long userId, final float goalWeight, final float currentWeight) {
        // After the server accepts, the stored user gets both weights and is emitted. A user must
        // already be stored under userId.
        return userApi.setGoal(userId, goalWeight, currentWeight).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                User user = userDao.load(userId);
                user.setGoal(goalWeight);
                user.setCurGoalWeight(currentWeight);
                userDao.update(user);
                return user;
            }
        });
    }

    @Override
    public User getLocalUserByChatId(String hxId) {
        // limit(1) lets unique return a single row even when several rows share a chat id; it
        // returns null when none match.
        return userDao.queryBuilder().where(UserDao.Properties.chatId.eq(hxId)).limit(1).unique();
    }

    @Override
    public Observable<User> setGoalDate(final long userId, final Date goalDate) {
        return userApi.setGoalDate(userId, goalDate).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                //更新本地数据库
                User user = userDao.load(userId);
                user.setGoalDate(goalDate);
                userDao.update(user);
                return user;
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteUser(final String userName, String password) {
        // Unlike deleteUser by server id, this clears every stored user, the master included, once
        // the server confirms.
        return userApi.deleteUser(userName, password).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                userDao.deleteAll();
            }
        });
    }


    /**********
     * actions
     *********/

    public final Action1<JsonObject> saveMissionAction = new Action1<JsonObject>() {
        // Public so that other streams can chain the same mission save; it only forwards to
        // saveDate.
        @Override
        public void call(JsonObject jsonObject) {
            saveDate(jsonObject);
        }
    };

    /**
     * Rebuilds the non-master users from a list reply. "group_names" must hold at least two
     * arrays: index 0 is the master's group and index 1 the friend group. The first element of
     * each array is dropped before mapping. Master-group users come first, so when both groups
     * hold a server id, the master-group entry is the one kept.
     */
    private Action1<JsonObject> saveUserListAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            JsonArray basicProfileLists = jsonObject.getAsJsonArray("group_names");

            JsonArray listForMaster = basicProfileLists.get(0).getAsJsonArray();
            JsonArray listForFriend = basicProfileLists.get(1).getAsJsonArray();

            // remove(0) changes the reply object itself, so other subscribers that read this
            // JsonObject afterwards see the shortened arrays.
            listForMaster.remove(0);
            listForFriend.remove(0);

            List<User> listForUsers = userJsonMapper.transformForUserList(listForMaster);

            List<User> friendUsers = userJsonMapper.transformForUserList(listForFriend);

            listForUsers.addAll(friendUsers);

            // keep only the first user for each server id
            List<User> listForUsersFinal = new ArrayList<>();

                // A quadratic scan against the kept list. For example, server ids 5, 7, 5, 9
                // become 5, 7, 9: the second 5 is dropped because it matches an entry already
                // kept.
                for(int i=0;i<listForUsers.size();i++){
                    boolean isSame = false;
                    for(int j=0;j<listForUsersFinal.size();j++){
                        if((listForUsers.get(i)).getServerId().equals(listForUsersFinal.get(j).getServerId())){
                            isSame = true;
                        }
                        if(isSame){
                            break;
                        }
                    }
                    if(!isSame){
                        listForUsersFinal.add(listForUsers.get(i));
                    }
                }



            // 保存家庭成员到硬盘
            deleteExceptMasterUserQuery = deleteExceptMasterUserQuery.forCurrentThread();
            // Deletes every non-master row without detaching those entities from the session, then
            // inserts the deduplicated users in one transaction; the master row stays.
            deleteExceptMasterUserQuery.executeDeleteWithoutDetachingEntities();
            userDao.insertInTx(listForUsersFinal);
        }
    };

    /**
     * Handles every login and registration reply. The reply must hold user.user_profile and
     * user.terminal_user_session_key. A nested user.task, when present, goes to saveDate, which
     * changes nothing unless that object has its own "tasks" key.
     */
    private Action1<JsonObject> saveMasterUserAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject response) {
            JsonObject user = response.getAsJsonObject("user");
            if (user.has("task")) {
                JsonObject taskObject = user.getAsJsonObject("task");
                saveDate(taskObject);
            }

            JsonObject userProfile = user.getAsJsonObject("user_profile");
            User u = userJsonMapper.transformUserForOldJson(userProfile);
            // auto_sync_qq_flag is read from user_profile.user, not from the top-level user
            // object.
            if(userProfile.getAsJsonObject("user").has("auto_sync_qq_flag")){
                SharedPreferences.Editor edit = spHelper.getConfigEditor();
                edit.putInt("auto_sync_qq_flag",userProfile.getAsJsonObject("user").get("auto_sync_qq_flag").getAsInt());
                edit.apply();
            }
            u.setUserType(0);
            // The table is emptied before the insert, so after any login the only local user is
            // this type 0 account until the user list is downloaded again.
            userDao.deleteAll();
            userDao.insert(u);

            String userNumber = u.getPhone();
            SharedPreferences.Editor edit = spHelper.getConfigEditor();
            // Each id is written only when present, so keys missing from the reply keep whatever
            // value an earlier login saved.
            if (user.has("qq_openid")) {
                edit.putString("sp_key_qq_open_id", user.get("qq_openid").getAsString());
            }
            if (user.has("wx_openid")) {
                edit.putString("weixin_openid", user.get("wx_openid").getAsString());
            }
            if (user.has("wb_openid")) {
                edit.putString("weibo_uid", user.get("wb_openid").getAsString());
            }
            if(user.has("user_name")){
                edit.putString("key_is_third_login",user.get("user_name").getAsString());
            }
            if(user.has("role_type")){
                edit.putInt("sp_key_master_role_type",user.get("role_type").getAsInt());
            }
            edit.apply();

            SharedPreferences.Editor persistentEditor = spHelper.getPersistentEditor();
            persistentEditor.putString("username", userNumber);
            // commit writes synchronously, unlike the apply calls above, so the username is on
            // disk before the session key is handled.
            persistentEditor.commit();

            String sessionKey = user.get("terminal_user_session_key").getAsString();
            SharedPreferences.Editor configEditor = spHelper.getConfigEditor();
            configEditor.putString("session_key", sessionKey);
            configEditor.commit();
            // Api gets the new session key in memory as well as in preferences. The broadcast goes
            // out last, after the database and preferences are updated, so its receivers read the
            // new state.
            Api.configSessionKey(sessionKey);
            LocalBroadcastManager.getInstance(null).sendBroadcast(new Intent("action_user_login"));
        }
    };

}

/*
 * Supplies user lists from the local user service and refreshes group data from the server.
 * refreshUserList syncs groups for the master user and lets groupNamesHandler store the club
 * entries found in the response. On completion it sends the action_user_list_update local
 * broadcast so listeners can reload. userListSubscriber, once subscribed, synchronously reads
 * pending users, group members and the stored clubs, and emits them together as one UserLists. It
 * therefore reflects the clubs saved by the latest successful refresh.
 */
package com.torravel.health.user.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.converter.AirHealthConverter;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.airhealth.Club;
import com.torravel.health.domain.airhealth.repository2.AirHealthApi;
import com.torravel.health.domain.airhealth.repository.impl.AirHealthApiImpl;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.user.UserProfile;
import com.torravel.health.domain.user.service.UserService;
import com.torravel.health.domain.user.service.impl.UserServiceImpl;
import com.torravel.health.user.mapper.UserMapper;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserLists;
import com.torravel.health.user.model.UserManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class UserListLoader extends ScheduledPresenter {

    UserService userRepo = new UserServiceImpl();
    AirHealthApi airHealthRepo = new AirHealthApiImpl();

    /**
     * Application context taken at construction and used here only for the local broadcast.
     */
    Context context = BaseApplication.getContext();
    UserManager userPrefs = UserManager.INSTANCE;

    UserMapper userConverter = new UserMapper();
    AirHealthConverter airHealthConverter = new AirHealthConverter();

    public UserListLoader() {
    }

    public List<User> getUsers() {
        return userConverter.toUsers(userRepo.getUnsyncedUsers());
    }


    public List<User> getUsersByIds(List<Long> userIds) {
        return userConverter.toUsers(userRepo.getUsersByIds(userIds));
    }

    public void refreshUserList() {
          // The master user's id is read when refreshUserList is called; the resulting
          // subscription is handed to setSubscription.
          setSubscription(applySchedulers(userRepo.syncGroups(UserManager
                    .getMasterUser().userId).doOnNext(groupNamesHandler)).subscribe(new Subscriber<JsonObject>
                    () {
                @Override
                public void onCompleted() {
                    //发送广播 通知更新用户
                    Intent intent = new Intent("action_user_list_update");

                    // Sent only from onCompleted, so a failed sync, which is just logged in
                    // onError, produces no broadcast.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onError(Throwable throwable) {
                   Log.e("hdr", "出现错误", throwable);
                }

                @Override
                public void onNext(JsonObject jsonObject) {

                }
            }));
    }

    Action1<JsonObject> groupNamesHandler = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject response) {
            // Takes the element at index 3 of group_names as an array and drops its first entry
            // before saving the rest as clubs; fewer than four elements or an empty inner array
            // throws, and the error reaches onError.
            JsonArray deviceList = response.getAsJsonArray("group_names").get(3).getAsJsonArray();
            deviceList.remove(0);
            airHealthRepo.saveClubs(deviceList);
        }
    };

    Observable.OnSubscribe<UserLists> userListSubscriber = new Observable.OnSubscribe<UserLists>() {
        @Override
        public void call(Subscriber<? super UserLists> subscriber) {
            List<UserProfile> pendingUsers = userRepo.getPendingUsers();
            List<UserProfile> devices = userRepo.getUsersInGroup();

            // Exactly one UserLists is emitted followed by completion; its devices field holds the
            // circle models converted from the stored clubs.
            List<User> users = userConverter.toUsers(pendingUsers);
            List<User> friends = userConverter.toUsers(devices);
            List<Club> circles = airHealthRepo.listClubs();
            List<CircleModel> circleList = airHealthConverter.toCircles(circles);

            UserLists userLists = new UserLists();
            userLists.users = users;
            userLists.friends = friends;
            userLists.devices = circleList;
            subscriber.onNext(userLists);
            subscriber.onCompleted();
        }
    };
}

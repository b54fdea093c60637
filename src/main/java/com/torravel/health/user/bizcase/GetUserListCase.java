/*
 * Builds the family, friend and circle lists used by the user screens, and refreshes them from the
 * server. getUserList reads all three lists from the local repositories and maps them into one
 * UserListModel, on whatever threading prepareThread applies. The download methods fetch the
 * master user's list from the server. downloadUserListAndSendBroadcast also stores the circles
 * from the reply, then sends the "action_user_list_update" local broadcast when the stream
 * completes. Repositories and mappers are created per instance.
 */
package com.torravel.health.user.bizcase;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.airhealth.mapper.CircleModelMapper;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.airhealth.repository.CircleRepository;
import com.torravel.health.domain.airhealth.repository.impl.CircleRepositoryImpl;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.user.User;
import com.torravel.health.domain.user.repository.UserRepository;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;
import com.torravel.health.user.mapper.UserModelMapper;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserListModel;
import com.torravel.health.user.model.UserModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Function:查询家庭和好友的UserList
 */
public class GetUserListCase extends BizCase {
    UserRepository userRepository = new UserRepositoryImpl();
    CircleRepository circleRepository = new CircleRepositoryImpl();
    /**
     * Application context, read only by LocalBroadcastManager in downloadUserListAndSendBroadcast.
     */
    Context context = BaseApplication.getAppContext();

    CurUser curUser = CurUser.INSTANCE;
    UserModelMapper userModelMapper = new UserModelMapper();
    CircleModelMapper circleModelMapper = new CircleModelMapper();

    /**
     * Runs on each downloaded reply before the subscriber sees it. It takes the array at index 3
     * of "group_names", removes that array's first element and stores the rest as circles. Because
     * Gson hands back the same array, the removal also changes the reply object itself. A missing
     * "group_names", fewer than four entries or an empty inner array makes this throw, and Rx then
     * delivers onError, so no broadcast is sent.
     */
    Action1<JsonObject> saveCircleListAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            JsonArray jsonArray = jsonObject.getAsJsonArray("group_names").get(3).getAsJsonArray();
            jsonArray.remove(0);//去掉默认圈

            circleRepository.putAll(jsonArray);
        }
    };

    /**
     * Does all its work synchronously at subscribe time: family users, friend users and the user's
     * own circles are each read and mapped. It then emits exactly one UserListModel and completes.
     */
    Observable.OnSubscribe<UserListModel> getUserListObservable = new Observable.OnSubscribe<UserListModel>() {
        @Override
        public void call(Subscriber<? super UserListModel> subscriber) {
            //家庭
            List<User> userList = userRepository.getFamilyUserList();

            //好友
            List<User> friendList = userRepository.getFriendUserList();

            List<UserModel> familyList = userModelMapper.transform(userList);

            List<UserModel> friendModerList = userModelMapper.transform(friendList);

            List<Circle> myCircles = circleRepository.getMyCircle();

            List<CircleModel> circleList = circleModelMapper.transform(myCircles);

            UserListModel userListModel = new UserListModel();
            userListModel.familys = familyList;
            userListModel.friends = friendModerList;
            userListModel.circles = circleList;

            subscriber.onNext(userListModel);
            subscriber.onCompleted();
        }
    };

    /**
     * Observable.create runs the read again for each subscription, so every subscriber gets a
     * fresh snapshot rather than a cached one.
     */
    public Observable<UserListModel> getUserList() {
        return prepareThread(Observable.create(getUserListObservable));
    }

    /**
     * Synchronous, so it runs the repository query on the caller's thread; unlike getUserList, no
     * Observable or scheduler is involved.
     */
    public List<UserModel> getFamilyListWithoutBaby() {
        List<User> userList = userRepository.getFamilyUserListWithoutBaby();

        return userModelMapper.transform(userList);
    }

    /**
     * Every reply maps to true whatever its content; a failed request reaches subscribers only
     * through onError, never as false.
     */
    public Observable<Boolean> deleteUser(UserModel userModel) {
        return prepareThread(userRepository.deleteUser(userModel.serverId)).map(new Func1<JsonObject, Boolean>() {
            @Override
            public Boolean call(JsonObject user) {
                return true;
            }
        });
    }

    /**
     * Synchronous lookup; returns models only for the users the repository actually finds for
     * these ids.
     */
    public List<UserModel> getUserByServerIds(List<Long> serverIds) {
        List<User> userList = userRepository.getUserListByServerIds(serverIds);
        return userModelMapper.transform(userList);
    }

    /**
     * 获取用户列表并发送广播
     */
    public void downloadUserListAndSendBroadcast() {
        // Stores circles via saveCircleListAction before onNext, keeps the subscription through
        // setSubscription, and broadcasts only from onCompleted. On error nothing is broadcast and
        // the error is just logged. onNext is empty because all saving happens in doOnNext.
        setSubscription(prepareThread(userRepository.downloadUserList(CurUser.getMasterUser().serverId).doOnNext(saveCircleListAction)).subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                Intent intent = new Intent("action_user_list_update");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("hdr", "出现错误", e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {

            }
        }));
    }

    /**
     * 仅获取用户列表
     */
    public Observable<JsonObject> downloadUserList() {
        // Same request for the master user's server id, but without saving circles or
        // broadcasting; the caller must handle the reply itself.
        return prepareThread(userRepository.downloadUserList(CurUser.getMasterUser().serverId));
    }


}

/*
 * Wraps the user-account network endpoints as RxJava 1 Observables built with Observable.create.
 * Each Observable builds AjaxParams from its arguments only when subscribed, sends one GET, POST
 * or PUT through the shared ApiConnection and emits the resulting JsonObject before completing, so
 * every new subscription repeats the request. The two logins, register and qqRegister turn a null
 * response into a LoginException, while most other calls emit the response as it came back.
 * Loading the user list is the one stateful path: it shares a CacheLocker with doLogout to refuse
 * overlapping loads and to withhold a response whose text matches the last one cached. searchUser
 * also builds a new OkHttpClient on each subscription and installs it on the shared connection
 * before it sends.
 */
package com.torravel.health.domain.user.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.exception.CacheException;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.http.CacheLocker;
import com.torravel.health.domain.base.http.interceptor.PublicParamsInterceptor;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.domain.other.string.encrypt.RSAUtils;
import com.torravel.health.domain.user.exception.LoginException;
import com.torravel.health.domain.user.net.UserApi;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;

/**
 * One instance's apiConnection and loadUserListCacheLocker are reached by every Observable it
 * creates, so subscriptions running on different threads touch the same objects.
 */
public class UserApiImpl implements UserApi {

    /**
     * Every request in this class goes through this connection; searchUser also replaces its
     * OkHttpClient through setOkHttpClient.
     */
    ApiConnection apiConnection;
    /**
     * Taken from the singleton when the object is built; getTask reads the stored update time from
     * it.
     */
    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Guards loadUserList: its lock flag refuses a second load while one is running, and its cache
     * string holds the text of the last emitted response. It is also the monitor that loadUserList
     * and doLogout both synchronize on.
     */
    final CacheLocker loadUserListCacheLocker;

    public UserApiImpl(ApiConnection apiConnection) {
        // Built from the constructor argument, not the field, so it does not depend on the
        // assignment below; the locker is tied to the connection's cache under the "user_list"
        // key.
        this.loadUserListCacheLocker = new CacheLocker(apiConnection.getaCache(), "user_list");
        this.apiConnection = apiConnection;
    }

    /**
     * Password login: the account goes in as "login", the password is passed to
     * RSAUtils.encryptAjaxParams with a null key name instead of being put as plain text, and
     * device_version is fixed at -1. Because the params are built inside call, each subscription
     * encrypts and posts again.
     */
    @Override
    public Observable<JsonObject> login(final String account, final String password) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("login", account);
                RSAUtils.encryptAjaxParams(ajaxParams, password, null);
                ajaxParams.put("device_version", -1);

                JsonObject ajaxResult = apiConnection.post(UserApi.URL_LOGIN, ajaxParams);
                // A null response is the only failure checked here; it reaches the subscriber
                // through onError as a LoginException, so callers must handle the error path
                // instead of waiting for an item.
                if (ajaxResult != null) {
                    subscriber.onNext(ajaxResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    /**
     * Session-key login posts the stored key with the same -1 device_version to its own endpoint;
     * a null response fails the same way as the password login.
     */
    @Override
    public Observable<JsonObject> login(final String sessionKey) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("terminal_user_session_key", sessionKey);
                ajaxParams.put("device_version", -1);

                JsonObject ajaxResult = apiConnection.post(UserApi.URL_LOGIN_BY_SESSION_KEY, ajaxParams);
                if (ajaxResult != null) {
                    subscriber.onNext(ajaxResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    /**
     * Registration writes device_version into the caller's own params object inside call, so the
     * caller's AjaxParams is changed once subscribed; a second subscription puts the same key
     * again.
     */
    @Override
    public Observable<JsonObject> register(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {

                ajaxParams.put("device_version", -1);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_REGISTER, ajaxParams);
                if (ajaxResult != null) {
                    subscriber.onNext(ajaxResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    /**
     * Same flow as register, but posted to the QQ registration endpoint; a null response also ends
     * in LoginException.
     */
    @Override
    public Observable<JsonObject> qqRegister(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                ajaxParams.put("device_version", -1);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_QQ_REGISTER, ajaxParams);
                if (ajaxResult != null) {
                    subscriber.onNext(ajaxResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    /**
     * Posts the caller's params as they are; unlike the login calls, a null response is emitted as
     * a null item and then completes.
     */
    @Override
    public Observable<JsonObject> editUser(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject ajaxResult = apiConnection.post(URL_EDIT, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sets a remark on a followed user; mFriendId is sent as follow_user_id alongside the user's
     * own id.
     */
    @Override
    public Observable<JsonObject> editNotice(final String userId, final String mFriendId, final String remark) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("user_id", userId);
                ajaxParams.put("follow_user_id", mFriendId);
                ajaxParams.put("remark", remark);
                JsonObject ajaxResult = apiConnection.post(URL_EDIT_NOTICE, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The Long arguments are unboxed with longValue, so a null user id or class id throws
     * NullPointerException inside call.
     */
    @Override
    public Observable<JsonObject> editClassUserRemark(final Long mEditRemarkId, final Long classId, final String mRemarkName) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", mEditRemarkId.longValue());
                params.put("class_id", classId.longValue());
                params.put("remark", mRemarkName);
                JsonObject ajaxResult = apiConnection.post(URL_CLASS_USER_REMARK, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Posts the caller's params unchanged to URL_FROM_USER_REGISTER and emits whatever comes back.
     */
    @Override
    public Observable<JsonObject> registerRemoteUser(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_FROM_USER_REGISTER, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Removes a follow relation by id; the deleteUser(String, String) overload below posts to a
     * different endpoint.
     */
    @Override
    public Observable<JsonObject> deleteUser(final long followId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("follow_user_id", followId);
                JsonObject ajaxResult = apiConnection.post(URL_DELETE_USER, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * tagflag is sent as group_flag for the followed user masterId, by POST.
     */
    @Override
    public Observable<JsonObject> changeRelation(final long masterId, final int tagflag) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("follow_user_id", masterId);
                params.put("group_flag", tagflag);
                JsonObject ajaxResult = apiConnection.post(URL_change_relation, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * A GET with an empty parameter set to URL_BEAN_PERSON_CENTER.
     */
    @Override
    public Observable<JsonObject> getBean() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                JsonObject ajaxResult = apiConnection.get(URL_BEAN_PERSON_CENTER, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * typeId is sent as task_bean_id and rand as bean_count, all posted to URL_BEAN_EARN_CONSUME.
     */
    @Override
    public Observable<JsonObject> doSign(final int beanType, final int typeId, final int associateId, final int rand) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("bean_type", beanType);
                params.put("task_bean_id", typeId);
                params.put("associate_id", associateId);
                params.put("bean_count", rand);
                JsonObject ajaxResult = apiConnection.post(URL_BEAN_EARN_CONSUME, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getTask() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                // The stored value defaults to an empty string, and only a non-empty one is sent
                // as max_updated_at, so with nothing stored the request carries no time bound.
                String maxUpdate = spHelper.getString("sp_key_max_updated_time", "", true);
                if (StringUtils.isNotEmpty(maxUpdate)) {
                    params.put("max_updated_at", maxUpdate);
                }
                JsonObject ajaxResult = apiConnection.get(URL_BEAN_TASK, params);
                // Logs the whole response under the "task" tag before emitting it.
                LogUtils.log("task", "进入轻豆任务请求的数据"+ajaxResult);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The last_created_at argument is sent under the key last_updated_at, and only when it is
     * non-empty, so null or "" requests records with no time bound.
     */
    @Override
    public Observable<JsonObject> getRecord(final int beanType, final String last_created_at) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("bean_type", beanType);
                if (StringUtils.isNotEmpty(last_created_at)) {
                    params.put("last_updated_at", last_created_at);
                }
                JsonObject ajaxResult = apiConnection.get(URL_BEAN_RECORD, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A GET with no parameters to URL_BEAN_CODE.
     */
    @Override
    public Observable<JsonObject> shareApp() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                JsonObject ajaxResult = apiConnection.get(URL_BEAN_CODE, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A clubId of 0 leaves club_id out: (42, 0) sends only view_id=42, while (42, 7) sends
     * view_id=42 and club_id=7.
     */
    @Override
    public Observable<JsonObject> getUserForAirhealth(final long userId, final long clubId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("view_id", userId);
                if (clubId != 0) {
                    params.put("club_id", clubId);
                }
                JsonObject ajaxResult = apiConnection.get(URL_VIEW_USER_IN_AIRHEALTH, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getPermissionSetToUser(final long userId, final String requestFlag) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                // Only the "friend" flag adds follow_user_id; with any other flag userId is
                // ignored. equals is called on the argument, so a null requestFlag throws
                // NullPointerException.
                if (requestFlag.equals("friend")) {
                    ajaxParams.put("follow_user_id", userId);
                }
                ajaxParams.put("request_flag", requestFlag);
                JsonObject ajaxResult = apiConnection.get(URL_PURVIEW_VIEW, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Posts the caller's params unchanged to URL_PURVIEW_CHANGE.
     */
    @Override
    public Observable<JsonObject> changePermissionToUser(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject ajaxResult = apiConnection.post(URL_PURVIEW_CHANGE, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Uses a named OnSubscribe instead of an anonymous one, so the lock and cache checks in
     * LoadUserListObservable run on each subscription.
     */
    @Override
    public Observable<JsonObject> loadUserList(long userId) {
        return Observable.create(new LoadUserListObservable(userId));
    }

    /**
     * Loads the user list of one master user with two guards: only one load may run at a time, and
     * a response identical to the last cached one is reported as a CacheException instead of being
     * emitted again.
     */
    class LoadUserListObservable implements Observable.OnSubscribe<JsonObject> {

        long masterUserId;

        public LoadUserListObservable(long masterUserId) {
            this.masterUserId = masterUserId;
        }

        @Override
        public void call(Subscriber<? super JsonObject> subscriber) {
            // The check and the set happen in one synchronized block, so two subscriptions cannot
            // both see the locker unlocked. The refusal is thrown before the try, so it does not
            // reach the finally and does not release the lock held by the load already running.
            synchronized (loadUserListCacheLocker) {
                if (loadUserListCacheLocker.isLock()) {
                    // Thrown out of call; RxJava 1's Observable.subscribe catches it and hands it
                    // to the subscriber's onError.
                    throw new CacheException("正在进行其它请求");
                } else {
                    loadUserListCacheLocker.lock();
                }
            }
            try {
                AjaxParams params = new AjaxParams();
                params.put("user_id", this.masterUserId);
                JsonObject ajaxResult = apiConnection.get(UserApi.URL_USER_LIST, params);
                // A null response completes with no item and leaves the cached string untouched.
                if (ajaxResult == null) {
                    subscriber.onCompleted();
                    return;
                }

                // 检查数据缓存是否有效
                String resultString = ajaxResult.toString();
                // Example: a first load returning text A stores A and emits it; a second load
                // returning A again throws here and emits nothing; a third returning B stores B
                // and emits. The whole toString output is compared, so any change in the JSON text
                // counts as new data.
                if (resultString.equals(loadUserListCacheLocker.getCacheString())) {
                    throw new CacheException("数据缓存没有改变");
                }
                // 重新缓存数据
                loadUserListCacheLocker.setCacheString(resultString);

                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            } finally {
                // Runs on every path after the lock was taken (success, null response, unchanged
                // data or an exception from get), so a failed request does not leave later loads
                // refused.
                loadUserListCacheLocker.unlock();
            }
        }
    }

    /**
     * Both goal weights are sent by PUT to URL_SET_GOAL; setGoalDate uses the same endpoint with
     * only the date.
     */
    @Override
    public Observable<JsonObject> setGoal(final long userId, final float weightGoal, final float currentGoalWeight) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("user_id", userId);
                ajaxParams.put("current_goal_weight", currentGoalWeight);
                ajaxParams.put("weight_goal", weightGoal);
                JsonObject ajaxResult = apiConnection.put(URL_SET_GOAL, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> setGoalDate(final long userId, Date goalDate) {
        // The date is formatted when setGoalDate is called, not when subscribed, so a later change
        // to the Date object does not alter the request.
        final String goalDateString = DateUtils.dateToString(goalDate);
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("weight_goal_date", goalDateString);
                ajaxParams.put("user_id", userId);
                JsonObject ajaxResult = apiConnection.put(URL_SET_GOAL, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Both passwords go through RSAUtils.encryptAjaxParams into the same params: the new one with
     * a null key name, as in login and forgetPwd, and the old one under "old_password". Sent by
     * PUT.
     */
    @Override
    public Observable<JsonObject> modifyPassword(final String oldPwd, final String newPwd) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                //加密后放进去
                RSAUtils.encryptAjaxParams(ajaxParams, newPwd, null);
                RSAUtils.encryptAjaxParams(ajaxParams, oldPwd, "old_password");
                JsonObject ajaxResult = apiConnection.put(URL_MODIFY_PASSWORD, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * chatId is sent as username_im by GET.
     */
    @Override
    public Observable<JsonObject> getUserInfoWithChatId(final String chatId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("username_im", chatId);
                JsonObject ajaxResult = apiConnection.get(URL_GET_USER_INFO_WITH_CHAT_ID, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Cancels any user-list request on the connection and clears the lock under the same monitor
     * loadUserList uses, so a load started after logout is not refused by a lock from before.
     */
    @Override
    public void doLogout() {
        synchronized (loadUserListCacheLocker) {
            apiConnection.cancel(URL_USER_LIST);
            loadUserListCacheLocker.unlock();
        }
    }

    /**
     * Posts the caller's params unchanged to URL_ADD_REMOTE.
     */
    @Override
    public Observable<JsonObject> sendRemoteUserRequest(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject ajaxResult = apiConnection.post(URL_ADD_REMOTE, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * requestFlag is an int here, unlike the String flag of getPermissionSetToUser; it is sent as
     * request_flag by GET.
     */
    @Override
    public Observable<JsonObject> getPermission(final int requestFlag) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("request_flag", requestFlag);
                JsonObject ajaxResult = apiConnection.get(URL_PURVIEW_LIST, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * content is always sent and last_updated_at only when non-empty. Besides the query, each
     * subscription builds a new OkHttpClient and installs it on the shared connection before the
     * GET.
     */
    @Override
    public Observable<JsonObject> searchUser(final String conetent, final String lasttime) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("content", conetent);
                if (StringUtils.isNotEmpty(lasttime)) {
                    params.put("last_updated_at", lasttime);
                }
                //  外层设置好各种拦截器
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                PublicParamsInterceptor publicParamsInterceptor = new PublicParamsInterceptor();
                // Added before the logging interceptor, so OkHttp runs it first and the logged
                // request shows any changes it makes.
                builder.addInterceptor(publicParamsInterceptor);
                //  添加log拦截器
                if (LogUtils.DEBUG) {
                    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(logInterceptor);
                }
                // Connect timeout of 15 seconds and read timeout of 50 seconds for this client.
                builder.connectTimeout(15L, TimeUnit.SECONDS);
                builder.readTimeout(50L, TimeUnit.SECONDS);
                OkHttpClient mClient = builder.build();

                // Installed on the same connection that every other method in this class uses.
                apiConnection.setOkHttpClient(mClient);

                JsonObject ajaxResult = apiConnection.get(URL_SEARCH_USER, params);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * isAgree maps to request_flag 1 or 0; operate_type is added only when non-empty, so null or
     * "" leaves it out.
     */
    @Override
    public Observable<JsonObject> acceptUserRequest(final boolean isAgree, final long requestId, final String operateType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("request_flag", isAgree ? 1 : 0);
                ajaxParams.put("id", requestId);
                if (StringUtils.isNotEmpty(operateType)) {
                    ajaxParams.put("operate_type", operateType);
                }
                JsonObject ajaxResult = apiConnection.post(URL_ACCEPT_USER_REQUEST, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Uses the same 1/0 mapping as acceptUserRequest and posts to URL_CLUB_CHECK; requestType is
     * unboxed, so null throws NullPointerException.
     */
    @Override
    public Observable<JsonObject> acceptCircleRequest(final boolean isAgree, final long requestId, final Integer requestType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("request_flag", isAgree ? 1 : 0);
                ajaxParams.put("id", requestId);
                ajaxParams.put("request_type", requestType.intValue());
                JsonObject ajaxResult = apiConnection.post(URL_CLUB_CHECK, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /*登录绑定拼接不同的参数*/
    @Override
    public Observable<JsonObject> thirdPartLogin(final String openId, final int loginType, final String weibooId) {
        // loginType picks the openid key: 0 sends qq_openid only, while 1 sends wb_openid and 2
        // sends wx_openid, both with weibooId as unionid. Any other value adds nothing, so an
        // empty parameter set is posted. Uses the URL_LOGIN endpoint of the password login but,
        // unlike it, emits a null response as it came back.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                switch (loginType) {
                    case 0://qq
                        ajaxParams.put("qq_openid", openId);
                        break;
                    case 1://微博
                        ajaxParams.put("wb_openid", openId);
                        ajaxParams.put("unionid", weibooId);
                        break;
                    case 2://微信
                        ajaxParams.put("wx_openid", openId);
                        ajaxParams.put("unionid", weibooId);
                        break;
                }
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_LOGIN, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /*根据第三方绑定有关联信息*/
    @Override
    public Observable<JsonObject> bindWithQQ(final String phoneNum, final String code, final String openId, final int loginType) {
        // Posts to URL_LOGIN like thirdPartLogin, adding the phone number as login, an empty
        // password, the code and openid_flag -1; loginType picks the openid key the same way but
        // sends no unionid. An unknown loginType sends no openid key.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("login", phoneNum);
                ajaxParams.put("password", "");
                ajaxParams.put("code", code);
                switch (loginType) {
                    case 0://qq
                        ajaxParams.put("qq_openid", openId);
                        break;
                    case 1:
                        ajaxParams.put("wb_openid", openId);
                        break;
                    case 2:
                        ajaxParams.put("wx_openid", openId);
                        break;
                }
                ajaxParams.put("openid_flag", -1);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_LOGIN, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }


    /*绑定qq号*/
    @Override
    public Observable<JsonObject> bindQQ(final int bindFlag, final String openId) {
        // bindFlag and the QQ openid are posted to URL_BIND_QQ.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("bind_flag", bindFlag);
                ajaxParams.put("qq_openid", openId);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_BIND_QQ, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /*同步数据到qq健康*/
    @Override
    public Observable<JsonObject> synDataToQQHealth(final String openId, final String accessToken, final String appId) {
        // openId, accessToken and appId are sent as openid, access_token and oauth_consumer_key,
        // by POST to URL_MEASURED_TO_QQ_HEALTH.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("openid", openId);
                ajaxParams.put("access_token", accessToken);
                ajaxParams.put("oauth_consumer_key", appId);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_MEASURED_TO_QQ_HEALTH, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /*自动同步qq健康*/
    @Override
    public Observable<JsonObject> autoSyncQQHealth(final int autoSyncFlag) {
        // autoSyncFlag is posted unchanged as auto_sync_qq_flag.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("auto_sync_qq_flag", autoSyncFlag);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_SET_AUTO_SYNC_QQ_FLAG, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }


    //忘记密码
    @Override
    public Observable<JsonObject> forgetPwd(final String phoneNum, final String newPwd, final String identify) {
        // The new password goes through the same encryption step as login, while the phone number
        // and code are put as they are; sent by PUT to URL_FORGET_PWD.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("login", phoneNum);
                RSAUtils.encryptAjaxParams(ajaxParams, newPwd, null);
                ajaxParams.put("code", identify);
                JsonObject ajaxResult = apiConnection.put(UserApi.URL_FORGET_PWD, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }

    /*qq号直接注册登录*/
    @Override
    public Observable<JsonObject> qqSignUp(final String phoneNum, final String password, final String openId, final String identifyCode) {
        // Posts the phone number, password, QQ openid and code to URL_SIGN_UP_FOR_QQ as given.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("login", phoneNum);
                ajaxParams.put("password", password);
                ajaxParams.put("qq_openid", openId);
                ajaxParams.put("code", identifyCode);
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_SIGN_UP_FOR_QQ, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * This deleteUser overload posts to URL_LOGOUT_USER; other_reason is left out only when null,
     * so an empty string is still sent.
     */
    @Override
    public Observable<JsonObject> deleteUser(final String reasonType, final String otherReason) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("reason_type", reasonType);
                if (otherReason != null) {
                    ajaxParams.put("other_reason", otherReason);
                }
                JsonObject ajaxResult = apiConnection.post(UserApi.URL_LOGOUT_USER, ajaxParams);
                subscriber.onNext(ajaxResult);
                subscriber.onCompleted();
            }
        });
    }
}

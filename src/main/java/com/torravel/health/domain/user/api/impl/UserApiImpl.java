/*
 * Implements UserApi by wrapping each HTTP call in Observable.create, so a request runs on
 * whichever thread subscribes and runs again on every subscription. Each method builds a
 * RequestParams of fields and sends it with apiClient.post2, get or put to a UserApi URL constant.
 * It then emits the JsonObject and completes. The password and session sign-in and the two sign-up
 * paths turn a null reply into a UserException; the other methods pass the reply on as is.
 * getUserRelation adds shared state through userListCache, which acts as a busy flag and also
 * holds the last reply text so repeats can be suppressed. searchUser swaps the HTTP client held by
 * apiClient, which affects every later call made through it.
 */
package com.torravel.health.domain.user.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.core.exception.MessageException;
import com.torravel.health.domain.config.CachedValue;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.base.http.interceptor.HeaderInterceptor;
import com.torravel.health.domain.user.api.UserApi;
import com.torravel.health.domain.user.exception.UserException;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.format.text.StringUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;

public class UserApiImpl implements UserApi {
    /**
     * Shared HTTP wrapper used by every method. searchUser replaces its underlying OkHttpClient,
     * and all other methods here then see that change.
     */
    HttpClientManager apiClient;
    /**
     * Fetched once, when this object is constructed; getTaskBeans reads the last stored update
     * time from it.
     */
    PrefsManager preferences = PrefsManager.getInstanceOrNull();
    /**
     * Stored under the key user_list in apiClient's session store. getUserRelation uses its
     * enabled state as an in-flight flag and its value as the JSON text of the last relation
     * reply.
     */
    final CachedValue userListCache;

    public UserApiImpl(HttpClientManager apiClient) {
        // The apiClient parameter is read before the field is assigned because the cache needs the
        // session store at construction; a null apiClient throws NullPointerException here.
        userListCache = new CachedValue(apiClient.getSessionStore(), "user_list");
        this.apiClient = apiClient;
    }

    @Override
    public Observable<JsonObject> signIn(final String via, final String password) {

        // Calling signIn sends nothing. The OnSubscribe below performs the POST once per
        // subscription, on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams getParams = new RequestParams();
                getParams.put("login", via);
                getParams.put("password", password);
                // device_version is set to -1 on both password and session sign-in and on both
                // sign-up paths.
                getParams.put("device_version", -1);
                JsonObject jsonObject = apiClient.post2(signInUrl, getParams);
                // A null from post2 is treated as failure: the subscriber gets a UserException and
                // no item. Otherwise it gets exactly one JsonObject followed by completion.
                if (jsonObject != null) {
                    subscriber.onNext(jsonObject);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UserException());
                }

            }
        });
    }

    @Override
    public Observable<JsonObject> signInBySession(final String token) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams getParams = new RequestParams();
                // The stored session key takes the place of login and password; the null reply
                // rule is the same as in signIn.
                getParams.put("terminal_user_session_key", token);
                getParams.put("device_version", -1);
                JsonObject jsonObject = apiClient.post2(sessionSignInUrl, getParams);
                if (jsonObject != null) {
                    subscriber.onNext(jsonObject);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UserException());
                }

            }
        });
    }

    @Override
    public Observable<JsonObject> signUp(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Writes into the caller's params object, so reusing that object for another
                // request carries device_version along with it.
                params.put("device_version", -1);
                JsonObject jsonObject = apiClient.post2(signUpUrl, params);

                if (jsonObject != null) {
                    subscriber.onNext(jsonObject);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UserException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> signUpForThird(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                params.put("device_version", -1);
                // Same flow as signUp but posted to thirdPartySignUpUrl, again turning a null
                // reply into UserException.
                JsonObject jsonObject = apiClient.post2(thirdPartySignUpUrl, params);

                if (jsonObject != null) {
                    subscriber.onNext(jsonObject);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UserException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> saveUser(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {

                // There is no null check here: whatever post2 returns goes straight to onNext,
                // followed by completion.
                subscriber.onNext(apiClient.post2(userSaveUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> updateRemark(final String userId, final String followUserId, final String remark) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams getParams = new RequestParams();
                getParams.put("user_id", userId);
                getParams.put("follow_user_id", followUserId);
                getParams.put("remark", remark);
                subscriber.onNext(apiClient.post2(updateRemarkUrl, getParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> signUpSecondUser(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // params is sent unchanged; unlike signUp, no device_version is added.
                subscriber.onNext(apiClient.post2(secondUserSignUpUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> cancelUserRelation(final long followUserId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("follow_user_id", followUserId);
                subscriber.onNext(apiClient.post2(userRelationCancelUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getPersonalCenter() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // An empty RequestParams is still passed, so the GET carries no query fields added
                // by this method.
                JsonObject jsonObject = apiClient.get(personalCenterUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> submitBeanEarnConsume(final int beanType, final int taskBeanId, final int associateId, final int beanCount) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("bean_type", beanType);
                params.put("task_bean_id", taskBeanId);
                params.put("associate_id", associateId);
                params.put("bean_count", beanCount);
                subscriber.onNext(apiClient.post2(beanEarnConsumeUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getTaskBeans() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // When nothing is stored under sp_key_max_updated_time, the default fails
                // isNotBlank and max_updated_at is left out. A stored value is sent as is.
                String preMaxUpdatedAt = preferences.getPrefString("sp_key_max_updated_time", "", true);
                if (StringUtils.isNotBlank(preMaxUpdatedAt)) {
                    params.put("max_updated_at", preMaxUpdatedAt);
                }
                JsonObject jsonObject = apiClient.get(taskBeansUrl, params);
                BleLogger.logDebug("", new Object[]{});
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getBeanRecord(final int beanType, final String lastUpdatedAt) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("bean_type", beanType);
                // bean_type is always sent; last_updated_at is added only when the caller passes a
                // non-blank value.
                if (StringUtils.isNotBlank(lastUpdatedAt)) {
                    params.put("last_updated_at", lastUpdatedAt);
                }
                subscriber.onNext(apiClient.get(beanRecordUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getInvitationCode() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                subscriber.onNext(apiClient.get(invitationCodeUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getUserRelation(final long userId) {
        // Every loader shares the single userListCache. Relation requests for different userIds
        // therefore still exclude each other and compare against the same last reply.
        return Observable.create(new CachedUserRelationLoader(userId));
    }

    /**
     * Fetches the relation list with duplicate suppression. It claims userListCache under its
     * lock, fetches, and compares the reply text with the stored text. It stores and emits only on
     * a change, and releases the claim in finally.
     */
    class CachedUserRelationLoader implements Observable.OnSubscribe<JsonObject> {
        long userId;

        public CachedUserRelationLoader(final long userId) {
            this.userId = userId;
        }

        @Override
        public void call(Subscriber<? super JsonObject> subscriber) {
            // The check and the enable happen under one lock, so two concurrent subscribers cannot
            // both see the cache idle and both proceed.
            synchronized (userListCache) {
                // An enabled cache means another subscription is mid-request. The throw sits
                // outside the try, so this subscriber leaves the flag set; the running request's
                // finally clears it. RxJava's subscribe delivers the thrown exception to onError.
                if (userListCache.isEnabled()) {
                    //已有请求正在进行，拒绝重复请求
                    throw new MessageException("正在进行其它请求");
                }
                // Claimed only after the check passes. From here on, the try/finally below makes
                // sure disable runs whether the request and comparison succeed or throw.
                userListCache.enable();
            }
            try {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                JsonObject jsonObject = apiClient.get(userRelationUrl, params);
                // The whole JSON text serves as the digest, so a change in any field counts as new
                // data.
                String userDigest = jsonObject.toString();
                //跟上一次相同，不改变当前内容
                if (userDigest.equals(userListCache.getValue())) {
                    // Example: if two calls in a row return identical JSON, the second subscriber
                    // gets this MessageException through onError and no item, and the stored text
                    // stays as it was.
                    throw new MessageException("数据缓存没有改变");
                }
                //更新缓存中的内容
                userListCache.setValue(userDigest);
                // Emitted only after the new text is stored, so the next call compares against
                // this reply.
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            } finally {
                // Clears the busy flag after success and after every exception thrown once enable
                // has run, including the unchanged-data case above.
                userListCache.disable();
            }

        }
    }

    @Override
    public Observable<JsonObject> resetWeightGoal(final long userId, final float weightGoal, final float currentGoalWeight) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                // Sent with PUT. resetWeightGoalDate uses the same URL and sends weight_goal_date
                // instead of these two weight fields.
                params.put("current_goal_weight", currentGoalWeight);
                params.put("weight_goal", weightGoal);
                subscriber.onNext(apiClient.put(resetGoalUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> resetWeightGoalDate(final long userId, final Date goalDate) {
        // Formatted outside call, when resetWeightGoalDate itself is invoked, so the string is
        // fixed before any subscription and reused by every one.
        final String goalDateString = DateUtils.formatDate(goalDate);
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("weight_goal_date", goalDateString);
                params.put("user_id", userId);
                subscriber.onNext(apiClient.put(resetGoalUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> updatePassword(final String oldPassword, final String newPassword) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // The new password goes in the password field and the current one in old_password,
                // sent with PUT.
                params.put("password", newPassword);
                params.put("old_password", oldPassword);
                subscriber.onNext(apiClient.put(updatePasswordUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> searchUser(final String content, final String lastUpdatedAt) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("content", content);
                if (StringUtils.isNotBlank(lastUpdatedAt)) {
                    params.put("last_updated_at", lastUpdatedAt);
                }

                // Builds a new OkHttp client on every subscription. It gets the header interceptor
                // first, then body-level logging only when BleLogger.debugMode is on, then 15
                // second connect and 50 second read timeouts.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new HeaderInterceptor());
                if (BleLogger.debugMode) {
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(httpLoggingInterceptor);
                }
                builder.connectTimeout(15L, TimeUnit.SECONDS);
                builder.readTimeout(50L, TimeUnit.SECONDS);
                // setClient replaces the client inside the shared apiClient, so later requests
                // through it, from any method here, use this configuration.
                apiClient.setClient(builder.build());

                subscriber.onNext(apiClient.get(searchUserUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> signInByThirdParty(final String openId, final int type, final String unionId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // Example: type 1 with openId a and unionId b sends wb_openid=a and unionid=b.
                // Types 0 and 2 never send unionid, and a type outside 0 to 2 matches no case, so
                // an empty params is posted.
                switch (type) {
                    case 0:
                        params.put("qq_openid", openId);
                        break;
                    case 1:
                        params.put("wb_openid", openId);
                        params.put("unionid", unionId);

                        break;
                    case 2:
                        params.put("wx_openid", openId);

                        break;
                }
                // Uses the password sign-in URL but adds no device_version and emits the reply
                // without the null check that signIn applies.
                subscriber.onNext(apiClient.post2(signInUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> bindQq(final int bindFlag, final String qqOpenId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("bind_flag", bindFlag);
                params.put("qq_openid", qqOpenId);
                // bind_flag is forwarded unchanged with the QQ open id; its meaning is left to the
                // server.
                subscriber.onNext(apiClient.post2(bindQqUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> synchronizeQq(final String openid, final String access_token, final String oauth_consumer_key) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("openid", openid);
                params.put("access_token", access_token);
                params.put("oauth_consumer_key", oauth_consumer_key);
                // The three QQ credentials are forwarded under their own parameter names in one
                // POST to synchronizeQqUrl.
                subscriber.onNext(apiClient.post2(synchronizeQqUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> setAutoSyncQqFlag(final int autoSyncQqFlag) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("auto_sync_qq_flag", autoSyncQqFlag);
                // The flag is sent as a plain int, and the reply is emitted without inspection.
                subscriber.onNext(apiClient.post2(setAutoSyncQqFlagUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> resetPassword(final String email, final String password, final String code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("login", email);
                params.put("password", password);
                params.put("code", code);
                // Sent with PUT, carrying the login, the new password and the code together; the
                // reply is emitted without a null check.
                subscriber.onNext(apiClient.put(resetPasswordUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> bindPhone(final String via, final String password, final String qqOpenId, final String code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("login", via);
                params.put("password", password);
                params.put("qq_openid", qqOpenId);
                params.put("code", code);
                // Sends the login and password together with the QQ open id and the code in a
                // single POST.
                subscriber.onNext(apiClient.post2(bindPhoneUrl, params));
                subscriber.onCompleted();
            }
        });
    }


}

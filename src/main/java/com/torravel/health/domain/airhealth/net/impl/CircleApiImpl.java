/*
 * Wraps the air-health circle server calls as RxJava 1 Observables. Each one runs its request only
 * when subscribed, then emits the JsonObject response and completes. Most methods build AjaxParams
 * from their arguments, call ApiConnection get or post with a URL constant from CircleApi, and
 * pass the body straight through. Three main-screen methods share one CacheLocker: each takes its
 * lock before working, fails with CacheException if the lock is already held, and releases it
 * through a per-request owner token in a finally block. doLogout can force that lock open, which
 * is why release checks the token.
 */
package com.torravel.health.domain.airhealth.net.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torravel.health.domain.airhealth.net.CircleApi;
import com.torravel.health.domain.base.exception.CacheException;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.http.CacheLocker;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.user.exception.LoginException;

import rx.Observable;
import rx.Subscriber;

public class CircleApiImpl implements CircleApi {
    /**
     * Holds the lock flag and the cached text stored under the "airhealth_main_data" key of the
     * connection's cache. It is also the monitor for every synchronized block here, so isLock,
     * lock, unlock and mainDataOwner always change together under one monitor.
     */
    private final CacheLocker getMainDataLocker;
    /**
     * Performs every network call, and supplies the cache that the constructor hands to the
     * locker.
     */
    private ApiConnection apiConnection;
    /** Identifies the guarded request that currently holds getMainDataLocker. */
    private Object mainDataOwner;
    /** Last topic response, compared with the next one to detect a change. */
    private String lastMainTopicString;

    public CircleApiImpl(ApiConnection apiConnection) {
        // Calls getaCache on the connection before the field is assigned, so a null connection
        // fails here with a NullPointerException.
        this.getMainDataLocker = new CacheLocker(apiConnection.getaCache(), "airhealth_main_data");
        this.apiConnection = apiConnection;
    }

    /**
     * Releases the lock only for the request that took it. Example: request A locks with token a;
     * doLogout unlocks and clears the owner; request B locks with token b. When A's finally block
     * runs, mainDataOwner is b, not a, so B keeps its lock.
     */
    private void unlockIfOwner(Object owner) {
        synchronized (getMainDataLocker) {
            if (mainDataOwner == owner) {
                mainDataOwner = null;
                getMainDataLocker.unlock();
            }
        }
    }

    @Override
    public Observable<JsonObject> getCachedAirhealthMainData() {
        // Emits the stored main data without any network call. When nothing is cached yet, only
        // onCompleted is sent, so subscribers must accept an empty result.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // A fresh Object for each subscription serves as the identity token, and ownership
                // is compared by reference.
                final Object owner = new Object();
                synchronized (getMainDataLocker) {
                    if (getMainDataLocker.isLock()) {
                        // The exception leaves call() before the lock is taken, so the finally
                        // block never runs and the current holder is not touched. RxJava 1's
                        // subscribe catches it and delivers it to the subscriber as onError.
                        throw new CacheException("空中健康，正在进行其它请求");
                    }
                    getMainDataLocker.lock();
                    mainDataOwner = owner;
                }
                // The try starts only after the lock and owner are set, so every exit after that
                // point releases the lock. That includes a JsonParser failure on malformed cached
                // text.
                try {
                    String cacheString = getMainDataLocker.getCacheString();
                    if (cacheString != null) {
                        subscriber.onNext(new JsonParser().parse(cacheString).getAsJsonObject());
                    }
                    subscriber.onCompleted();
                } finally {
                    unlockIfOwner(owner);
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> createCircle(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Posts the caller's params unchanged. A null body becomes a LoginException error
                // instead of a null emission.
                final JsonObject body = apiConnection.post(URL_AIRHEALTH_CREATE_CIRCLE, params);
                Log.d("ysq", "数据已下发:" + body);
                if (body != null) {
                    subscriber.onNext(body);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> editCircle(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Same null-body rule as createCircle, but posts to the edit URL.
                final JsonObject body = apiConnection.post(URL_AIRHEALTH_EDIT_CIRCLE, params);
                Log.d("ysq", "修改圈子的数据已下发:" + body);
                if (body != null) {
                    subscriber.onNext(body);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> shake(final long clubId, final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Sends club_id and user_id as a GET. Each subscription sends a new request.
                AjaxParams params = new AjaxParams();
                params.put("club_id", clubId);
                params.put("user_id", userId);
                final JsonObject body = apiConnection.get(URL_SHAKE_HOME, params);
                Log.d("ysq", "进入摇一摇数据已下发:" + body.toString());
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> shakeStart(final long clubId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", clubId);
                // Needs only the club id. The body is emitted unchanged.
                final JsonObject body = apiConnection.get(URL_SHAKE_START, params);
                Log.d("ysq", "发动摇一摇数据已下发:" + body.toString());
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 点击相应好友的数据已下发
     */
    @Override
    public Observable<JsonObject> shakeTouch(final long circleId, final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                // circleId is sent under club_id and userId under follow_user_id, as a POST.
                params.put("follow_user_id", userId);
                params.put("club_id", circleId);
                final JsonObject body = apiConnection.post(URL_SHAKE_TOUCH, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getFirstDataFromServer(final String id, final String type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Asks for the first topic page: same URL as getTopicNormalPage, but without
                // last_update_time.
                AjaxParams params = new AjaxParams();
                params.put("topic_class", type);
                params.put("club_id", id);
                final JsonObject body = apiConnection.get(URL_TOPIC_LIST, params);//请求分页数据
                Log.d("ysq", "数据已下发:" + body.toString());
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getTopicNormalPage(final String id, final String type, final String time) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("topic_class", type);
                params.put("club_id", id);
                // last_update_time is the only parameter that separates this call from
                // getFirstDataFromServer.
                params.put("last_update_time", time);
                final JsonObject body = apiConnection.get(URL_TOPIC_LIST, params);//请求分页数据
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleCompareData(final long circleId, final String requestFlag, final long userId, final int gender) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                params.put("club_id", circleId);
                params.put("request_flag", requestFlag);
                // requestFlag must be non-null. gender is added only when the flag is exactly
                // "score", case-sensitive. Example: "score" with gender 1 sends gender=1, while
                // any other flag leaves gender out entirely.
                if (requestFlag.equals("score")) {
                    //传入性别
                    params.put("gender", gender);
                }
                final JsonObject body = apiConnection.get(URL_CIRCLE_COMPARE, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getAttentionList(final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", userId);
                // A single user_id query. The body is passed through.
                final JsonObject body = apiConnection.get(URL_ATTENTION_LIST, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<JsonObject> lookPermission(final long circleId, final String flag) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", circleId);
                // The caller's flag goes out as request_flag together with the club id.
                params.put("request_flag", flag);
                final JsonObject body = apiConnection.get(URL_CLUB_PURVIEW_VIEW, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getAddCircleCondition(final long circleId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", circleId);
                // Queries join premises for one club by club_id.
                final JsonObject body = apiConnection.get(URL_CLUB_JOIN_PREMISE, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteCircle(final long circleId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", circleId);
                // Deletion goes out as a POST carrying only club_id.
                final JsonObject body = apiConnection.post(URL_CLUB_DELETE_CIRCLE, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleList(final String request, final int page, final String key) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                // All three arguments are sent as given, including key and page.
                params.put("request_flag", request);
                params.put("key", key);
                params.put("page", page);
                final JsonObject body = apiConnection.get(URL_CLUB_LIST, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleDetail(final long serverId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", serverId);
                // Looks the club up by its server id under club_id.
                final JsonObject body = apiConnection.get(URL_CLUB_DETAIL, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getScanCircleDetail(final String code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_code", code);
                // Uses the same URL as getCircleDetail, but keys the lookup by club_code instead
                // of club_id.
                final JsonObject body = apiConnection.get(URL_CLUB_DETAIL, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleJoinOrExit(final int request, final long id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                // request is sent as an integer request_flag, and role_type is always 0 here.
                // getCircleJoin posts to the same URL with caller-built params instead.
                params.put("request_flag", request);
                params.put("club_id", id);
                params.put("role_type", 0);
                final JsonObject body = apiConnection.post(URL_CLUB_JOIN_EXIT_SAVE, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> saveCirclePermission(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Posts the caller-built permission params unchanged.
                final JsonObject body = apiConnection.post(URL_CLUB_PURVIEW_CHANGE, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleJoin(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Shares URL_CLUB_JOIN_EXIT_SAVE with getCircleJoinOrExit, but leaves the
                // parameter choice to the caller.
                final JsonObject body = apiConnection.post(URL_CLUB_JOIN_EXIT_SAVE, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getSelfCircleMemberData(final long circleId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", circleId);
                // Queries the member list of one club by club_id.
                final JsonObject body = apiConnection.get(URL_SELF_CIRCLE_MEMBER, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getSelfCircleInviteMember(final long circleId, final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("club_id", circleId);
                params.put("user_id", userId);
                // club_id and user_id select whose invite list is returned.
                final JsonObject body = apiConnection.get(URL_SELF_CIRCLE_INVITE_FRIEND_LIST, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> sendInviteFriend(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Posts caller-built invitation params unchanged.
                final JsonObject body = apiConnection.post(URL_SELF_CIRCLE_INVITE_FRIEND, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> selfCircleDeleteMember(final long circleId, final long viewId, final long userId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                // Sends user_id, view_id and club_id together in one POST.
                params.put("user_id", userId);
                params.put("view_id", viewId);
                params.put("club_id", circleId);
                final JsonObject body = apiConnection.post(URL_SELF_CIRCLE_DELETE_FRIEND, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> memberAcceptOrRefuseCircleInvitation(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Posts caller-built params to URL_CLUB_JOIN_USER.
                final JsonObject body = apiConnection.post(URL_CLUB_JOIN_USER, params);
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void doLogout() {
        // When the lock is held, it is released whoever owns it. The owner is cleared so the
        // running request's finally block cannot unlock a later holder, and only
        // URL_AIRHEALTH_MAIN_DATA is cancelled. When the lock is free, nothing happens.
        synchronized (getMainDataLocker) {
            if (getMainDataLocker.isLock()) {
                getMainDataLocker.unlock();
                mainDataOwner = null;
                apiConnection.cancel(URL_AIRHEALTH_MAIN_DATA);
            }
        }
    }

    @Override
    public Observable<JsonObject> getAirhealthMainData() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Same lock-and-token pattern as getCachedAirhealthMainData. A second concurrent
                // call, or a running topic request, makes this subscription fail with
                // CacheException.
                final Object owner = new Object();
                synchronized (getMainDataLocker) {
                    if (getMainDataLocker.isLock()) {
                        throw new CacheException("空中健康，正在进行其它请求");
                    }
                    getMainDataLocker.lock();
                    mainDataOwner = owner;
                }
                try {
                    AjaxParams params = new AjaxParams();
                    // Always sends show_img_flag=1.
                    params.put("show_img_flag", 1);
                    final JsonObject body = apiConnection.get(URL_AIRHEALTH_MAIN_DATA, params);
                    String cacheString = getMainDataLocker.getCacheString();
                    // The whole serialized response is compared with the cached text. On the first
                    // call the cache is null, equals returns false, and the body is emitted and
                    // stored.
                    String newString = body.toString();
                    // If the fresh response matches the cached text, the subscriber gets no
                    // onNext, only onCompleted, and the cache is left alone.
                    if (newString.equals(cacheString)) {
                        //如果返回数据相同，说明数据没有改变，不需要返回
                        LogUtils.log("hdr", "空中健康，数据没有改变，缓存不需要更新");
                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext(body);
                        subscriber.onCompleted();
                        // The cache is written after the subscriber is notified, and only when the
                        // text differs from the cached text.
                        getMainDataLocker.setCacheString(newString);
                    }
                } finally {
                    unlockIfOwner(owner);
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> getAirhealthMainDataWithCache() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Takes no lock, so it leaves the guard of a running request alone.
                String cacheString = getMainDataLocker.getCacheString();
                // Needs cached text. When it is missing, the subscriber gets a CacheException
                // error, whereas getCachedAirhealthMainData would simply complete.
                if (cacheString == null) {
                    throw new CacheException("需要缓存数据，但是缓存数据为空");
                }
                subscriber.onNext(new JsonParser().parse(cacheString).getAsJsonObject());
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getAirhealthMainTopic(final long masterUserId, final String category) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Takes the same lock as the main-data calls. A topic request and a main-data
                // request therefore cannot overlap: whichever subscribes second gets
                // CacheException.
                final Object owner = new Object();
                synchronized (getMainDataLocker) {
                    if (getMainDataLocker.isLock()) {
                        throw new CacheException("空中健康，正在进行其它请求");
                    }
                    getMainDataLocker.lock();
                    mainDataOwner = owner;
                }
                try {
                    AjaxParams params = new AjaxParams();
                    params.put("user_id", masterUserId);
                    params.put("topic_class", category);
                    final JsonObject body = apiConnection.get(URL_AIRHEALTH_MAIN_TOPIC, params);
                    String newString = body.toString();
                    // lastMainTopicString starts null, so the first response always passes. A
                    // response identical to the previous one becomes a CacheException error, not a
                    // quiet completion. The comparison ignores masterUserId and category: if two
                    // different categories return the same text, the second request fails.
                    if (newString.equals(lastMainTopicString)) {
                        throw new CacheException("空中健康，数据缓存没有改变");
                    }
                    // The topic response is kept apart from the "airhealth_main_data" entry, so
                    // it is compared only against the previous topic response.
                    lastMainTopicString = newString;
                    // Emitted only after lastMainTopicString has been updated, so the next call
                    // compares against this response.
                    subscriber.onNext(body);
                    subscriber.onCompleted();
                } finally {
                    unlockIfOwner(owner);
                }
            }
        });
    }

}

/*
 * Implements the health feature's club and shake calls over HttpClientManager. Every method
 * returns an Observable built with Observable.create. On each subscription it assembles a
 * RequestParams (or takes the caller's), makes one GET or post2 call to a URL constant inherited
 * from AirHealthService, emits the JsonObject once and completes. The shake home and start, ranks,
 * attention list, join premise, club detail, member and invite lists use get. Follow, join/exit,
 * invite saving and member deletion use post2. Work happens only when subscribed, on the
 * subscribing thread.
 */
package com.torravel.health.domain.airhealth.api.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.api.AirHealthService;
import com.torravel.health.domain.config.CachedValue;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no per-request state; each Observable captures its arguments as finals and builds a fresh
 * RequestParams.
 */
public class AirHealthServiceImpl implements AirHealthService {
    /**
     * Bound to the HTTP client's session store under the key airhealth_main_data.
     */
    private final CachedValue dataCache;
    /**
     * Supplies both the requests and the session store; it is assigned only in the constructor.
     */
    private HttpClientManager httpClient;

    public AirHealthServiceImpl(HttpClientManager httpClient) {
        // Reads getSessionStore from the parameter, so a null client throws here before any field
        // is set.
        this.dataCache = new CachedValue(httpClient.getSessionStore(), "airhealth_main_data");
        this.httpClient = httpClient;
    }

    @Override
    public Observable<JsonObject> enterShake(final long club_id, final long user_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_id", club_id);
                requestParams.put("user_id", user_id);
                JsonObject jsonObject = httpClient.get(shakeHomeUrl, requestParams);

                // Logs the full response at debug level; since toString dereferences it, a null
                // result from get throws here before onNext.
                Log.d("jdoe", "进入摇一摇数据已下发:" + jsonObject.toString());
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> startShake(final long club_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_id", club_id);
                JsonObject jsonObject = httpClient.get(shakeStartUrl, requestParams);
                // Starting a shake is a GET carrying only club_id, logged the same way as
                // enterShake.
                Log.d("jdoe", "发动摇一摇数据已下发:" + jsonObject.toString());
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> followUser(final long club_id, final long follow_user_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("follow_user_id", follow_user_id);
                requestParams.put("club_id", club_id);
                // Following is a POST to shakeTouchUrl with follow_user_id and club_id; no user_id
                // key is added here.
                subscriber.onNext(httpClient.post2(shakeTouchUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getRaceRank(final long club_id, final String request_flag, final long user_id, final int gender) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("user_id", user_id);
                requestParams.put("club_id", club_id);
                requestParams.put("request_flag", request_flag);
                // request_flag must not be null, since equals is called on it. Example: flag score
                // with gender 2 sends user_id, club_id, request_flag and gender; any other flag
                // sends only the first three, and gender is ignored.
                if (request_flag.equals("score")) {
                    requestParams.put("gender", gender);
                }
                // Qualified and unqualified references to the URL constants name the same static
                // field.
                subscriber.onNext(httpClient.get(AirHealthService.raceUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getMyAttentionList(final long user_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("user_id", user_id);
                subscriber.onNext(httpClient.get(AirHealthService.myAttentionListUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> checkClubJoinPremise(final long club_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_id", club_id);
                // A GET carrying just club_id; the caller reads the outcome from the returned
                // JsonObject.
                subscriber.onNext(httpClient.get(clubJoinPremiseUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getClubDetailByCode(final String club_code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_code", club_code);
                // Looks a club up by its code on clubDetailUrl, sending club_code instead of a
                // club id.
                subscriber.onNext(httpClient.get(clubDetailUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> saveClubJoinExit(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The caller's RequestParams goes straight to post2 with no keys added, so the
                // caller must supply every field the join/exit save expects.
                subscriber.onNext(httpClient.post2(clubJoinExitSaveUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getUserClubMembers(final long club_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_id", club_id);
                subscriber.onNext(httpClient.get(userClubMemberUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getUserInviteList(final long club_id, final long user_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("club_id", club_id);
                requestParams.put("user_id", user_id);
                subscriber.onNext(httpClient.get(userInviteListUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> saveUserInvite(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // As with saveClubJoinExit, the params are forwarded as the caller built them.
                subscriber.onNext(httpClient.post2(userInviteSaveUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteUserClubMember(final long club_id, final long view_id, final long user_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // All three ids go into a single post2 body; nothing here checks that they differ
                // or are positive.
                requestParams.put("user_id", user_id);
                requestParams.put("view_id", view_id);
                requestParams.put("club_id", club_id);
                // Deletion is a POST; a throw from post2 escapes call() without onError being
                // called here.
                subscriber.onNext(httpClient.post2(userClubMemberDelUrl, requestParams));
                subscriber.onCompleted();
            }
        });
    }
}

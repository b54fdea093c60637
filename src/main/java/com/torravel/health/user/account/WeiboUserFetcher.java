/*
 * Fetches a Weibo user's profile with the access token and uid from the auth info and turns it
 * into a User. The blocking HTTP call sits inside Observable.create, so it runs once per
 * subscription on the schedulers that applySchedulers adds. The user is emitted as a single item,
 * followed by completion.
 */
package com.torravel.health.user.account;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.WeiboAuthInfo;

import rx.Observable;
import rx.Subscriber;

public class WeiboUserFetcher extends ScheduledPresenter {

    String weiboUserInfoUrl = "https://api.weibo.com/2/users/show.json";

    HttpClientManager httpClient = HttpClientManager.getInstance();

    public Observable<User> fetchWeiboUser(final WeiboAuthInfo weiboAuthInfo) {

        return applySchedulers(
                Observable.create(new Observable.OnSubscribe<User>() {
                    @Override
                    public void call(Subscriber<? super User> subscriber) {

                        RequestParams params = new RequestParams();
                        params.set("access_token", weiboAuthInfo.accessToken);
                        params.set("uid", weiboAuthInfo.uid);

                        // screen_name, gender and profile_image_url must all be present; a missing
                        // one throws before anything is emitted.
                        JsonObject weiboJsonObject = httpClient.getRaw(weiboUserInfoUrl, params);

                        User user = new User();
                        user.accountName = weiboJsonObject.get("screen_name").getAsString();
                        // Gender "m" becomes 1 and any other value becomes 0.
                        user.gender = (byte) (weiboJsonObject.get("gender").getAsString().equals("m") ? 1 : 0);
                        user.avatarUrl = weiboJsonObject.get("profile_image_url").getAsString();
                        subscriber.onNext(user);
                        subscriber.onCompleted();
                    }
                })
        );
    }
}

/*
 * Completes the WeChat OAuth flow. The authorization code is exchanged for an open id, access
 * token, expiry and union id, and the token is then used to fetch the user's profile, from which a
 * User is built. Both requests run in sequence inside one Observable.create body on the applied
 * schedulers, because the second needs the first's token and open id. Along the way the union id
 * is written back into the caller's auth info, and a new WeixinAuthInfo is saved to preferences.
 * Afterwards the user is emitted once and the stream completes.
 */
package com.torravel.health.user.account;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.WeixinAuthInfo;

import rx.Observable;
import rx.Subscriber;

public class WeixinUserFetcher extends ScheduledPresenter {
    String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    String wxUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo";

    HttpClientManager httpClient = HttpClientManager.getInstance();

    PrefsManager userPrefs = PrefsManager.getInstanceOrNull();

    public Observable<User> fetchWeixinUser(final WeixinAuthInfo weixinAuthInfo) {
        return applySchedulers(
                Observable.create(new Observable.OnSubscribe<User>() {
                    @Override
                    public void call(Subscriber<? super User> subscriber) {
                        RequestParams requestParams = new RequestParams();
                        requestParams.set("appid", "YOUR_WX_APP_ID");
                        requestParams.set("secret", "YOUR_WX_APP_SECRET");
                        requestParams.set("code", weixinAuthInfo.code);
                        requestParams.set("grant_type", "authorization_code");

                        // 首先请求出来 openid 和 access_token
                        JsonObject weixinJsonObject = httpClient.getRaw(wxAccessTokenUrl, requestParams);

                        // All four fields must be in the token response; if any is missing this
                        // throws, and the profile request is never made.
                        String openId = weixinJsonObject.get("openid").getAsString();
                        String access_token = weixinJsonObject.get("access_token").getAsString();
                        String expires_in = weixinJsonObject.get("expires_in").getAsString();
                        String unionId = weixinJsonObject.get("unionid").getAsString();
                        // Written into the caller's object so code holding the same
                        // WeixinAuthInfo, such as a later checkWeixinLogin call, can send the
                        // union id.
                        weixinAuthInfo.unionId = unionId;

                        //拿着openid 和 access_token 去请求用户的信息
                        RequestParams userInfoParam = new RequestParams();
                        userInfoParam.set("appid", "YOUR_WX_APP_ID");
                        userInfoParam.set("secret", "YOUR_WX_APP_SECRET");
                        userInfoParam.set("access_token", access_token);
                        userInfoParam.set("openid", openId);

                        JsonObject userInfoJsonObject = httpClient.getRaw(wxUserInfoUrl, userInfoParam);

                        // A new object is built from the token response plus the original code and
                        // saved before the profile fields are parsed, so it stays saved even if
                        // building the User fails.
                        WeixinAuthInfo authInfo = new WeixinAuthInfo();
                        authInfo.openId = openId;
                        authInfo.code = weixinAuthInfo.code;
                        authInfo.expiresIn = expires_in;
                        authInfo.unionId = unionId;
                        authInfo.saveToPrefs(userPrefs);

                        User user = new User();
                        user.accountName = userInfoJsonObject.get("nickname").getAsString();
                        user.avatarUrl = userInfoJsonObject.get("headimgurl").getAsString();
                        // The numeric sex field is narrowed straight to a byte, whereas the Weibo
                        // fetcher maps a letter to 1 or 0.
                        user.gender = (byte) userInfoJsonObject.get("sex").getAsInt();

                        subscriber.onNext(user);
                        subscriber.onCompleted();
                    }
                })
        );
    }
}

/*
 * Implements the external fitness-service OAuth calls and the app's feedback calls, each as an
 * Observable that does one request per subscription, emits the JsonObject once and completes.
 * Token exchange yields the token that keepUploadValue and revokeToken take as an argument, so a
 * caller obtains a token first and then passes it to the upload and revoke methods. Feedback
 * listing uses GET with optional time bounds, and sending uses POST.
 */
package com.torravel.health.domain.system.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.domain.system.net.SystemApi;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SystemApiImpl implements SystemApi {
    ApiConnection apiConnection;

    public SystemApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getKeepToken(final String clientId, final String secret, final String code, final String grantType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                // clientId, secret, code and grantType are inserted into the query string as
                // given, and the empty AjaxParams adds nothing; for example, a grantType of
                // authorization_code ends the URL with &grant_type=authorization_code.
                String urlParam = "https://open.gotokeep.com/v1/oauth2/token?client_id=" + clientId + "&secret=" + secret + "&code=" + code + "&grant_type=" + grantType;
                JsonObject jsonObject = apiConnection.getKeepToken(urlParam, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> keepUploadValue(final float value, final  String token) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                Map<String, String> ajaxParams = new HashMap<String, String>();
                // String.valueOf turns the float into text, so 62.5f is sent as 62.5; keepUpload
                // is called with a plain Map rather than AjaxParams.
                ajaxParams.put("weight", String.valueOf(value));
                String url = "https://open.gotokeep.com/v1/body/upload";
                JsonObject jsonObject = apiConnection.keepUpload(url, ajaxParams, token);

                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> revokeToken(final String token) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                String url = "https://open.gotokeep.com/v1/oauth2/revoke";
                // Reuses keepUpload with a null map and the token to revoke; no body fields are
                // added here.
                JsonObject jsonObject = apiConnection.keepUpload(url, null, token);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getFeedBackList(final String lastTime, final String preTime) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams ajaxParams = new AjaxParams();
                // Each bound is added only when StringUtils.isNotEmpty accepts it, so a caller can
                // leave either bound out; with both omitted, the GET carries no time filter from
                // this method.
                if (StringUtils.isNotEmpty(lastTime)) {
                    ajaxParams.put("last_at", lastTime);
                }
                if (StringUtils.isNotEmpty(preTime)) {
                    ajaxParams.put("pre_at", preTime);
                }
                JsonObject jsonObject = apiConnection.get(URL_FEED_BACK_LIST, ajaxParams);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> sendFeedBack(final String textContent, final int id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("content", textContent);
                // The int type id is sent as decimal text, so 3 becomes "3".
                ajaxParams.put("feedback_type", "" + id);
                JsonObject jsonObject = apiConnection.post(URL_FEED_BACK_TYPE, ajaxParams);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }
}

/*
 * Declares token exchange, data upload and token revocation against an external OAuth fitness
 * service, plus listing and sending user feedback through the app's own feedbacks endpoints.
 */
package com.torravel.health.domain.system.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface SystemApi {
    public String URL_FEED_BACK_TYPE = Api.baseUrl + "feedbacks.json";
    public String URL_FEED_BACK_LIST = Api.baseUrl + "feedbacks/list.json";

    //keep授权
    public Observable<JsonObject> getKeepToken(String clientId, String secret, String code, String grantType);
    //数据同步至keep
    public Observable<JsonObject> keepUploadValue(float value, String token);
    public  Observable<JsonObject> revokeToken(String token);
    /**
     * lastTime and preTime bound the list from either side, and the implementation sends only the
     * non-empty ones.
     */
    public  Observable<JsonObject>  getFeedBackList(String lastTime,String preTime);

    public  Observable<JsonObject>  sendFeedBack(String textContent,int id);

}

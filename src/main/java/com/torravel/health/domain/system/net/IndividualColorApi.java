/*
 * Declares the contract for fetching personal background entries: a general list requested with a
 * max_at time value and the user's own list for one task bean, both under Api.baseUrl.
 */
package com.torravel.health.domain.system.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface IndividualColorApi {
    public String URL_GET_COLOR_FROM_SERVER = Api.baseUrl + "beans/personal_background.json";
    public String URL_GET_MY_COLOR_FROM_SERVER = Api.baseUrl + "beans/user_personal_background.json";
    //从服务器获取最新的个性背景
    public Observable<JsonObject> getColorFromList(String max_at);
    public Observable<JsonObject> getMyColorFromList(String task_bean_id);
}

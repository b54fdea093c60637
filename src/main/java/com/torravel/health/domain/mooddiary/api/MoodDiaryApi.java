/*
 * Declares the mood diary web operations, each returning an Observable of the server's JSON reply,
 * along with the endpoint URL each one uses.
 */
package com.torravel.health.domain.mooddiary.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.RequestParams;

import rx.Observable;

public interface MoodDiaryApi {
    /**
     * Interface fields are implicitly public static final, so each endpoint is a constant built by
     * joining its path onto ApiConfig.BASE_URL.
     */
    String listUrl = ApiConfig.BASE_URL + "diaries/q_niu_list.json";
    String createUrl = ApiConfig.BASE_URL + "diaries/q_niu_create.json";
    String updateUrl = ApiConfig.BASE_URL + "diaries/q_niu_update.json";
    String deleteUrl = ApiConfig.BASE_URL + "diaries/q_niu_delete.json";
    String shareUrl = ApiConfig.BASE_URL + "diaries/q_niu_share.json";

    /**
     * 获取心情日记列表
     */
    Observable<JsonObject> fetchList(final long userId);

    /**
     * 创建心情日记
     */
    Observable<JsonObject> create(final RequestParams params);

    /**
     * 修改心情日记
     */
    Observable<JsonObject> update(final RequestParams params);

    /**
     * 删除心情日记
     */
    Observable<JsonObject> delete(final long diaryId);

    /**
     * 分享心情
     */
    Observable<JsonObject> share(RequestParams params);
}

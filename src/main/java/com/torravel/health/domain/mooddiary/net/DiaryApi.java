/*
 * Declares the mood diary endpoints, each built on Api.baseUrl, and one call per endpoint that
 * returns an Observable of the server's JSON for subscribers to read.
 */
package com.torravel.health.domain.mooddiary.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

/**
 * 心情日记接口: each call answers the server's data object.
 */
public interface DiaryApi {
    String URL_DIARY_LIST = Api.baseUrl + "diaries/q_niu_list.json";
    String URL_DIARY_CREATE = Api.baseUrl + "diaries/q_niu_create.json";
    String URL_DIARY_UPDATE = Api.baseUrl + "diaries/q_niu_update.json";
    String URL_DIARY_DELETE = Api.baseUrl + "diaries/q_niu_delete.json";
    String URL_DIARY_SHARE = Api.baseUrl + "diaries/q_niu_share.json";

    /** Holds a "diaries" array. */
    Observable<JsonObject> getDiaryList(long userId);

    /** Holds "diary_ids": [{diary_id, diary_image_ids: [...]}]. */
    Observable<JsonObject> addDiary(AjaxParams params);

    Observable<JsonObject> editDiary(AjaxParams params);

    /**
     * The implementation sends serverId as the diary_id parameter to URL_DIARY_DELETE.
     */
    Observable<JsonObject> deleteDiary(long serverId);

    Observable<JsonObject> shareDiary(AjaxParams params);
}

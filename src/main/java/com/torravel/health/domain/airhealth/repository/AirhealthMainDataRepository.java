/*
 * Declares access to main page data: a cached copy delivered as an Observable, and conversion of
 * an article JSON array into HealthArticle objects.
 */
package com.torravel.health.domain.airhealth.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.HealthArticle;

import java.util.List;

import rx.Observable;

/**
 * describe:首页数据
 */
public interface AirhealthMainDataRepository {
    /**
     * 获取本地缓存
     */
    Observable<JsonObject> getCachedAirhealthMainData();

    List<HealthArticle> getHealthArticles(JsonArray articlesJsonArray);
}

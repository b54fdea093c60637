/*
 * Serves the health main page by pairing a JSON mapper with the circle network API. Article arrays
 * are converted locally, with no I/O. The cached main data comes back as a raw JsonObject
 * observable. Both collaborators are created in the constructor rather than injected.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.HealthArticle;
import com.torravel.health.domain.airhealth.mapper.MainDataJsonMapper;
import com.torravel.health.domain.airhealth.net.CircleApi;
import com.torravel.health.domain.airhealth.net.impl.CircleApiImpl;
import com.torravel.health.domain.airhealth.repository.AirhealthMainDataRepository;
import com.torravel.health.domain.base.http.ApiConnection;

import java.util.List;

import rx.Observable;

public class AirhealthMainDataRepositoryImpl implements AirhealthMainDataRepository{
    private MainDataJsonMapper mainDataJsonMapper;
    private CircleApi circleApi;
    public AirhealthMainDataRepositoryImpl(){
        this.mainDataJsonMapper=new MainDataJsonMapper();
        // The API is built on whatever ApiConnection.getInstance() returns, the same connection
        // source the other repositories use.
        this.circleApi=new CircleApiImpl(ApiConnection.getInstance());
    }

    @Override
    public List<HealthArticle> getHealthArticles(JsonArray healthNews) {
        // Pure conversion with no network or storage step; the list is whatever the mapper builds
        // from the given array.
        return mainDataJsonMapper.transformHealthArticle(healthNews);
    }

    @Override
    public Observable<JsonObject> getCachedAirhealthMainData() {
        return circleApi.getCachedAirhealthMainData();
    }
}

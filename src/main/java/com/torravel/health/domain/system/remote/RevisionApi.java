/*
 * Declares the revision-check call and its address on ApiConfig.BASE_URL; RevisionApiImpl supplies
 * the request.
 */
package com.torravel.health.domain.system.remote;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import rx.Observable;

public interface RevisionApi {
    String CHECK_REVISION_URL = ApiConfig.BASE_URL + "apps/check_revision.json";

    Observable<JsonObject> checkRevision();
}

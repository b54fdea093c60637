/*
 * Forwards three requests to an OAuthApi built on the shared HttpClientManager, and returns each
 * one through applySchedulers. submitRecord requests an access token, submitWeight uploads a
 * weight with a token, and submitNote passes its string to revokeToken.
 */
package com.torravel.health.system.api;

import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.system.remote.impl.OAuthApi;

import rx.Observable;

public class HealthRecordApi extends ScheduledPresenter {

    OAuthApi recordApi = new OAuthApi(HttpClientManager.getInstance());

    public Observable submitRecord(String code, String clientId, String clientSecret, String rediredct) {
        return applySchedulers(recordApi.requestAccessToken(code, clientId, clientSecret, rediredct));
    }

    public Observable submitWeight(float weight, String accessToken) {
        return applySchedulers(recordApi.uploadWeight(weight, accessToken));
    }

    public Observable submitNote(String note) {
        return applySchedulers(recordApi.revokeToken(note));
    }

}

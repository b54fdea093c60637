/*
 * Passes calls straight through to SystemApiImpl: each method forwards its arguments unchanged and
 * wraps the returned Observable with prepareThread from BizCase. It covers token requests, value
 * upload, token revocation, and sending and listing feedback. All return raw Observables, so
 * subscribers receive the API's reply objects without any mapping.
 */
package com.torravel.health.system.bizcase;

import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.system.net.impl.SystemApiImpl;

import rx.Observable;

public class SystemCase extends BizCase {
    /**
     * Built on the shared ApiConnection singleton.
     */
    SystemApiImpl systemApi = new SystemApiImpl(ApiConnection.getInstance());

    public Observable getKeepToken(String userId, String source, String family, String clinet) {
        return prepareThread(systemApi.getKeepToken(userId, source, family, clinet));
    }

    public Observable keepUploadValue(float value, String token) {
        return prepareThread(systemApi.keepUploadValue(value, token));
    }

    public Observable revokeToken(String token) {
        return prepareThread(systemApi.revokeToken(token));
    }

    public Observable sendFeedBack(String content, int userRequest) {
        return prepareThread(systemApi.sendFeedBack(content, userRequest));
    }

    public Observable getFeedBackList(String newTime, String oSystem) {
        return prepareThread(systemApi.getFeedBackList(newTime, oSystem));
    }

}

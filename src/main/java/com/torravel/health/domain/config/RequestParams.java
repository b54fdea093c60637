/*
 * Thin wrapper over AjaxParams that exposes its encoders as toQueryString and toRequestBody.
 */
package com.torravel.health.domain.config;

import com.torravel.health.domain.base.http.AjaxParams;

import okhttp3.RequestBody;

/**
 * Request parameters for HttpClientManager (same storage and encoding as AjaxParams).
 */
public class RequestParams extends AjaxParams {

    public RequestParams() {
    }

    /**
     * Returns this, typed as RequestParams, so put calls can be chained.
     */
    @Override
    public RequestParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public String toQueryString() {
        return getParamString();
    }

    public RequestBody toRequestBody() {
        return buildRequestBody();
    }
}

package com.torravel.health.domain.base.http.interceptor;

import com.torravel.health.domain.config.ApiConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the common parameters of the newer api client (ApiConfig) to the query of every request.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(PublicParamsInterceptor.withParams(chain.request(), ApiConfig.getCommonParams()));
    }
}

package com.torravel.health.domain.base.http.interceptor;

import com.torravel.health.domain.base.http.Api;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the public parameters (app version, app id, platform, system, phone model and, once logged
 * in, the session key) to the query of every request, keeping any the request already has.
 */
public class PublicParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(withParams(request, Api.getPublicParams()));
    }

    public static Request withParams(Request request, Map<String, String> params) {
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && url.queryParameter(e.getKey()) == null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return request.newBuilder().url(builder.build()).build();
    }
}

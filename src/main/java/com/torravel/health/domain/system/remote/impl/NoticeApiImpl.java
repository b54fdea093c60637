/*
 * Gives the notice endpoint addresses from NoticeApi access to the HTTP client passed in; the
 * class only stores that client.
 */
package com.torravel.health.domain.system.remote.impl;

import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.system.remote.NoticeApi;

public class NoticeApiImpl implements NoticeApi {
    HttpClientManager httpClient;

    public NoticeApiImpl(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }
}

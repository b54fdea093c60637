package com.torravel.health.domain.core.config.download.client;

import com.torravel.health.domain.base.http.corepregress.helper.ProgressHelper;
import com.torravel.health.domain.core.config.download.listener.FailureCallback;

import okhttp3.OkHttpClient;

/**
 * Http clients for downloads.
 */
public class HttpClientFactory {

    /** A download client that reports the response body's progress to the callback. */
    public static OkHttpClient createClient(FailureCallback callback) {
        return ProgressHelper.addProgressResponseListener(callback);
    }
}

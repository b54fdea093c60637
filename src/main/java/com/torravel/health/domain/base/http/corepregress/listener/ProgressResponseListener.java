package com.torravel.health.domain.base.http.corepregress.listener;

/**
 * Download progress of a response body.
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);

    void onFailure(Throwable e);
}

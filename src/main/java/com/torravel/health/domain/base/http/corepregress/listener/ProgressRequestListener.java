package com.torravel.health.domain.base.http.corepregress.listener;

/**
 * Upload progress of a request body.
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}

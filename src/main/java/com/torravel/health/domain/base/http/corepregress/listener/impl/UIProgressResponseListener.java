/*
 * Relays download progress to the Android main thread: each report is posted to a Handler on the
 * main looper, which then calls onUIResponseProgress, so subclasses may update views there.
 */
package com.torravel.health.domain.base.http.corepregress.listener.impl;

import android.os.Handler;
import android.os.Looper;

import com.torravel.health.domain.base.http.corepregress.listener.ProgressResponseListener;

/**
 * Download progress delivered on the main thread (onUIResponseProgress).
 */
public abstract class UIProgressResponseListener implements ProgressResponseListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        // One message per report keeps the reports in the order they were posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesRead, contentLength, done);
            }
        });
    }

    /**
     * Does nothing, so failures are dropped unless a subclass overrides this.
     */
    @Override
    public void onFailure(Throwable e) {
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}

/*
 * Moves upload progress callbacks from the writing thread to the main thread by posting each one
 * to a main-looper Handler, so the abstract method and the hook methods run in arrival order on
 * the UI thread.
 */
package com.torravel.health.domain.base.http.corepregress.listener.impl;

import android.os.Handler;
import android.os.Looper;

import com.torravel.health.domain.base.http.corepregress.listener.ProgressRequestListener;

/**
 * Upload progress delivered on the main thread: onStart before the first bytes,
 * onUIRequestProgress as they go, onCompleted once all are written.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and set only inside posted runnables, and so only on the main thread; it is never
     * reset, so a reused instance calls onStart just once.
     */
    private boolean started;

    @Override
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    onStart();
                }
                onUIRequestProgress(bytesWritten, contentLength, done);
                if (done) {
                    onCompleted();
                }
            }
        });
    }

    public abstract void onUIRequestProgress(long currentBytes, long contentLength, boolean done);

    public void onStart() {
    }

    public void onCompleted() {
    }
}

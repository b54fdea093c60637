package com.torravel.health.domain.core.config.download.listener;

import com.torravel.health.domain.base.http.corepregress.listener.ProgressResponseListener;

/**
 * Progress and failure of a download.
 */
public interface FailureCallback extends ProgressResponseListener {
}

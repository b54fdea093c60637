package com.torravel.health.base;

import android.content.Context;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.domain.core.exception.BusinessException;
import com.torravel.health.domain.core.exception.NetworkException;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;

import rx.Subscriber;

/**
 * A subscriber whose results go to onSuccess (through onNext). Given a LoadingView it shows the
 * view's loading state while running; given a context (or view) it toasts server and network
 * error messages.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    protected Context context;
    protected LoadingView loadingView;

    public SimpleSubscriber() {
    }

    public SimpleSubscriber(Context context) {
        this.context = context;
    }

    public SimpleSubscriber(LoadingView view) {
        this.loadingView = view;
        this.context = view == null ? null : view.getContext();
    }

    @Override
    public void onStart() {
        if (loadingView != null) loadingView.showLoading();
    }

    @Override
    public void onCompleted() {
        if (loadingView != null) loadingView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        if (loadingView != null) loadingView.hideLoading();
        if (LogUtils.DEBUG) {
            e.printStackTrace();
        }
        if (context == null) return;
        if (e instanceof BizErrorException || e instanceof MyNetworkException
                || e instanceof BusinessException || e instanceof NetworkException) {
            if (StringUtils.isNotEmpty(e.getMessage())) {
                ToastMaker.show(context, e.getMessage());
            }
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /** Receives each result; does nothing unless overridden. */
    public void onSuccess(T t) {
    }
}

/*
 * A base RxJava subscriber whose onNext and onCompleted do nothing, so subclasses override only
 * the callbacks they need. Each constructor only decides the context that onError uses. With no
 * context, or a null view, an error is printed in debug builds and otherwise ignored.
 */
package com.torravel.health.base;

import android.content.Context;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.domain.base.utils.NetworkUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;

import rx.Subscriber;

/**
 * A subscriber without any progress UI. When it was given a context (or a view), a server
 * (BizErrorException) or network error message is shown as a toast; other errors are only logged.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public DefaultSubscriber() {
    }

    public DefaultSubscriber(Context context) {
        this.context = context;
    }

    public DefaultSubscriber(INavigateView view) {
        this.context = view == null ? null : view.getContext();
    }

    public DefaultSubscriber(NavigableView view) {
        this.context = view == null ? null : view.getContext();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace is printed only when LogUtils.DEBUG is on, whatever the error type.
        if (LogUtils.DEBUG) {
            e.printStackTrace();
        }
        if (context == null) return;
        // Only these two error types reach the user; any other error gets no toast.
        if (e instanceof BizErrorException) {
            // A server error with an empty message shows nothing.
            if (StringUtils.isNotEmpty(e.getMessage())) {
                ToastMaker.show(context, e.getMessage());
            }
        } else if (e instanceof MyNetworkException) {
            // With a network, the exception's own message is shown; without one, a fixed text is
            // shown instead.
            ToastMaker.show(context, NetworkUtils.hasNetwork(context) ? e.getMessage() : "网络不给力");
        }
    }

    @Override
    public void onNext(T t) {
    }
}

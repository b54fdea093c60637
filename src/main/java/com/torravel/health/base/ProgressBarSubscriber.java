/*
 * Shows a progress dialog as soon as it is built and hides it on the first item, on completion or
 * on error. Errors are logged and turned into a toast: business errors show their own message,
 * network-type errors show their message only while the device reports a connection and a fixed
 * no-network text otherwise, and any other error shows a fixed server-busy text.
 */
package com.torravel.health.base;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.domain.base.utils.NetworkUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.toast.ToastMaker;

import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * 带有progressbar的subscriber
 */
public class ProgressBarSubscriber<T> extends Subscriber<T> {
    ProgressDialog progressDialog;
    Context context;

    public ProgressBarSubscriber(Context context) {
        this(context, "正在加载");
    }

    public ProgressBarSubscriber(Context context, String progressBarHint) {
        this(context, progressBarHint, true);
    }

    public ProgressBarSubscriber(Context context, String progressBarHint, boolean cancelable) {
        this.context = context;
        // ProgressDialog.show displays the dialog at once, so the subscriber must be built on the
        // main thread and before subscribing.
        progressDialog = ProgressDialog.show(context, null, progressBarHint);
        // The flag only decides whether a touch outside the dialog cancels it; with true, that
        // cancel reaches the listener below.
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog by the user unsubscribes, so a cancel stops further
                // events; dismissal by this class does not.
                unsubscribe();
            }
        });
    }

    @Override
    public void onCompleted() {
        // No null check is needed here because the constructor always assigns the dialog.
        progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        LogUtils.error("error", "", e);
        if (e instanceof BizErrorException) {
            ToastMaker.show(context, e.getMessage());
        } else if (e instanceof UnknownHostException || e instanceof MyNetworkException || e instanceof NetworkErrorException) {
            // An unknown-host failure while offline gets the fixed no-network text rather than the
            // raw exception message.
            if (NetworkUtils.hasNetwork(context)) {
                ToastMaker.show(context, e.getMessage());
            } else {
                ToastMaker.show(context, "网络不给力");
            }
        } else {
            ToastMaker.show(context, "服务器繁忙，请稍后再试！");
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog goes away on the first emitted item, so later items arrive with no progress
        // shown.
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}

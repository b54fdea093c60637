/*
 * Subscriber that shows a spinner dialog while a request runs and turns selected errors into
 * toasts. The dialog is built lazily in onStart and dismissed on completion or error. Any
 * dismissal unsubscribes, so closing the dialog cancels the request. Subclasses receive data by
 * overriding onNext, which does nothing here.
 */
package com.torravel.health.base

import android.accounts.NetworkErrorException
import android.app.ProgressDialog
import android.content.Context
import com.torravel.health.base.view.behavior.INavigateView
import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.domain.base.exception.MyNetworkException
import com.torravel.health.domain.base.utils.NetworkUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.other.toast.ToastMaker
import java.net.UnknownHostException
import rx.Subscriber

abstract class ProgressSubscriber<T> : Subscriber<T> {
    lateinit var context: Context

    constructor(context: Context) {
        this.context = context
    }

    constructor(view: Presenter.View) {
        this.context = view.ctx
    }

    constructor(view: INavigateView) {
        this.context = view.getContext()
    }

    val progressDialog by lazy {
        ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage("正在加载")
            // Runs on every dismissal, including those from onCompleted and onError, not only when
            // the user closes the dialog.
            setOnDismissListener {
                unsubscribe()
            }
        }
    }

    override fun onStart() {
        progressDialog.show()
    }

    override fun onCompleted() {
        progressDialog.dismiss()
    }

    override fun onError(e: Throwable) {
        progressDialog.dismiss()
        if (LogUtils.DEBUG) {
            e.printStackTrace()
        }
        // Only these two exception types with a non-empty message produce a toast; any other error
        // is silent apart from the debug stack trace.
        if (e is BizErrorException || e is MyNetworkException) {
            if (StringUtils.isNotEmpty(e.message)) {
                if (context != null) {
                    if (e is BizErrorException) {
                        ToastMaker.show(context, e.message)
                    } else {
                        if (e is UnknownHostException
                                || e is MyNetworkException
                                || e is NetworkErrorException) {
                            // A network exception shows its own message only when a connection
                            // exists; otherwise a fixed no-network message replaces it.
                            if (NetworkUtils.hasNetwork(context)) {
                                ToastMaker.show(context, e.message)
                            } else {
                                ToastMaker.show(context, "网络不给力")
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onNext(t: T) {
    }

}

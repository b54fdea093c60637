/*
 * Shows a spinner dialog while a request runs: onStart shows it, and completion or an error
 * dismisses it. Dismissing the dialog by any means unsubscribes. When an error is a
 * BusinessException or NetworkException with a non-blank message, that message is shown as a
 * toast. Stack traces are printed only in debug mode.
 */
package com.torravel.health.base

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.torravel.health.base.contract.NavigableView
import com.torravel.health.domain.core.exception.BusinessException
import com.torravel.health.domain.core.exception.NetworkException
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.format.text.StringUtils
import org.jetbrains.anko.toast
import rx.Subscriber

abstract class LoadingSubscriber<T>(val context: Context) : Subscriber<T>() {

    constructor(view: BasePresenter.ViewContext) : this(view.ctx)

    constructor(view: NavigableView) : this(view.getContext())

    val progressDialog by lazy {
        val dialog = ProgressDialog(context)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setMessage("正在加载")
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                // A user dismissal, such as a back press, also cancels the request; this also runs
                // after the dismiss in onCompleted or onError.
                unsubscribe()
            }
        })
        dialog
    }

    /**
     * Does nothing here; subclasses override it to handle each value.
     */
    override fun onNext(t: T) {

    }

    override fun onStart() {
        progressDialog.show()
    }

    override fun onCompleted() {
        progressDialog.dismiss()
    }

    override fun onError(e:Throwable ) {
        progressDialog.dismiss()
        if (BleLogger.debugMode) {
            e.printStackTrace()
        }
        if (e is BusinessException || e is NetworkException) {
            if (StringUtils.isNotBlank(e.message)) {
                context.toast(e.message!!)
            }
        }
    }
}

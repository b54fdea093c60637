/*
 * Rx subscriber base that shows title bar progress from onStart until completion or error. Only
 * BizErrorException or MyNetworkException with a non-empty message is toasted; other errors are
 * silent. The title bar may be null. Subclasses override onNext.
 */
package com.torravel.health.base

import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.domain.base.exception.MyNetworkException
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.toast
import rx.Subscriber

/**
 * 通用的订阅类，在请求过程中展示进度,并展示异常信息
 */
abstract class TitleBarSubscriber<T>(val titleBar: TitleBar?) : Subscriber<T>() {

    constructor(view: Presenter.TitleBarView) : this(view.titleBar)

    override fun onStart() {
        titleBar?.showProgress()
    }

    override fun onCompleted() {
        titleBar?.hideProgress()
    }

    override fun onError(e: Throwable) {
        titleBar?.hideProgress()

        //只在调式中打印错误信息
        if (LogUtils.DEBUG) {
            e.printStackTrace()
        }
        // The message is checked non-empty first, so the double-bang cannot fail.
        if ((e is BizErrorException || e is MyNetworkException) && StringUtils.isNotEmpty(e.message)) {
            titleBar?.context?.toast(e.message!!)
        }
    }

    override fun onNext(t: T) {

    }
}

/*
 * Screen contract for circle creation; the presenter calls close() after success.
 */
package com.torravel.health.airhealth.presenter.discovery

import com.torravel.health.base.BasePresenter

interface CircleCreateView: BasePresenter.TitleBarView {
    fun close()    //关闭activity的回调
}

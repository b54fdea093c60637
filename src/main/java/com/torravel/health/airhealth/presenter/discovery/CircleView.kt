package com.torravel.health.airhealth.presenter.discovery

import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.base.BasePresenter

/**
 * 圈子具体数据展示的View
 */
interface CircleView: BasePresenter.TitleBarView {

    /**
     * 去处理权限的问题
     * @param permission
     */
    fun showPermission(permission: Int)

    /**
     * 显示圈子的具体数据
     * @param circleModel
     */
    fun showCircle(circleModel: CircleModel)
}

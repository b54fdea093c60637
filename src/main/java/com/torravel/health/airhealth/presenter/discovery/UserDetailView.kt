package com.torravel.health.airhealth.presenter.discovery

import com.torravel.health.base.BasePresenter
import com.torravel.health.user.result.UserDetailResult

/**
 * 用户详细信息的视图
 */

interface UserDetailView: BasePresenter.TitleBarView, BasePresenter.ViewContext {

    /**
     * 设置俱乐部的权限
     * @param permission
     */
    fun showPermission(permission: Int)

    /**
     * 显示用户的详情
     * @param detail
     */
    fun showUserDetail(detail: UserDetailResult)
}

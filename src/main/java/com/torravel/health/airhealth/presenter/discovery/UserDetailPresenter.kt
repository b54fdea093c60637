/*
 * Fetches a user's details for display and runs the club check through NoticeManager, with a
 * TitleBarSubscriber tied to the view handling each request.
 */
package com.torravel.health.airhealth.presenter.discovery

import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.view.notice.NoticeManager

/**
 * 用户详细信息的presenter
 */

class UserDetailPresenter(view: UserDetailView) : BasePresenter<UserDetailView>(view){

    /**
     * 获取用户的详细信息数据
     * @param userId
     */
    fun loadUserDetail(userId: Long) {
        // The fetched result is handed to showUserDetail unchanged.
        NoticeManager.instance.getUserDetail(userId)
                .subscribe(object : TitleBarSubscriber<UserDetailResult>(view) {
                    override fun onNext(t: UserDetailResult) {
                        view.showUserDetail(t)
                    }
                })
    }

    /**
     * 检查用户的俱乐部权限以及进行用户加入
     * @param robotUid
     * @param userId
     * @param permission
     * @param userCircleId
     */
    fun checkClub(robotUid: Long, userId: Int, permission: Int, userCircleId: Long) {
        // The reply body is ignored; on success the view is told the permission the caller passed
        // in, not a value from the server.
        NoticeManager.instance.checkClub(robotUid, userId, permission, userCircleId)
                .subscribe(object : TitleBarSubscriber<ApiResult.Body>(view) {
                    override fun onNext(t: ApiResult.Body) {
                        view.showPermission(permission)
                    }
                })
    }

}

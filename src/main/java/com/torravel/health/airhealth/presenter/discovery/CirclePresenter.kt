/*
 * Loads one circle's details and runs the user check for it through NoticeManager, with each
 * result handled by a TitleBarSubscriber tied to the view. On success the view receives either the
 * fetched CircleModel or, for the check, the same permission value the caller passed in.
 */
package com.torravel.health.airhealth.presenter.discovery

import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.view.notice.NoticeManager

class CirclePresenter(view: CircleView): BasePresenter<CircleView>(view){

    /**
     * 获取圈子具体的信息
     * @param userCircleId
     */
    fun loadCircle(userCircleId: Long) {
        NoticeManager.instance.getNoticeInfo(userCircleId)
                .subscribe(object : TitleBarSubscriber<CircleModel>(view) {
                    override fun onNext(t: CircleModel) {
                        view.showCircle(t)
                    }
                })
    }

    /**
     * 检查圈子的具体信息
     * @param userCircleId
     * @param permission
     * @param robotUid
     * @param noticeId
     * @param userPermission
     */
    fun checkUser(userCircleId: Long, permission: Int, robotUid: Long, noticeId: Int = 0, userPermission: UserPermission) {
        // The response body is not read, so success alone triggers showPermission. noticeId falls
        // back to 0 when it is omitted.
        NoticeManager.instance.checkUser(userCircleId, permission, robotUid, noticeId, userPermission)
                .subscribe(object : TitleBarSubscriber<ApiResult.Body>(view) {
                    override fun onNext(t: ApiResult.Body) {
                        view.showPermission(permission)
                    }
                })
    }
}

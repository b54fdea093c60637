/*
 * Loads a user's detail through UserStore, updates the locally stored friend record when a code
 * was supplied, and hands the result to the view. It also fetches contact groups and persists them
 * through UserDao. Topic operations are delegated to a TopicOperationImpl built with the same
 * view.
 */
package com.torravel.health.user.presenter

import com.torravel.health.airhealth.presentation.impl.TopicOperationImpl
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.result.ContactResult
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.store.UserStore

class UserInfoPresenter(view: UserInfoView) : Presenter<UserInfoView>(view), TopicOperation by TopicOperationImpl(false, view) {

    fun getUserDetail(userId: Long?, code: String?) {
        UserStore.getUserDetail(userId, code, null, 1).subscribe(object : TitleBarSubscriber<UserDetailResult>(view) {
            override fun onNext(t: UserDetailResult) {
                // The code is copied onto the stored record only for users already saved as
                // friends. This relies on getUserModel finding a row whenever isFriend is true,
                // since !! throws otherwise.
                if (code != null) {//保存二维码
                    if (UserDao.isFriend(t.userId)) {
                        val dbUser = UserDao.getUserModel(t.userId)!!
                        dbUser.code = t.code
                        UserDao.userDao.update(dbUser)
                    }
                }
                // Runs for friends and non-friends alike, after any local update.
                view.rendUserInfo(t)
            }
        })
    }

    /**
     * 获取联系人分组
     */
    fun getUserGroup() {
        UserStore.getContacts(null, "user_group_flag").subscribe(object : TitleBarSubscriber<ContactResult>(view) {
            override fun onNext(t: ContactResult) {
                // The groups are only saved locally, and nothing is sent to the view.
                UserDao.saveUserGroup(t)
            }
        })
    }
}

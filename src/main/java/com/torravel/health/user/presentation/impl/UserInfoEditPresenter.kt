/*
 * Binds and unbinds accounts through UserStore2 and reports each successful change to the view
 * with the arguments it was called with. The updateUserInfo overload that takes weiXinName binds;
 * the one without it unbinds. bindWeiXin fetches the WeChat user first, then binds through the
 * binding overload.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.user.account.WeixinUserFetcher
import com.torravel.health.user.model.User
import com.torravel.health.user.model.WeixinAuthInfo
import com.torravel.health.user.store.UserStore2

class UserInfoEditPresenter(view: UserInfoView) : BasePresenter<UserInfoView>(view) {


  fun updateUserInfo(key: String?, value: String?, desc: String?, weiXinName: String?, type: Int) {
    UserStore2.getInstance().bindAccount(key, value, desc, weiXinName)
            .subscribe(object : TitleBarSubscriber<ApiResult.Body>(view!!) {
              override fun onNext(t: ApiResult.Body) {
                // super.onNext runs before the success check, so the base subscriber sees every
                // response, including failed ones.
                super.onNext(t)
                if (t.isSuccess) {
                  view!!.onUserInfoSaved(key, value, desc, weiXinName, type)
                }
              }
            })
  }

  fun updateUserInfo(key: String?, value: String?, desc: String?, type: Int) {
    UserStore2.getInstance().unbindAccount(key, value, desc)
            .subscribe(object : TitleBarSubscriber<ApiResult.Body>(view!!) {
              override fun onNext(t: ApiResult.Body) {
                super.onNext(t)
                if (t.isSuccess) {
                  view!!.onUserInfoSaved(key, value, desc, type)
                }
              }
            })
  }

  /**
   * The User emitted by the fetcher is not read; the bind uses whatever auth info PrefsManager
   * holds when onNext runs.
   */
  fun bindWeiXin(weiXinInfoModel: WeixinAuthInfo) {
    WeixinUserFetcher().fetchWeixinUser(weiXinInfoModel)
            .subscribe(object : ProgressSubscriber<User>(view.context2) {
              override fun onNext(userModel: User) {
                // read the stored auth info and bind its open id
                val authInfo = WeixinAuthInfo(PrefsManager.getInstance())
                // The type value 1 is passed through unchanged to onUserInfoSaved.
                updateUserInfo(authInfo.openId, null, null, null, 1)
              }
            })
  }

}

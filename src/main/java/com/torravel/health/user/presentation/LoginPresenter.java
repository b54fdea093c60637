/*
 * Presenter contract for the login screen, with lifecycle hooks and an ILoginView binding. It
 * offers login by user name and password, login by phone alone, and login-or-bind from QQ, Weibo
 * or Weixin account info models.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.WeiboInfoModel;
import com.torravel.health.user.model.WeixinInfoModel;
import com.torravel.health.user.view.behavior.ILoginView;

public interface LoginPresenter extends LifeCyclePresenter, SetViewPresenter<ILoginView> {

    void login(String userName, String pwd);

    void login(String phone);

    void loginQQOrBind(QQInfoModel qqInfoModel);

    void loginWeiBoBind(WeiboInfoModel weiboInfoModel);

    void loginWeiXinBind(WeixinInfoModel weixinInfoModel);
}

/*
 * Three registration paths for a screen attached as an IRegisterView; every path takes a UserModel
 * and an invitation code, and both third-party paths add the provider's openId.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.behavior.IRegisterView;

/**
 * Registers the master user: by phone, with QQ, or with WeChat / Weibo.
 */
public interface RegisterPresenter extends SetViewPresenter<IRegisterView> {

    /**
     * Only the phone path carries a password.
     */
    void register(UserModel userModel, String password, String invitationCode);

    void qqRegister(UserModel userModel, String openId, QQInfoModel qqInfoModel, String invitationCode);

    void WeiXinOrWeiBoRegister(UserModel model, String invitationCode, String openId, int sex, String nickname, String avatarUrl);
}

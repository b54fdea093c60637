package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IQQSignUpView;

/**
 * Signs the master user up for QQ Health with the QQ account's open id and key.
 */
public interface QQSignUpPresenter extends SetViewPresenter<IQQSignUpView> {

    void qqSignUp(String qqOpenId, String qqOpenKey, String qqExpire, String qqNikeName, long masterUserId);
}

package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.view.behavior.IQQLoginView;

/**
 * Binds a phone account to the QQ sign-in.
 */
public interface QQLoginPresenter extends SetViewPresenter<IQQLoginView> {

    void BindAccount(String phone);
}

package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.view.behavior.IForgetPwdView;

/**
 * Sets a new password for a phone number after the SMS code is checked.
 */
public interface ForgetPwdPresenter extends SetViewPresenter<IForgetPwdView> {

    void forgetPwd(String phoneNum, String pwd, String vCode);
}

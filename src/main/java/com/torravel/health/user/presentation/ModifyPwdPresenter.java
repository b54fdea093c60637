/*
 * One call for a screen attached as an IModifyPwdView; it takes the current password as well as
 * the new one.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.view.behavior.IModifyPwdView;

/**
 * Changes the signed-in user's password.
 */
public interface ModifyPwdPresenter extends SetViewPresenter<IModifyPwdView> {

    void modifyPassword(String oldPassword, String newPassword);
}

package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.behavior.IFromUserRegisterView;

/**
 * Registers a family member with its own phone account.
 */
public interface FromUserRegisterPresenter extends SetViewPresenter<IFromUserRegisterView> {

    void register(UserModel userModel, String code);
}

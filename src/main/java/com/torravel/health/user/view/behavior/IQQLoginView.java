/*
 * View contract adding two string keys to INavigateView and two callbacks taking an open id, one
 * also taking a type and avatar path.
 */
package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IQQLoginView extends INavigateView {

    String KEY_LOGIN_TYPE = "key_login_type";
    String KEY_USER_MODEL = "key_user_model";

    void forceBindState(String openId, int type, String avatarPath);

    void BindAccount(String openId);
}

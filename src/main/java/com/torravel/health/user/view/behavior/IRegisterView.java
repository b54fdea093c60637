/*
 * Declares no methods; it adds string constants to INavigateView, each value its name in lower
 * case, so KEY_LOGIN_TYPE equals the one in IQQLoginView.
 */
package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IRegisterView extends INavigateView{
    String KEY_LOGIN_TYPE ="key_login_type";
    String KEY_REGISTER_PHONE ="key_register_phone";
    String KEY_REGISTER_PASSWORD ="key_register_password";
    String KEY_REGISTER_LOCAL ="key_register_local";
    String KEY_INVITATION_CODE ="key_invitation_code";
    String KEY_USER ="key_user";
    String BROADCAST_COMPLETE_CHOSE ="broadcast_complete_chose";
    String QQ_OPEN_ID ="qq_open_id";


}

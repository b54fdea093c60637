/*
 * Binds a QQ account to the master user through the user-info use case. On success it shows a
 * "bound successfully" toast, makes the master user the current user again and closes the screen.
 * On a business error it shows the server's message, and other errors get only the base subscriber
 * handling.
 */
package com.torravel.health.system.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.presentation.QQSignUpPresenter;
import com.torravel.health.system.view.behavior.IQQSignUpView;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.CurUser;

public class QQSignUpPresenterImpl implements QQSignUpPresenter {
    IQQSignUpView qqSignUpView;
    UserInfoCase userInfoCase= UserInfoCase.INSTANCE;

    @Override
    public void setView(IQQSignUpView view) {
        this.qqSignUpView = view;
    }

    @Override
    public void qqSignUp(String qqOpenId, String qqOpenKey, String qqExpire, String qqNikeName,long masterUserId) {
        userInfoCase.qqSignUp(qqOpenId,qqOpenKey,qqExpire,qqNikeName,masterUserId)
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastMaker.show(qqSignUpView.getContext(),"绑定成功");
                        // Runs before finish, so the screen returned to already sees the master
                        // user as current.
                        CurUser.INSTANCE.initMasterUserAsCurUser(true);
                        qqSignUpView.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BizErrorException){
                            // Only business errors reach the user, and they show the exception's
                            // own message.
                            ToastMaker.show(qqSignUpView.getContext(),e.getMessage());
                        }

                    }
                });
    }
}

/*
 * Resets a password through LoginCase.forgetPwd with a phone number, the new password and the
 * vCode, under a ProgressSubscriber built on the view's context. Each onNext shows a success toast
 * and calls the view's modifySuccess, so setView must be called first.
 */
package com.torravel.health.user.presentation.impl;

import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.presentation.ForgetPwdPresenter;
import com.torravel.health.user.view.behavior.IForgetPwdView;

public class ForgetPwdPresenterImpl implements ForgetPwdPresenter {

    IForgetPwdView forgetPwdView;

    LoginCase loginCase = new LoginCase();

    @Override
    public void forgetPwd(String phoneNum, String pwd, String vCode) {

        loginCase.forgetPwd(phoneNum,pwd,vCode).subscribe(new ProgressSubscriber(forgetPwdView.getContext()) {
            @Override
            public void onNext(Object o) {
                ToastMaker.show(forgetPwdView.getContext(),"修改密码成功");
                forgetPwdView.modifySuccess();
            }


            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            // super.onError is not called, so the base subscriber's error handling does not run
            // and only the message toast appears.
            @Override
            public void onError(Throwable e) {
                ToastMaker.show(forgetPwdView.getContext(),e.getMessage());
            }
        });
    }

    @Override
    public void setView(IForgetPwdView forgetPwdView) {
        this.forgetPwdView = forgetPwdView;
    }
}

/*
 * Sends the old and new passwords to UserInfoCase and reacts to the outcome. On completion it
 * toasts a success message and closes the view. On error it toasts only BizErrorException
 * messages, leaving other failures to the base ProgressBarSubscriber. setView must be called
 * before modifyPassword.
 */
package com.torravel.health.user.presentation.impl;

import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.presentation.ModifyPwdPresenter;
import com.torravel.health.user.view.behavior.IModifyPwdView;

/**
 *사용자암호업데이트
 * 1, 업데이트 성공 시 Toast 메시지를 표시하고 페이지를 닫습니다.
 * 2, 업무 오류인 경우 Toast 오류 정보
 */
public class ModifyPwdPresenterImpl implements ModifyPwdPresenter {

    IModifyPwdView modifyPwdView;

    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;


    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        // Success is tied to onCompleted, so the Boolean passed to onNext is never examined.
        userInfoCase.modifyPassword(oldPassword, newPassword)
                .subscribe(new ProgressBarSubscriber<Boolean>(modifyPwdView.getContext()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        ToastMaker.show(modifyPwdView.getContext(), "修改成功");
                        modifyPwdView.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Other exception types, such as network failures, get no toast here.
                        if (e instanceof BizErrorException) {
                            ToastMaker.show(modifyPwdView.getContext(), e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void setView(IModifyPwdView view) {
        modifyPwdView = view;
    }
}

/*
 * Registers a user through UserInfoCase.registerFromUser with a code, under a progress bar on the
 * view's context. The returned UserModel becomes the current user, and a local broadcast announces
 * the user list change. On completion it shows a toast, navigates to MainActivity's measure intent
 * and finishes this screen. Errors are left to ProgressBarSubscriber.
 */
package com.torravel.health.user.presentation.impl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.FromUserRegisterPresenter;
import com.torravel.health.user.view.behavior.IFromUserRegisterView;

public class FromUserRegisterPresenterImpl implements FromUserRegisterPresenter {

    IFromUserRegisterView fromUserRegisterView;

    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;

    CurUser curUser = CurUser.INSTANCE;

    @Override
    public void register(UserModel userModel, String code) {
        userInfoCase.registerFromUser(userModel, code).subscribe(new ProgressBarSubscriber<UserModel>(fromUserRegisterView.getContext()) {
            @Override
            public void onNext(UserModel userModel) {
                // The current user is replaced before the broadcast is sent.
                curUser.initCurUser(userModel);
                LocalBroadcastManager.getInstance(fromUserRegisterView.getContext()).sendBroadcast(new Intent("action_user_list_update"));
            }

            // Navigation waits for completion, so it happens only after onNext has stored the user
            // and sent the broadcast.
            @Override
            public void onCompleted() {
                super.onCompleted();
                ToastMaker.show(fromUserRegisterView.getContext(), "注册成功");
                Intent intent = MainActivity.getCallIntentForMeasure(fromUserRegisterView.getContext());
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in
                // the task instead of adding another one on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fromUserRegisterView.navigateAndFinish(intent);
            }
        });
    }

    @Override
    public void setView(IFromUserRegisterView fromUserRegisterView) {
        this.fromUserRegisterView = fromUserRegisterView;
    }
}

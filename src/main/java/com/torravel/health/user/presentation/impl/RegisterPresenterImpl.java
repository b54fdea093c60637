/*
 * Turns registration requests from the register screen into LoginCase calls. It also turns locally
 * added family members into UserInfoCase edits. Each of the three remote registration paths
 * subscribes a RegisterSubscriber, which shows a progress dialog and, on completion, clears the
 * task and opens MainActivity. localRegister instead branches on the passed model's serverId: a
 * zero id broadcasts and moves to a baby or family measuring screen, while any other id broadcasts
 * a list update and closes the view. setView must run before any of these methods, since each
 * reads the view's context while building its subscriber.
 */
package com.torravel.health.user.presentation.impl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.view.activity.BabyMeasureActivity;
import com.torravel.health.measure.view.activity.FamilyMeasureActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.RegisterPresenter;
import com.torravel.health.user.view.behavior.IRegisterView;

public class RegisterPresenterImpl implements RegisterPresenter {


    /**
     * One LoginCase per presenter, shared by all three registration paths.
     */
    LoginCase loginCase = new LoginCase();

    /**
     * Null until setView assigns it; every method below dereferences it.
     */
    IRegisterView registerView;

    /**
     * The emitted JsonObject is not inspected; only completion matters, through
     * RegisterSubscriber.
     */
    @Override
    public void register(UserModel userModel, String password, String invitationCode) {

        loginCase.doRegister(userModel, password, invitationCode)
                .subscribe(new RegisterSubscriber());

    }

    @Override
    public void qqRegister(UserModel userModel, String openId, QQInfoModel qqInfoModel, String invitationCode) {
        loginCase.qqRegister(userModel, openId, qqInfoModel,invitationCode)
                .subscribe(new RegisterSubscriber());
    }

    /**
     * Unlike the other two paths, this one also passes the view's context into the case itself.
     */
    @Override
    public void WeiXinOrWeiBoRegister(UserModel model, String invitationCode, String openId, int sex, String nickname, String avatarUrl) {
        loginCase.weixinOrWeiboRegister(model, invitationCode, openId, sex, nickname, avatarUrl, registerView.getContext()).subscribe(new RegisterSubscriber());
    }

    void navigateToMainActivity() {
        Intent callIntent = MainActivity.getCallIntent(registerView.getContext(), true);
        // NEW_TASK together with CLEAR_TASK discards the registration screens and everything
        // beneath them, so pressing back in MainActivity cannot return here.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        registerView.navigate(callIntent);
    }


    @Override
    public void setView(IRegisterView registerView) {
        this.registerView = registerView;
    }

    /**
     * Inner class so the constructor can read registerView at subscription time. The last
     * constructor argument is false here, while localRegister's upload dialog passes true.
     */
    class RegisterSubscriber extends ProgressBarSubscriber<JsonObject> {

        public RegisterSubscriber() {
            super(registerView.getContext(), "正在注册，请稍等...", false);
        }

        /**
         * Only completion navigates; on error the base class handles it and the user stays on this
         * screen.
         */
        @Override
        public void onCompleted() {
            // Runs the base completion handling before leaving the screen.
            super.onCompleted();
            navigateToMainActivity();
        }
    }

    /**
     * Saves a user through the shared UserInfoCase. The follow-up screen is chosen from the model
     * passed in, not from the one the server returns.
     */
    public void localRegister(final UserModel userModel) {

        UserInfoCase.INSTANCE.editUser(userModel)
                .subscribe(new ProgressBarSubscriber<UserModel>(registerView.getContext(), "正在上传...", true) {
                    @Override
                    public void onNext(UserModel userModel) {
                        // Guarded because CurUser.INSTANCE is read statically; when present, the
                        // returned model becomes the current user.
                        if (CurUser.INSTANCE != null) {
                            CurUser.INSTANCE.initCurUser(userModel);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // A serverId of 0 takes the local-add branch. Example: a baby profile with
                        // serverId 0 shows the baby message, broadcasts broadcast_complete_chose
                        // and replaces this screen with BabyMeasureActivity. A profile with
                        // serverId 42 shows the edit message, broadcasts action_user_list_update
                        // and just finishes.
                        if (userModel.serverId == 0) {
                            String msg = "本地家人添加成功";
                            Intent callIntent = FamilyMeasureActivity.Companion.getCallIntent(registerView.getContext());
                            if (userModel.isBaby()) {
                                msg = "宝宝用户添加成功";
                                callIntent = BabyMeasureActivity.Companion.getCallIntent(registerView.getContext());
                            }
                            ToastMaker.show(registerView.getContext(), msg);
                            Intent intent = new Intent("broadcast_complete_chose");
                            // LocalBroadcastManager delivers only to receivers registered inside
                            // this app process.
                            LocalBroadcastManager.getInstance(registerView.getContext()).sendBroadcast(intent);
                            registerView.navigateAndFinish(callIntent);
                        } else {
                            ToastMaker.show(registerView.getContext(), "资料修改成功");
                            Intent intent = new Intent("action_user_list_update");
                            LocalBroadcastManager.getInstance(registerView.getContext()).sendBroadcast(intent);
                            registerView.finish();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);


                        // Only business errors show their message as a toast; other failures get
                        // just the base handling.
                        if (e instanceof BizErrorException) {
                            ToastMaker.show(registerView.getContext(), e.getMessage());

                        }
                    }
                });
    }
}

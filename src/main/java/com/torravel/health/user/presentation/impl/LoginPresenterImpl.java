/*
 * Drives the login screen. Phone logins go through LoginCase with a LoginSubscriber that reports
 * success to the view or toasts the error. Third-party logins first ask LoginCase whether the
 * account is bound, and a flag of -1 means unbound. For an unbound account, the register_status
 * value read when the presenter is created chooses between PauseRegisterActivity (value 0) and the
 * phone-binding screen plus a profile fetch that opens RegisterActivity. Any other flag opens
 * MainActivity in a fresh task. setView must be called before any other method, because each one
 * reads mLoginView for its Context.
 */
package com.torravel.health.user.presentation.impl;

import android.content.Intent;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.activity.PauseRegisterActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.baseuilistener.BaseUIListener;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.bizcase.WeiboCase;
import com.torravel.health.user.bizcase.WeixinCase;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.model.WeiboInfoModel;
import com.torravel.health.user.model.WeixinInfoModel;
import com.torravel.health.user.presentation.LoginPresenter;
import com.torravel.health.user.view.activity.BindPhoneActivity;
import com.torravel.health.user.view.activity.RegisterActivity;
import com.torravel.health.user.view.behavior.ILoginView;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

/**
 * 로그인 처리
 * 1, 로그인 실패 시 LoginSubscriber에서 오류 메시지를 Toast로 표시합니다.
 * 2, 제 3자 계정이 바인딩되지 않은 경우 BindPhoneActivity로 이동하고 RegisterActivity를 엽니다.
 */
public class LoginPresenterImpl implements LoginPresenter {


    /**
     * View supplied by setView; every login path dereferences it, so it must be set before any
     * call.
     */
    private ILoginView mLoginView;

    /**
     * Shared use case for phone logins and for the QQ, Weibo and Weixin bind checks; destroy
     * unsubscribes it when the view goes away.
     */
    private LoginCase loginCase = new LoginCase();
    WeixinCase weixinCase = new WeixinCase();
    WeiboCase weiboCase = new WeiboCase();
    SpHelper spHelper = SpHelper.getInstance();
    /**
     * Read once when the presenter is constructed, defaulting to 0 if the key is absent, so later
     * changes to the stored value are not seen by this instance. A value of 0 sends unbound
     * third-party users to PauseRegisterActivity instead of the binding flow.
     */
    private int status = spHelper.getInt("register_status", 0); // 注册按钮的状态

    @Override
    public void setView(ILoginView view) {
        this.mLoginView = view;
    }

    @Override
    public void login(String phone, String password) {
        // Each call builds a new LoginSubscriber, which shows a waiting message, calls
        // loginSuccess on completion and toasts the error text on failure.
        loginCase.doLogin(mLoginView.getContext(), phone, password, new LoginSubscriber(mLoginView));
    }

    @Override
    public void login(String phone) {
        // Phone-only overload; completion and errors are handled exactly as in the password
        // variant.
        loginCase.doLogin(mLoginView.getContext(), phone, new LoginSubscriber(mLoginView));
    }

    /**
     * QQ 로그인, 바인딩되지 않았으면 바인딩 페이지로 이동
     */
    @Override
    public void loginQQOrBind(final QQInfoModel qqInfoModel) {
        // judgeQQ emits an Integer bind flag; only -1 is treated as unbound, and every other value
        // counts as an existing account.
        loginCase.judgeQQ(mLoginView.getContext(), qqInfoModel)
                .subscribe(new ProgressBarSubscriber<Integer>(mLoginView.getContext()) {
                    @Override
                    public void onNext(Integer flag) {
                        if (flag == -1) { // 未绑定
                            if (status == 0) { // 注册按钮的状态
                                mLoginView.getContext().startActivity(PauseRegisterActivity.Companion.getCallIntent(mLoginView.getContext()));
                            } else {
                                Intent intent = BindPhoneActivity.getCallIntent(mLoginView.getContext(), qqInfoModel);
                                mLoginView.navigate(intent);
                                // Starts a separate QQ profile lookup that opens RegisterActivity
                                // when the user info arrives, so the bind screen and the register
                                // screen are both launched.
                                initData(qqInfoModel);
                            }
                        } else {
                            //进入主页面并清除任务栈
                            Intent intent = MainActivity.getCallIntent(mLoginView.getContext(), true);
                            // NEW_TASK with CLEAR_TASK drops the login screens from the back
                            // stack, so pressing Back on the main page does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mLoginView.navigate(intent);
                        }
                    }
                });
    }

    /**
     * 웨이보 로그인, 바인딩되지 않았으면 바인딩 페이지로 이동
     */
    @Override
    public void loginWeiBoBind(final WeiboInfoModel weiboInfoModel) {
        // Same decision as the QQ path, but the profile for RegisterActivity is fetched through
        // WeiboCase.
        loginCase.judgeWeiBo(mLoginView.getContext(), weiboInfoModel)
                .subscribe(new ProgressBarSubscriber<Integer>(mLoginView.getContext()) {
                    @Override
                    public void onNext(Integer flag) {
                        if (flag == -1) { // 未绑定
                            if (status == 0) { // 注册按钮的状态
                                mLoginView.getContext().startActivity(PauseRegisterActivity.Companion.getCallIntent(mLoginView.getContext()));
                            } else { // 进行绑定
                                Intent intent = BindPhoneActivity.getCallIntent(mLoginView.getContext(), weiboInfoModel);
                                mLoginView.navigate(intent);
                                initData(weiboInfoModel);
                            }

                        } else {
                            //进入主页面并清除任务栈
                            Intent intent = MainActivity.getCallIntent(mLoginView.getContext(), true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mLoginView.navigate(intent);
                        }
                    }
                });
    }

    @Override
    public void loginWeiXinBind(final WeixinInfoModel weixinInfoModel) {
        // Fetches the Weixin profile first, and the resulting UserModel is handed to loginWeiXin
        // so RegisterActivity can be prefilled if the account turns out to be unbound.
        weixinCase.getUserInfo(weixinInfoModel).subscribe(new ProgressBarSubscriber<UserModel>(mLoginView.getContext()) {
            @Override
            public void onNext(UserModel userModel) {
                // The bind check uses a model rebuilt from SpHelper, not the weixinInfoModel
                // argument, so it sees whatever Weixin data SpHelper holds at this point.
                WeixinInfoModel newWeiXinInfoModel = new WeixinInfoModel(spHelper);
                loginWeiXin(newWeiXinInfoModel, userModel);
            }
        });

    }

    //region Weixin login
    private void loginWeiXin(final WeixinInfoModel weixinInfoModel , final UserModel userModel) {
        // Here the profile is already known, so on the unbound path RegisterActivity is started
        // right after the bind screen instead of through initData.
        loginCase.judgeWeiXin(mLoginView.getContext(), weixinInfoModel).subscribe(new ProgressBarSubscriber<Integer>(mLoginView.getContext()) {
            @Override
            public void onNext(Integer flag) {
                if (flag == -1) { // 未绑定
                    if (status == 0) { // 注册按钮的状态
                        mLoginView.getContext().startActivity(PauseRegisterActivity.Companion.getCallIntent(mLoginView.getContext()));
                    } else { // 进行绑定
                        Intent intent = BindPhoneActivity.getCallIntent(mLoginView.getContext(), weixinInfoModel);
                        mLoginView.navigate(intent);
                        mLoginView.getContext().startActivity(RegisterActivity.getCallIntent(mLoginView.getContext(), weixinInfoModel, userModel));
                    }
                } else {
                    //进入主页面并清除任务栈
                    Intent intent = MainActivity.getCallIntent(mLoginView.getContext(), true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mLoginView.navigate(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Adds a toast of the error text on top of the base ProgressBarSubscriber error
                // handling.
                ToastMaker.show(mLoginView.getContext(), e.getLocalizedMessage());
            }
        });
    }
    //endregion

    private final class LoginSubscriber<T> extends ProgressBarSubscriber<T> {
        public LoginSubscriber(ILoginView view) {
            super(view.getContext(), "正在登陆，请稍等...",false);
        }
        @Override
        public void onCompleted() {
            super.onCompleted();
            // Runs on onCompleted rather than onNext, so loginSuccess fires only when the login
            // stream finishes without error, and only after the base completion handling.
            mLoginView.loginSuccess();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The base error handling runs first, then the localized message is toasted.
            ToastMaker.show(mLoginView.getContext(), e.getLocalizedMessage());
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Releases pending loginCase work when the view is destroyed.
        loginCase.unsubscribe();
    }

    /**
     * Builds a Tencent session from the openId, token and expiry held in qqInfoModel. If the SDK
     * reports the session valid, it requests the QQ user info, and the listener opens
     * RegisterActivity with the returned profile. An invalid session shows a re-authorise toast
     * and starts nothing.
     */
    public void initData(final QQInfoModel qqInfoModel) {
        //用qqInfoModel中的授权信息获取QQ用户信息
        String APP_ID = "YOUR_QQ_APP_ID";
        Tencent mTencent = Tencent.createInstance(APP_ID, mLoginView.getContext());
        mTencent.setOpenId(qqInfoModel.openId);
        mTencent.setAccessToken(qqInfoModel.token, qqInfoModel.overTime);
        // isSessionValid depends on the open id and token just set, so both setters must run
        // before this check.
        if (mTencent.isSessionValid()) {
            UserInfo minfo = new UserInfo(mLoginView.getContext(), mTencent.getQQToken());
            BaseUIListener iUiListener = new BaseUIListener(mLoginView.getContext(), "get_user_info");
            iUiListener.setListener(new BaseUIListener.QQUserInfoListener() {
                @Override
                public void getQQUserInfo(UserModel userModel) {
                    mLoginView.getContext().startActivity(RegisterActivity.getCallIntent(mLoginView.getContext(), qqInfoModel, userModel));
                }

            });
            minfo.getUserInfo(iUiListener);
        } else {
            ToastMaker.show(mLoginView.getContext(),"需要重新授权登入");
        }
    }

    //region Weibo info
    public void initData(final WeiboInfoModel weiboInfoModel) {
        // Uses a plain DefaultSubscriber, so no progress indicator is shown; on success
        // RegisterActivity is opened with the Weibo profile.
        weiboCase.getUserInfo(weiboInfoModel).subscribe(new DefaultSubscriber<UserModel>() {
            @Override
            public void onNext(UserModel userModel) {
                mLoginView.getContext().startActivity(RegisterActivity.getCallIntent(mLoginView.getContext(), weiboInfoModel, userModel));
            }
        });
    }
    //endregion

    //region Weixin info
    public void initData(final WeixinInfoModel weixinInfoModel) {
        // ProgressSubscriber is given the view itself rather than its Context; on success
        // RegisterActivity opens with the Weixin profile.
        weixinCase.getUserInfo(weixinInfoModel).subscribe(new ProgressSubscriber<UserModel>(mLoginView) {
            @Override
            public void onNext(UserModel userModel) {
                mLoginView.getContext().startActivity(RegisterActivity.getCallIntent(mLoginView.getContext(), weixinInfoModel, userModel));
            }
        });
    }
    //endregion

}

/*
 * Drives a new-version indicator and the flow that links a QQ account to the logged-in user.
 * initData shows the indicator when the stored "new_version" flag is set, then listens for
 * "action_new_version" broadcasts until destroy. handleQQHealth compares the incoming QQInfoModel
 * with the one cached through SpHelper and takes one of three routes: bind then fetch the profile,
 * save then fetch, or ask to switch, which broadcasts a logout and opens registration. Each fetch
 * route ends in getUerInfo, which navigates to SynchronousQQActivity with the profile and the
 * login data. setView must be called before initData, because initData and destroy use the view's
 * context.
 */
package com.torravel.health.system.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.baseuilistener.BaseUIListener;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.system.presentation.SystemPresenter;
import com.torravel.health.system.view.activity.SynchronousQQActivity;
import com.torravel.health.system.view.behavior.ISystemView;
import com.torravel.health.user.bizcase.LoginCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.RegisterActivity;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

public class SystemPresenterImpl extends BroadcastReceiver implements SystemPresenter {

    ISystemView systemView;
    SpHelper spHelper = SpHelper.getInstance();
    LoginCase loginCase=new LoginCase();
    @Override
    public void setView(ISystemView v) {
        this.systemView = v;
    }

    @Override
    public void initData() {
        boolean isNewVersion = spHelper.getBoolean("new_version",false,true);
        if (isNewVersion) {
            systemView.showNewVersion();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_new_version");
        LocalBroadcastManager.getInstance(systemView.getContext()).registerReceiver(this, intentFilter);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        LocalBroadcastManager.getInstance(systemView.getContext()).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // initData registers only "action_new_version", so that case is the only action expected
        // here.
        switch (action) {
            case "action_new_version":
                systemView.showNewVersion();
                break;
        }
    }

    @Override
    public void doLogout(INavigateView iNavigateView) {

        // Only the logout broadcast is sent; the logout itself is left to whatever receivers
        // handle "action_user_logout", and the passed view is not used.
        LocalBroadcastManager.getInstance(systemView.getContext()).sendBroadcast(new Intent("action_user_logout"));
    }
    public void accountHasLoginNeedBind(final QQInfoModel qqInfoModel, final INavigateView navigateView){
        // On success the profile is fetched next; on failure the default error handling runs
        // first, then the error message is shown as a toast on the navigate view's context.
        loginCase.bindQQ(1, qqInfoModel).subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                getUerInfo(qqInfoModel,navigateView);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastMaker.show(navigateView.getContext(),e.getMessage());
            }
        });
    }


    @Override
    public void getUerInfo(final QQInfoModel qqInfoModel, final INavigateView navigateView){
        // The SDK instance gets the stored openId and token, with overTime as expiry, so the
        // UserInfo request below can run without a new login. The result arrives later through
        // BaseUIListener, tagged "get_user_info".
        Tencent mTencent= Tencent.createInstance("YOUR_QQ_APP_ID",navigateView.getContext());
        mTencent.setOpenId(qqInfoModel.openId);
        mTencent.setAccessToken(qqInfoModel.token,qqInfoModel.overTime);
        final UserInfo info = new UserInfo(navigateView.getContext(), mTencent.getQQToken());

        BaseUIListener baseUIListener = new BaseUIListener(navigateView.getContext(), "get_user_info");
        baseUIListener.setListener(new BaseUIListener.QQUserInfoListener() {
            @Override
            public void getQQUserInfo(UserModel userModel) {
                Intent intent= SynchronousQQActivity.getCallIntent(navigateView.getContext(),userModel,qqInfoModel);
                navigateView.navigate(intent);
            }
        });
        info.getUserInfo(baseUIListener);
    }

    public void loginQQOrBind(final QQInfoModel qqInfoModel, final INavigateView navigateView){
        // Starts RegisterActivity directly on the context instead of through navigate, passing the
        // new QQ data and the current master user.
        navigateView.getContext().startActivity(RegisterActivity.getCallIntent(navigateView.getContext(),qqInfoModel, CurUser.INSTANCE.getMasterUser()));
    }
    public void saveAccountWithQQ(QQInfoModel qqInfoModel){
        // Once this is persisted, the next handleQQHealth call finds this openId in the cache and
        // takes the same-account route.
        qqInfoModel.saveToSp(spHelper);
    }


    @Override
    public void handleQQHealth(final QQInfoModel qqInfoModel, final INavigateView navigateView) {
        /*
          1.如果账号没有绑定其他的QQ，直接绑定，然后同步QQ信息，进行下一步操作（获取Token，头像等）
         */
        /*
          2.如果账号绑定其他的QQ，先弹出窗口询问，确定之后再绑定同步
         */
        /*
          3.如果账号绑定此QQ,直接获取Token信息，然后直接拉区头像信息，然后进行下一步操作
         */
        QQInfoModel cacheQQInfoModel=new QQInfoModel(spHelper);
        // The cached model is read from SpHelper; an empty openId means nothing is stored, so the
        // bind route runs. That route does not call saveAccountWithQQ here.
        if(StringUtils.isEmpty(cacheQQInfoModel.openId)){//没有绑定QQ
           accountHasLoginNeedBind(qqInfoModel,navigateView);
        }else if(qqInfoModel.openId.equals(cacheQQInfoModel.openId)){
            saveAccountWithQQ(qqInfoModel);
            getUerInfo(qqInfoModel,navigateView);
        }else{
            // Declining only closes the dialog. Confirming sends the logout broadcast first, then
            // opens registration with the new QQ data.
            new MessageDialog.Builder().setMessage("您当前账号已绑定其他QQ账号，是否需要切换账号?").setContext(navigateView.getContext()).setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener(){
                @Override
                public void onConfirmClick() {
                    doLogout(navigateView);
                    loginQQOrBind(qqInfoModel,navigateView);
                }
            }).build().show();
        }
    }
}

/*
 * Login screen that takes a username and password, or one of the Weixin, QQ and Weibo sign-ins,
 * and hands each to LoginPresenter, which reports back through loginSuccess. Every login button
 * first checks the isChecked agreement flag, which the agree view toggles. Third-party results
 * arrive later: Weixin through a local broadcast or onNewIntent, QQ through a QQAuthorised
 * listener, and Weibo through SsoHandler and AuthListener once onActivityResult forwards to it.
 * initData also acts on entry extras, such as upgrade clean-up with automatic login, the
 * key_other_login dialog and an immediate QQ authorisation.
 */
package com.torravel.health.user.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.qqauthorised.QQAuthorised;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.WeiboInfoModel;
import com.torravel.health.user.model.WeixinInfoModel;
import com.torravel.health.user.presentation.LoginPresenter;
import com.torravel.health.user.presentation.impl.LoginPresenterImpl;
import com.torravel.health.user.view.behavior.ILoginView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class LoginActivity extends NotNeedLoginActivity implements ILoginView {

    @Bind(R.id.usernameEt)
    EditText mUsernameEt;
    @Bind(R.id.codeEt)
    EditText mPasswordEt;
    @Bind(R.id.bgImageView)
    ImageView bgImageView;
    @Bind(R.id.agree)
    LinearLayout agree;
    @Bind(R.id.tv_user_protocol)
    TextView protocolTv;
    @Bind(R.id.tv_privacy_policy)
    TextView privicyTv;
    @Bind(R.id.agreeLl)
    LinearLayout agreeLl;

    @Bind(R.id.loginBtn)
    Button loginBtn;
    /**
     * Created in initData and used by onClickWeiboLogin and onActivityResult; it is null until
     * initData runs, which is why onActivityResult checks it.
     */
    SsoHandler mSsoHandler;

    //授权
    Oauth2AccessToken mAccessToken;

    /**
     * Plain entry with no extras, so resId stays 0 and the layout's own background is kept.
     */
    public static Intent getCallIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * Adds the upgrade flag, which makes initData record the current version, clear upgrade data
     * and log in with any account that comes back; resId chooses the background image.
     */
    public static Intent getCallIntentNeedUpgrade(Context context, int resId) {
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra("key_need_clear_upgrade_data", true)
                .putExtra("key_image_view", resId);
        return intent;
    }

    public static Intent getCallIntent(Context context, int resId) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra("key_image_view", resId);
        return intent;
    }

    SpHelper spHelper = SpHelper.getInstance();
    /**
     * Both exist as soon as the activity is constructed, but the presenter only receives this view
     * in initData, so presenter calls belong after that point.
     */
    LoginPresenter mLoginPresenter = new LoginPresenterImpl();

    @Override
    protected int getResId() {
        return R.layout.login_activity;
    }

    /**
     * resId 0 is the default that initData reads when no key_image_view extra was passed, and it
     * leaves the layout's background alone; the login button always gets a gradient in the current
     * theme color.
     */
    @Override
    protected void initThemeColor() {
        if (resId != 0) {
            bgImageView.setBackgroundResource(resId);
        }
        loginBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
    }

    /**
     * isChecked starts false for every new instance, so the user must tap the agree view before
     * any login button proceeds.
     */
    boolean isChecked = false;
    int resId;

    //初始化登录数据
    @Override
    protected void initData() {

        getTitleBar().setCaptionText("登录");
        // setView comes before the upgrade branch because that branch can already call login, and
        // the presenter reports its result to this view.
        mLoginPresenter.setView(this);
//       更新完数据返回登录界面时清除升级数据，有账号则直接登录
        if (getIntent().getBooleanExtra("key_need_clear_upgrade_data", false)) {
            // Stores Api.APP_VERSION as version_code and drops new_version; apply() writes
            // asynchronously, so the login below does not wait for the disk write.
            SharedPreferences.Editor editor = spHelper.getPersistentEditor();
            editor.putString("version_code", Api.APP_VERSION);
            editor.remove("new_version");
            editor.apply();
            // clearUpgradeData returns an account or null, and only a non-null account triggers a
            // login.
            String accoount = ((BaseApplication) getApplication()).clearUpgradeData();
            if (accoount != null) {
                mLoginPresenter.login(accoount);
            }
        }
        resId = getIntent().getIntExtra("key_image_view", 0);

        // Prefills the saved username; a null or empty value leaves the field as the layout set
        // it.
        String username = spHelper.getString("username", null, true);
        if (StringUtils.isNotEmpty(username)) {
            mUsernameEt.setText(username);
        }

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, authInfo);

        // Weixin login results arrive as this local broadcast; onDestroy unregisters the receiver,
        // so each registration here is matched there.
        LocalBroadcastManager.getInstance(this).registerReceiver(weixinLoginReceiver, new IntentFilter("action_weixin_login"));

        if (getIntent().getBooleanExtra("key_other_login", false)) {
            //直接显示对话框提示用其它手机登录了
            new MessageDialog.Builder().setMessage(getIntent().getStringExtra("key_other_login_message"))
                    .setContext(this).setButtonTexts(new String[]{"确定"}).build().show();

        }
        // An openid extra starts QQ authorisation at once, but only when SpHelper reports that no
        // one is logged in.
        if (getIntent().getStringExtra("openid") != null && !spHelper.hasLogin()) {
            authorised();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default of -1 is returned when the extra is missing, so only key_login_type 2 is
        // treated as a Weixin result and any other value is ignored.
        int loginType = intent.getIntExtra("key_login_type", -1);
        if (loginType == 2) {
            WeixinInfoModel weixinInfoModel = intent.getParcelableExtra("key_weixin_info_model");
            mLoginPresenter.loginWeiXinBind(weixinInfoModel);
        }
    }

    @OnClick(R.id.loginBtn)
    public void onLoginBtnClick() {
        // getCurrentFocus is null when no view has focus, and the keyboard can only be hidden
        // through a focused view's window token.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String username = mUsernameEt.getText().toString();
        String pwd = mPasswordEt.getText().toString();

        // Checks run in the order username, password, agreement; the first failure shows a toast
        // and returns, so at most one message appears per tap.
        if (StringUtils.isEmpty(username)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_null));
            return;
        } else if (StringUtils.isEmpty(pwd)) {
            ToastMaker.show(this, getResources().getString(R.string.register_pwd_null));
            return;
        }

        if (!isChecked) {
            ToastMaker.show(this, "请勾选协议");
            return;
        }
        // The fields are read again here and give the same text that was checked above.
        mLoginPresenter.login(mUsernameEt.getText().toString(), mPasswordEt.getText().toString());
    }

    @OnClick(R.id.forgotPwdTv)
    public void onForgotPwdClick() {
        startActivity(ForgetPwdActivity.getCallIntent(this, mUsernameEt.getText().toString()));
    }

    @OnClick(R.id.weixin_login)
    public void onClickWeiXinLogin() {

        // Installation and API support are checked before the agreement, so a missing client gets
        // its own message even when the box is unticked.
        IWXAPI wxAPI = BaseApplication.getAppContext().getWxApi();
        if (!wxAPI.isWXAppInstalled()) {

            ToastMaker.show(this, "您还没有安装微信客户端");
            return;
        }
        if (!wxAPI.isWXAppSupportAPI()) {
            ToastMaker.show(this, "您微信客户端的版本太低了，不支持登录");
            return;
        }
        if (!isChecked) {
            ToastMaker.show(this, "请勾选协议");
            return;
        }

        // This method gets no reply itself; Weixin results handled in this class reach
        // loginWeiXinBind through weixinLoginReceiver or onNewIntent.
        SendAuth.Req weChatReq = new SendAuth.Req();
        weChatReq.scope = "snsapi_userinfo";
        weChatReq.state = "qinniu_wx_login";
        wxAPI.sendReq(weChatReq);
    }

    @OnClick(R.id.qq_login)
    public void onClickQqLogin() {
        if (!ShareHelper.isValidQQ(this)) {
            ToastMaker.show(this, "您还没有安装QQ客户端哦!");
            return;
        }
        if (!isChecked) {
            ToastMaker.show(this, "请勾选协议");
            return;
        }
        authorised();
    }

    /**
     * qq授权
     */
    private void authorised() {
        // The listener reads the string array by position: index 0 is the openid, 1 the token and
        // 2 the expiry time, so the array needs at least three entries.
        new QQAuthorised(this).setListener(new QQAuthorised.QQAuthorisedListener() {
            @Override
            public void authorised(String[] strings) {
                QQInfoModel qqInfoModel = new QQInfoModel();
                qqInfoModel.openId = strings[0];
                qqInfoModel.token = strings[1];
                qqInfoModel.overTime = strings[2];
                mLoginPresenter.loginQQOrBind(qqInfoModel);
            }
        });
    }

    @OnClick(R.id.weibo_login)
    public void onClickWeiboLogin() {
        IWeiboShareAPI wbAPI = BaseApplication.getAppContext().getWbApi();
        // Both installation and API support are required; when either fails, the agreement is not
        // checked and only the install message shows.
        if (wbAPI.isWeiboAppInstalled() && wbAPI.isWeiboAppSupportAPI()) {
            if (!isChecked) {
                ToastMaker.show(this, "请勾选协议");
                return;
            }
            // A new AuthListener is passed on every tap, and its callbacks depend on
            // onActivityResult forwarding the result to mSsoHandler.
            mSsoHandler.authorize(new AuthListener());
        } else {
            ToastMaker.show(this, "您还没安装新浪微博或版本过低");
        }
    }

    @OnClick(R.id.agree)
    public void onClickAgree() {
        // Each tap flips the flag, and the state is shown on agreeLl's background rather than on
        // the tapped view.
        isChecked = !isChecked;
        if (isChecked) {
            agreeLl.setBackground(getResources().getDrawable(R.drawable.new_login_gdpr_bg_checked));
        } else {
            agreeLl.setBackground(getResources().getDrawable(R.drawable.new_login_gdpr_bg_unchecked));
        }
    }

    @OnClick(R.id.tv_user_protocol)
    public void onClickProtocol() {
        // The flag is true for the user-protocol view and false for the privacy-policy view below,
        // and that is the only difference between the two calls.
        startActivity(ProtocolActivity.getCallIntnt(this, true));
    }


    @OnClick(R.id.tv_privacy_policy)
    public void onClickPrivicy() {
        startActivity(ProtocolActivity.getCallIntnt(this, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            // The Weibo SsoHandler needs the activity result to finish authorization and call
            // AuthListener; results for other request codes are passed to it as well, since
            // nothing filters them.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver, which refers to this activity,
        // does not stay registered after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weixinLoginReceiver);
    }

    /**
     * Takes the Weixin model from the broadcast extra and hands it to the presenter, the same way
     * onNewIntent does for login type 2.
     */
    BroadcastReceiver weixinLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WeixinInfoModel weixinInfoModel = intent.getParcelableExtra("key_weixin_info_model");
            mLoginPresenter.loginWeiXinBind(weixinInfoModel);
        }
    };

    @Override
    public void loginSuccess() {
        Intent intent = MainActivity.getCallIntent(this, true);
        // NEW_TASK together with CLEAR_TASK discards the existing task, so Back from MainActivity
        // does not return here; finish and the fade transition then close this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //授权回调函数
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // parseAccessToken builds the token from the callback bundle, and isSessionValid
            // decides between binding through the presenter and showing the failure toast.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                WeiboInfoModel weiboModel = new WeiboInfoModel();
                weiboModel.uid = mAccessToken.getUid();
                weiboModel.overTime = mAccessToken.getExpiresTime();
                weiboModel.token = mAccessToken.getToken();
                mLoginPresenter.loginWeiBoBind(weiboModel);
            } else {
                ToastMaker.show(LoginActivity.this, "授权失败");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Shows the SDK's exception message and attempts no login.
            ToastMaker.show(LoginActivity.this, "Auth exception : " + e.getMessage());
        }

        @Override
        public void onCancel() {
            ToastMaker.show(LoginActivity.this, "取消授权");
        }

    }
}

/*
 * Registration screen that collects a region, phone number, SMS or voice verification code,
 * password and invitation code, validates them, and then opens RegisterActivity with the cleaned
 * values. It also offers QQ, Weixin and Weibo sign-in, each ending in a LoginPresenter call.
 * initData connects both presenters to this view and registers a local broadcast receiver for the
 * Weixin result, and onDestroy unregisters it. curLocation, set by the region picker, feeds both
 * phone-number checks and SmsCodePresenter. isChecked, toggled by the agreement row, gates the
 * three third-party buttons and the next step.
 */
package com.torravel.health.user.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.sms.CodeButton;
import com.torravel.health.other.sms.ISmsCodeView;
import com.torravel.health.other.sms.SmsCodePresenter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.edittext.EditTextWithClear;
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
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Arrays;
import java.util.List;

public class UserRegisterActivity extends NotNeedLoginActivity implements ISmsCodeView, ILoginView {

    @Bind(R.id.locationRly)
    ViewGroup locationRly;
    @Bind(R.id.locationTv)
    TextView locationTv;
    @Bind(R.id.phoneEt)
    EditTextWithClear phoneEt;
    @Bind(R.id.verificationCodeEt)
    EditText verificationCodeEt;
    @Bind(R.id.passWordEt)
    EditText passWordEt;
    @Bind(R.id.invitationCodeEt)
    EditTextWithClear invitationCodeEt;
    @Bind(R.id.verificationCodeStatusIv)
    ImageView verificationCodeStatusIv;
    @Bind(R.id.speechVerificationTv)
    TextView speechVerificationTv;
    @Bind(R.id.qqRegisterBtn)
    ImageButton qqRegisterBtn;
    @Bind(R.id.weixinRegisterBtn)
    ImageButton weixinRegisterBtn;
    @Bind(R.id.weiboRegisterBtn)
    ImageButton weiboRegisterBtn;
    @Bind(R.id.nextBtn)
    Button nextBtn;
    @Bind(R.id.codeBtn)
    CodeButton codeBtn;
    @Bind(R.id.agree)
    LinearLayout agree;
    @Bind(R.id.tv_user_protocol)
    TextView protocolTv;
    @Bind(R.id.tv_privacy_policy)
    TextView privicyTv;
    @Bind(R.id.agreeLl)
    LinearLayout agreeLl;

    /**
     * Used here only to test hasLogin before starting an automatic QQ authorization.
     */
    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Must receive this view through setView in initData before any code button click reaches send
     * or sendSpeech.
     */
    SmsCodePresenter smsCodePresenter = new SmsCodePresenter();

    LoginPresenter mLoginPresenter=new LoginPresenterImpl();

  RxPermissions rxPermissions;
    /**
     * Created in initData; onActivityResult null-checks it because a result could arrive before
     * that.
     */
    SsoHandler mSsoHandler;

    /**
     * Overwritten on each Weibo completion; only the latest token is kept.
     */
    Oauth2AccessToken mAccessToken;

    @Override
    protected int getResId() {
        return R.layout.user_register_activity;
    }

    /**
     * Relies on the views already being bound, since it writes to locationTv and the presenters
     * read views through this activity.
     */
    @Override
    protected void initData() {
        getTitleBar().setCaptionText("注册");
        //设置默认选项
        locationTv.setText("中国大陆");

        smsCodePresenter.setView(this);
        mLoginPresenter.setView(this);

        rxPermissions = RxPermissions.getInstance(this);

        //登陆
        AuthInfo authInfo = new AuthInfo(this,"YOUR_WEIBO_APP_KEY","http://", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");

        mSsoHandler = new SsoHandler(this, authInfo);
        // Must stay paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(weixinLoginReceiver, new IntentFilter("action_weixin_login"));

        // When launched with key_other_login set to true, shows the accompanying message in a
        // dialog with a single button.
        if(getIntent().getBooleanExtra("key_other_login",false)){
            new MessageDialog.Builder()
                    .setMessage(getIntent().getStringExtra("key_other_login_message"))
                    .setContext(UserRegisterActivity.this)
                    .setButtonTexts(new String[]{"确定"})
                    .build().show();
        }

        //qq授权登录
        if(getIntent().getStringExtra("openid")!=null&&!spHelper.hasLogin()){
            authorised();
        }
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        codeBtn.initThemeColor(getThemeColor());
        protocolTv.setTextColor(getThemeColor());
        nextBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
        //语音验证码，末尾5个字符用主题色
        String speechVerification = getResources().getString(R.string.speech_verification);
        SpannableStringBuilder speechSsb = new SpannableStringBuilder(speechVerification);
        // Colors the last five characters; for a string of length 12 the span covers indices 7 to
        // 12. The string resource must be at least five characters long, or the start index
        // becomes negative and setSpan throws.
        speechSsb.setSpan(new ForegroundColorSpan(getThemeColor()),speechVerification.length()-5,speechVerification.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        speechVerificationTv.setText(speechSsb);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only login type 2 carries a Weixin model; any other value, including the default -1, is
        // ignored here.
        int loginType = intent.getIntExtra("key_login_type",-1);
        if(loginType== 2){
            WeixinInfoModel weixinInfoModel=intent.getParcelableExtra("key_weixin_info_model");
            mLoginPresenter.loginWeiXinBind(weixinInfoModel);
        }
    }

   BroadcastReceiver weixinLoginReceiver=new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
           //微信登陆
           WeixinInfoModel weixinInfoModel=intent.getParcelableExtra("key_weixin_info_model");
           mLoginPresenter.loginWeiXinBind(weixinInfoModel);
       }
   };


    @OnClick(R.id.codeBtn)
    public void onClickCodeButton() {
        getPermission(false);

    }

    /**
     * Validates the phone number before asking for a code: an empty field or a failed format check
     * shows a toast and sends nothing. isSupport true requests a voice code and false requests an
     * SMS code.
     */
    private void getPermission(final boolean isSupport){
        String telphone = phoneEt.getText().toString();
        if (StringUtils.isEmpty(telphone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_null));
            return;
        }

        // Spaces are stripped before the format check, so "138 0000 0000" is checked as
        // "13800000000" against the rules for curLocation.
        String phoneString = telphone.replace(" ", "");
        if (!StringUtils.checkMobilePhone(curLocation,phoneString)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_errors));
            return;
        }

        // The voice path opens the code input unconditionally, while the SMS path opens it only
        // when send reports true.
        if(isSupport){
            smsCodePresenter.sendSpeech();
            openInput(verificationCodeEt);
        }else{
            if(smsCodePresenter.send()){
                openInput(verificationCodeEt);
            }
        }

    }



  /**
   * The checks run in order: the QQ client must be installed, then the agreement must be ticked,
   * and only then does authorization start.
   */
  @OnClick(R.id.qqRegisterBtn)
    public void onClickQQqRegisterBtn(){
      if(!ShareHelper.isValidQQ(this)){
          ToastMaker.show(this,"您还没有安装QQ客户端哦!");
          return;
      }

      if(!isChecked){
          ToastMaker.show(this,"请勾选协议");
          return;
      }
      authorised();
    }

    /**
     * The listener expects at least three strings, read in order as openId, token and overTime; a
     * shorter array would throw.
     */
    private void authorised(){
        QQAuthorised qqAuthorised=new QQAuthorised(this);
        qqAuthorised.setListener(new QQAuthorised.QQAuthorisedListener() {
            @Override
            public void authorised(String[] strings) {
                QQInfoModel qqInfoModel =new QQInfoModel();
                qqInfoModel.openId=strings[0];
                qqInfoModel.token=strings[1];
                qqInfoModel.overTime=strings[2];
                mLoginPresenter.loginQQOrBind(qqInfoModel);
            }
        });
    }

    /**
     * The checks run in order: Weixin installed, API supported, agreement ticked. The result does
     * not come back here but through weixinLoginReceiver or onNewIntent.
     */
    @OnClick(R.id.weixinRegisterBtn)
    public void onClickWeixinRegisterBtn(){
        IWXAPI mWxApi=BaseApplication.getAppContext().getWxApi();

        if(!mWxApi.isWXAppInstalled()){
            ToastMaker.show(this,"您还没有安装微信客户端");
            return;
        }
        //判断手机微信的支持情况
        if (!mWxApi.isWXAppSupportAPI()) {
            ToastMaker.show(this,"您微信客户端的版本太低了，不支持登录");
            return;
        }

        if(!isChecked){
            ToastMaker.show(this,"请勾选协议");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qinniu_wx_login";
        mWxApi.sendReq(req);
    }

    @OnClick(R.id.weiboRegisterBtn)
    public void onClickWeiboRegisterBtn(){
        IWeiboShareAPI mWeiboShareAPI=BaseApplication.getAppContext().getWbApi();

        //判断手机微博的支持情况
        if (!mWeiboShareAPI.isWeiboAppInstalled() || !mWeiboShareAPI.isWeiboAppSupportAPI()) {
            ToastMaker.show(this,"您还没安装新浪微博或版本过低");
            return;
        }

        if(!isChecked){
            ToastMaker.show(this,"请勾选协议");
            return;
        }
        // Completion, cancel and error all come back through AuthListener once onActivityResult
        // forwards the result.
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets SsoHandler finish the SSO flow; without this, AuthListener
        // would never be called after the Weibo client returns.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthListener implements WeiboAuthListener{

        @Override
        public void onComplete(Bundle bundle) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // A token parsed from an incomplete bundle fails isSessionValid and only produces a
            // failure toast.
            if (mAccessToken.isSessionValid()) {
              WeiboInfoModel weiboInfoModel=new WeiboInfoModel();
                weiboInfoModel.uid=mAccessToken.getUid();
                weiboInfoModel.overTime=mAccessToken.getExpiresTime();
                weiboInfoModel.token=mAccessToken.getToken();
                mLoginPresenter.loginWeiBoBind(weiboInfoModel);
            } else {
                ToastMaker.show(getCtx(),"授权失败");
            }
        }

        @Override
        public void onCancel() {
            ToastMaker.show(getCtx(),"取消授权");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastMaker.show(getCtx(),"Auth exception : " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weixinLoginReceiver);
    }

    /**
     * Index into the region list: 0 to 3 for the four entries in onClickLocationRly.
     */
    int curLocation = 0;


    @OnClick(R.id.locationRly)
    public void onClickLocationRly(){
        final List<String> circleNames = Arrays.asList("中国大陆","中国香港","中国澳门","中国台湾");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For example, picking the third entry while on the first sets curLocation to 2,
                // updates the label and tells the presenter. Re-picking the current entry changes
                // nothing.
                if(curLocation!=options1){
                    curLocation = options1;
                    locationTv.setText(circleNames.get(options1));
                    smsCodePresenter.setCurLocation(curLocation);
                }

            }


        }
        ).setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(curLocation)
                .build();
        pvOptions.setPicker(circleNames);//一级选择器
        pvOptions.show();
    }

    @OnClick(R.id.speechVerificationTv)
    public void onClickSpeech(){

        getPermission(true);

    }

    @OnClick(R.id.tv_user_protocol)
    public void onClickProtocol(){
        // true opens the user protocol from its link, and false is used for the privacy policy
        // link below.
        startActivity(ProtocolActivity.getCallIntnt(this, true));
    }

    @OnClick(R.id.tv_privacy_policy)
    public void onClickPrivicy(){
        startActivity(ProtocolActivity.getCallIntnt(this, false));
    }

    /**
     * Checks run in a fixed order: phone present, code present, code accepted by smsCodePresenter,
     * phone format for the region, password format, agreement ticked. The first failure shows a
     * toast and stops. The invitation text is passed through unchecked and may be empty.
     */
    @OnClick(R.id.nextBtn)
    public void onClickNextBtn(){

        String telString = phoneEt.getText().toString();
        String passWordStr = passWordEt.getText().toString();
        String confimCode = verificationCodeEt.getText().toString();
        String referrerTelStr = invitationCodeEt.getText().toString();


        if (StringUtils.isEmpty(telString)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_null));
            return;
        }

        if (StringUtils.isEmpty(confimCode)) {
            ToastMaker.show(this, getResources().getString(R.string.register_code_null));
            return;
        }

        if(!smsCodePresenter.checkResult()){
            ToastMaker.show(this, getResources().getString(R.string.register_code_errors));
            return;
        }

        // The stripped number, not the raw text, is what gets checked and passed to
        // RegisterActivity.
        String telphoneStr = telString.replace(" ", "");
        if (!StringUtils.checkMobilePhone(curLocation,telphoneStr)) {
            ToastMaker.show(this, getResources().getString(R.string.register_telephone_errors));
            return;
        }

        if(!StringUtils.checkPassWord(passWordStr) || !passWordStr.equals(passWordStr)){
            ToastMaker.show(this, "输入的密码不一致或者格式不对");
            return;
        }

        if(!isChecked){
            ToastMaker.show(this, "请勾选协议");
            return;
        }
        startActivity(RegisterActivity.getCallIntent(this,referrerTelStr,telphoneStr,passWordStr));

    }


    @Override
    public void loginSuccess() {

    }

    /**
     * These getters expose the bound views through ISmsCodeView, so they return null after unbind.
     */
    @Override
    public EditText getPhoneEditText() {
        return phoneEt;
    }

    @Override
    public EditText getVerificationCodeEditText() {
        return verificationCodeEt;
    }

    @Override
    public CodeButton getCodeBtn() {
        return codeBtn;
    }

    @Override
    public ImageView getVerificationCodeStatusIv() {
        return verificationCodeStatusIv;
    }

    @Override
    public int getSendType() {
        return 1;
    }

    @Override
    public ViewGroup getLocationRly() {
        return locationRly;
    }

    /**
     * Starts false, so the agreement row must be tapped once before the next step or any
     * third-party sign-in can proceed.
     */
    boolean isChecked = false;
    @OnClick(R.id.agree)
    public void onClickAgree(){
        // Each tap flips the flag, and the background of agreeLl is switched to match it, not that
        // of the tapped agree row.
        isChecked=!isChecked;
        if(isChecked){
            agreeLl.setBackground(getResources().getDrawable(R.drawable.new_login_gdpr_bg_checked));
        }else{
            agreeLl.setBackground(getResources().getDrawable(R.drawable.new_login_gdpr_bg_unchecked));

        }

    }
}

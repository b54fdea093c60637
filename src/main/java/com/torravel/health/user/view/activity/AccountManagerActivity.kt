/*
 * Builds an account-settings screen in code with Anko. It has rows for editing the profile,
 * changing the password and binding a phone; three third-party rows for WeChat, QQ and Weibo; and
 * a log-off row. Each third-party row reads a stored id and a boolean bind flag from SpHelper to
 * choose between "- 解绑" and "+ 绑定". Its click either asks the presenter to unbind or starts that
 * platform's SDK authorization. Results come back through the AccountManagerView callbacks
 * BindAccount, UnBindAccount and forceBindState, which rewrite the stored values and the row text,
 * all keyed by one type code: 1 WeChat, 2 Weibo, 3 QQ.
 */
package com.torravel.health.user.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils.isEmpty
import com.torravel.health.extension.font
import com.torravel.health.extension.gray333333
import com.torravel.health.extension.gray999999
import com.torravel.health.extension.viewId
import com.torravel.health.measure.nativeview.widget.CustomTextDialog
import com.torravel.health.other.share.ShareHelper
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.qqauthorised.QQAuthorised
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.QQInfoModel
import com.torravel.health.user.model.WeixinInfoModel
import com.torravel.health.user.presentation.impl.AccountManagerPresenter
import com.torravel.health.user.presentation.impl.AccountManagerView
import com.sina.weibo.sdk.api.share.WeiboShareSDK
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WeiboAuthListener
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.exception.WeiboException
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.jetbrains.anko.*

/**
 * 账户管理页面
 */
class AccountManagerActivity: KotlinActivityWithPresenter<AccountManagerPresenter, AccountManagerView>(), AccountManagerView {
    // Assigned while initView builds the layout and rewritten by onActivityResult after a phone
    // bind; reading it before initView throws UninitializedPropertyAccessException.
    lateinit var phoneName: TextView
    lateinit var phone: TextView
    // The three bind labels are the views the presenter callbacks update, so initView must have
    // run before BindAccount, UnBindAccount or forceBindState arrives.
    lateinit var bindWeiXin: TextView
    lateinit var bindQQ: TextView
    lateinit var bindWeiBo: TextView
    // Resolved once when the activity is constructed; the !! throws a NullPointerException if
    // getInstance returns null.
    val spHelper: SpHelper = SpHelper.getInstance()!!
    // Holds the last token parsed by AuthListener.onComplete and is only read there.
    internal var mAccessToken: Oauth2AccessToken? = null
    // Stays null until initData runs. Every use goes through ?., so a Weibo click before that, or
    // a non-phone activity result, does nothing.
    internal var mSsoHandler: SsoHandler? = null
    // Built on first access; the isShowing check in onDestroy is itself such an access.
    private val dialogForPhone: BaseDialog by lazy {
        CustomTextDialog.TextBuilder().setContext(ctx).build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading isShowing forces the lazy dialog to be built even if nothing ever showed it.
        if (dialogForPhone.isShowing) {
            dialogForPhone.dismiss()
        }
        // Balances the registration made in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weixinLoginReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent);
        // Type 2 marks a WeChat login result delivered by relaunching this activity; it takes the
        // same path to presenter.weiXinBind as weixinLoginReceiver. Other values are ignored,
        // including the -1 default when the extra is absent.
        if(intent.getIntExtra("key_login_type", -1) == 2){
            val model = intent.getParcelableExtra<WeixinInfoModel>("key_weixin_info_model")
            presenter.weiXinBind(model)
        }
    }

    override fun initView() {
        // Refreshes CurUser before reading masterUser. This snapshot supplies the phone row text
        // and the avatar passed by the edit and log-off rows, so later user changes do not show
        // until the view is rebuilt.
        CurUser.initMasterUser()
        val masterUser = CurUser.masterUser
        verticalLayout {
            backgroundColor = Color.parseColor("#F4F4F4")
            titleBar {
                setCaptionText("账号管理")
            }
            verticalLayout {
                backgroundColor = Color.WHITE
                relativeLayout {
                    textView("编辑资料") {
                        font(15f, gray333333)
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    imageView(R.drawable.common_right_arrow) {
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    // Opens WriteInfomationActivity in complete-profile mode, passing the avatar
                    // from the initView snapshot, which may be null.
                    onClick {
                        startActivity<WriteInfomationActivity>(
                                WriteInfomationActivity.KEY_ACTION to WriteInfomationActivity.CUR_ACTION_COMPLETE,
                                WriteInfomationActivity.KEY_HEADIMG to masterUser?.avatar)
                    }

                }.lparams(matchParent, dip(50))
                view {
                    setBackgroundColor(Color.parseColor("#E6E6E6"))
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(15)
                }
                relativeLayout {
                    textView("修改密码") {
                        font(15f, gray333333)
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    imageView(R.drawable.common_right_arrow) {
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    onClick {
                        startActivity<ModifyUserPwdActivity>()
                    }

                }.lparams(matchParent, dip(50))
                view {
                    setBackgroundColor(Color.parseColor("#E6E6E6"))
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(15)
                }

                relativeLayout {
                    phoneName = textView {
                        font(15f, gray333333)
                        // With no phone, the label invites binding and the value view shows only
                        // an arrow; otherwise it shows the number with no arrow. onActivityResult
                        // switches the row to the second form.
                        if (isEmpty(masterUser?.phone)) text = "绑定手机" else text = "手机号码"
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    phone = textView() {
                        compoundDrawablePadding = dip(10);
                        font(15f, gray999999)
                        if (isEmpty(masterUser?.phone)) setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_right_arrow, 0) else text = masterUser?.phone
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    onClick {
                        // Re-reads the user at click time rather than using the initView snapshot.
                        // Either branch starts BindPhoneActivity with request code 500, the code
                        // onActivityResult checks.
                        CurUser.initMasterUser()
                        val user = CurUser.masterUser
                        if (isEmpty(user?.phone)){
                            startActivityForResult(BindPhoneActivity.getCallIntent(ctx, false), 500)
                        }else{
                            startActivityForResult(BindPhoneActivity.getCallIntent(ctx, false), 500)
                        }
                    }

                }.lparams(matchParent, dip(50))
            }.lparams {
                topMargin = dip(15)
            }
            textView("第三方登录") {
                textColor = gray999999
            }.lparams {
                leftMargin = dip(15)
                topMargin = dip(20)
            }
            verticalLayout {
                backgroundColor = Color.WHITE
                relativeLayout {
                    imageView {
                        // The icon needs a generated id because the label positions itself with
                        // rightOf(getChildAt(0).id); the icon must therefore stay the first child
                        // of this row.
                        id = viewId()
                        setImageResource(R.drawable.weixin_friend)
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    textView("微信") {
                        font(15f, gray333333)
                    }.lparams {
                        centerVertically()
                        leftMargin = dip(15)
                        rightOf(getChildAt(0).id)
                    }
                    bindWeiXin = textView() {
                        font(15f, themeColor)
                        // The flag defaults to true when never written, so a stored openid alone
                        // shows "- 解绑". For example, openid "abc" with no flag gives unbind, while
                        // the same openid with the flag set false by forceBindState or
                        // UnBindAccount gives bind.
                        val bindState = spHelper.getBoolean("key_weixin_bind_state", true)
                        if (!isEmpty(spHelper.getString("weixin_openid", null)) && bindState) {
                            text = "- 解绑"
                        } else {
                            text = "+ 绑定"
                        }
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    onClick {
                        // Repeats the label's test against current preferences instead of reading
                        // the label text, so the click follows the stored state even if the two
                        // differ.
                        val bindState = spHelper.getBoolean("key_weixin_bind_state", true)
                        if (!isEmpty(spHelper.getString("weixin_openid", null)) && bindState) {
                            // Type 1 marks this as the WeChat account for the presenter and the
                            // later UnBindAccount callback; only the WeChat id argument is filled.
                            presenter.UnBindAccount(spHelper.getString("weixin_openid", null), null, null, 1)
                        } else {
                            // registerApp is called before sendReq. The install check and the
                            // API-support check each end in a toast without sending anything.
                            val api = WXAPIFactory.createWXAPI(ctx, "YOUR_WEIXIN_APP_ID")
                            api.registerApp("YOUR_WEIXIN_APP_ID");
                            if (!api.isWXAppInstalled()) {
                                ToastMaker.show(ctx, "您还没有安装微信客户端");
                            } else if (!api.isWXAppSupportAPI()) {
                                ToastMaker.show(ctx, "您微信客户端的版本太低了，不支持登录");
                            } else {
                                // The authorization reply does not return through this click; it
                                // reaches the activity as a WeixinInfoModel via onNewIntent or the
                                // action_weixin_login broadcast.
                                val req = SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "qinniu_wx_login";
                                api.sendReq(req);
                            }
                        }
                    }
                }.lparams(matchParent, dip(50))
                view {
                    setBackgroundColor(Color.parseColor("#E6E6E6"))
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(15)
                }
                relativeLayout {
                    imageView {
                        id = viewId()
                        setImageResource(R.drawable.qq_friend)
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    textView("QQ") {
                        font(15f, gray333333)
                    }.lparams {
                        centerVertically()
                        leftMargin = dip(15)
                        rightOf(getChildAt(0).id)
                    }
                    bindQQ = textView() {
                        font(15f, themeColor)
                        // Same rule as the WeChat row: the flag defaults to true, so a stored QQ
                        // open id shows unbind unless the flag was set false. This
                        // double-underscore key is the one the callbacks below write, so a rename
                        // must change every use.
                        if (spHelper.getBoolean("key_qq__bind_state", true) && !isEmpty(spHelper.getString("sp_key_qq_open_id", null))) {
                            text = "- 解绑"
                        } else {
                            text = "+ 绑定"
                        }
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    onClick {
                        val bindState = spHelper.getBoolean("key_qq__bind_state", true)
                        if (!isEmpty(spHelper.getString("sp_key_qq_open_id", null)) && bindState) {
                            //qq已经绑定的操作
                            presenter.UnBindAccount(null, null, spHelper.getString("sp_key_qq_open_id", null), 3)
                        } else {
                            // Without a valid QQ client, only a toast is shown; otherwise
                            // authorised() starts the QQAuthorised flow.
                            if (!ShareHelper.isValidQQ(ctx)) {
                                ToastMaker.show(ctx, "您还没有安装QQ客户端哦!");
                            } else {
                                authorised()
                            }
                        }
                    }

                }.lparams(matchParent, dip(50))
                view {
                    setBackgroundColor(Color.parseColor("#E6E6E6"))
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(15)
                }
                relativeLayout {
                    imageView {
                        id = viewId()
                        setImageResource(R.drawable.weibo_friend)
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    textView("微博") {
                        font(15f, gray333333)
                    }.lparams {
                        centerVertically()
                        leftMargin = dip(15)
                        rightOf(getChildAt(0).id)
                    }
                    bindWeiBo = textView() {
                        font(15f, themeColor)
                        // Same default-true flag rule as the other rows, keyed on the stored Weibo
                        // uid.
                        if (spHelper.getBoolean("key_weibo_bind_state", true) && !isEmpty(spHelper.getString("weibo_uid", null))) {
                            text = "- 解绑"
                        } else {
                            text = "+ 绑定"
                        }
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    onClick {
                        val bindState = spHelper.getBoolean("key_weibo_bind_state", true)
                        if (!isEmpty(spHelper.getString("weibo_uid", null)) && bindState) {
                            //微博已经绑定的操作
                            presenter.UnBindAccount(null, spHelper.getString("weibo_uid", null), null, 2)
                        } else {
                            // This API object is created only to test client install and API
                            // support. Authorization goes through mSsoHandler, whose SSO reply is
                            // fed back by onActivityResult.
                            val mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ctx, "YOUR_WEIBO_APP_KEY");
                            //判断是否安装了新浪微博，或者版本过低，不支持微博分享
                            if (mWeiboShareAPI.isWeiboAppInstalled && mWeiboShareAPI.isWeiboAppSupportAPI) {
                                mSsoHandler?.authorize(AuthListener());
                            } else {
                                ToastMaker.show(ctx, "您还没安装新浪微博或版本过低");
                            }
                        }
                    }

                }.lparams(matchParent, dip(50))
            }.lparams {
                topMargin = dip(15)
            }
            textView("其他设置") {
                textColor = gray999999
            }.lparams {
                leftMargin = dip(15)
                topMargin = dip(20)
            }
            verticalLayout {
                backgroundColor = Color.WHITE
                relativeLayout {
                    textView("注销账号") {
                        font(15f, gray333333)
                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                        leftMargin = dip(15)
                    }
                    imageView(R.drawable.common_right_arrow) {
                    }.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(15)
                    }

                    onClick {
                        // Same target as the edit row but with the log-off action.
                        startActivity<WriteInfomationActivity>(
                                WriteInfomationActivity.KEY_ACTION to WriteInfomationActivity.CUR_ACTION_LOG_OFF,
                                WriteInfomationActivity.KEY_HEADIMG to masterUser?.avatar)
                    }

                }.lparams(matchParent, dip(50))
            }.lparams {
                topMargin = dip(15)
            }
        }
    }

    private fun authorised() {
        // The listener's array is read by position: index 0 open id, 1 token, 2 expiry, so a
        // shorter array throws ArrayIndexOutOfBoundsException. Only the open id reaches the
        // presenter, with type 3.
        QQAuthorised(this).setListener(object : QQAuthorised.QQAuthorisedListener {
            override fun authorised(strings: Array<String?>) {
                val qqInfoModel = QQInfoModel()
                // The openId in strings[0] is also what BindAccount later stores under
                // "sp_key_qq_open_id".
                qqInfoModel.openId = strings[0]
                qqInfoModel.token = strings[1]
                qqInfoModel.overTime = strings[2]
                presenter.BindAccount(null, null, strings[0], null, 3)
            }
        })
    }

    override fun initData() {
        // Must run before any Weibo bind click, since that click acts only through mSsoHandler.
        // The last argument is a comma-separated list of Weibo permissions requested during
        // authorization.
        mSsoHandler = SsoHandler(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"))
        // Registered with LocalBroadcastManager, so only in-process local broadcasts with
        // action_weixin_login arrive here; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(weixinLoginReceiver, IntentFilter("action_weixin_login"))
    }


    // Shares the WeChat bind path with onNewIntent; a missing extra yields a null model, which is
    // passed to weiXinBind unchanged.
    internal var weixinLoginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val model = intent.getParcelableExtra<WeixinInfoModel>("key_weixin_info_model")
            presenter.weiXinBind(model)
        }
    }

    // First resets the row for the given type to unbound, both in preferences and on screen, while
    // leaving the stored id in place. An unknown type changes nothing here but can still show the
    // dialog.
    override fun forceBindState(msg: String, state: Int, wxOpenid: String?, unionId: String?, phone: String?, type: Int) {
        when (type) {
            1 -> {
                bindWeiXin.text = "+ 绑定"
                spHelper.configEditor.putBoolean("key_weixin_bind_state", false).commit()
            }
            2 -> {
                spHelper.configEditor.putBoolean("key_weibo_bind_state", false).commit()
                bindWeiBo.text = "+ 绑定"
            }
            3 -> {
                spHelper.configEditor.putBoolean("key_qq__bind_state", false).commit()
                bindQQ.text = "+ 绑定"
            }
            else -> {
            }
        }
        // Only a non-empty msg shows a confirmation. Confirming calls presenter.forceBindAccount
        // with the same ids and type plus "1"; cancelling leaves the row in its reset, unbound
        // state.
        if (!TextUtils.isEmpty(msg)) {
            val builder = CustomTextDialog.TextBuilder()
            builder.setText(msg)
                    .themeColor(Color.GRAY)
                    .onCheckMessageListener(object : CustomTextDialog.OnCheckMessageListener {
                        override fun onConfirmClick() {
                            presenter.forceBindAccount(wxOpenid, unionId, phone, "1", type)
                        }

                        override fun onCancelClick() {

                        }
                    })
            builder.setButtonTexts(arrayOf(getResources().getString(R.string.cancel), getResources().getString(R.string.sure)))
                    .setContext(ctx)
                    .build().show()
        }
    }

    // Stores the id for the given type and sets its flag true, which together make the row's label
    // test choose unbind next time. toString turns a null id into the text "null", and that text
    // is stored as the id.
    override fun BindAccount(wxOpenid: String?, wbOpenid: String?, qqOpenid: String?, phone: String?, type: Int) {
        when (type) {
            1 -> {
                saveToSp("weixin_openid", wxOpenid.toString())
                bindWeiXin.text = "- 解绑"
                spHelper.configEditor.putBoolean("key_weixin_bind_state", true).commit()
            }
            2 -> {
                saveToSp("weibo_uid", wbOpenid.toString())
                spHelper.configEditor.putBoolean("key_weibo_bind_state", true).commit()
                bindWeiBo.text = "- 解绑"
            }
            3 -> {
                saveToSp("sp_key_qq_open_id", qqOpenid.toString())
                spHelper.configEditor.putBoolean("key_qq__bind_state", true).commit()
                bindQQ.text = "- 解绑"
            }
            else -> {

            }
        }
    }

    // The success toast is shown before the type switch, so it also appears for an unknown type.
    override fun UnBindAccount(wxOpenId: String?, wbOpenid: String?, qqOpenid: String?, type: Int) {
        toast("解绑成功")
        when (type) {
            1 -> {
                // Removing the id and setting the flag false each make the label test fail, so the
                // row's next click takes the bind branch.
                deleteToSp("weixin_openid")
                spHelper.configEditor.putBoolean("key_weixin_bind_state", false).commit()
                bindWeiXin.text = "+ 绑定"
            }
            2 -> {
                deleteToSp("weibo_uid")
                spHelper.configEditor.putBoolean("key_weibo_bind_state", false).commit()
                bindWeiBo.text = "+ 绑定"
            }
            3 -> {
                deleteToSp("sp_key_qq_open_id")
                spHelper.configEditor.putBoolean("key_qq__bind_state", false).commit()
                // QQ unbinding also passes a freshly constructed QQInfoModel to its saveToSp with
                // the shared SpHelper.
                QQInfoModel().saveToSp(spHelper)
                bindQQ.text = "+ 绑定"
            }
            else -> {

            }
        }
    }

    override val presenter: AccountManagerPresenter
        get() = AccountManagerPresenter(this)

    // Puts one string and commits synchronously, returning only after the write; commit's boolean
    // result is discarded.
    fun saveToSp(key: String, value: String) {
        val sp: SpHelper = SpHelper.getInstance()
        var edit: SharedPreferences.Editor = sp.configEditor
        edit.putString(key, value)
        edit.commit()
    }

    // Same pattern as saveToSp, but removes the key instead of writing it.
    fun deleteToSp(key: String) {
        val sp: SpHelper = SpHelper.getInstance()
        var edit: SharedPreferences.Editor = sp.configEditor
        edit.remove(key)
        edit.commit()
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    inner class AuthListener : WeiboAuthListener {
        /**
         * The parsed token is dereferenced with !!, so a null result throws. A valid session binds
         * with the token's uid as the Weibo id, using type 2.
         */
        override fun onComplete(values: Bundle) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values)
            if (mAccessToken!!.isSessionValid()) {
                presenter.BindAccount(null, mAccessToken!!.uid, null, null, 2)
            } else {
                ToastMaker.show(this@AccountManagerActivity, "授权失败")
            }
        }

        override fun onCancel() {
            ToastMaker.show(this@AccountManagerActivity, "取消授权")
        }

        override fun onWeiboException(e: WeiboException) {
            ToastMaker.show(this@AccountManagerActivity, "Auth exception : ${e.message}");
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 500 updates the phone row, using the "phone" extra,
        // which may be null. Every other result, including a cancelled request 500, goes to the
        // Weibo SSO handler, which SSO authorization needs before AuthListener runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            val phoneNumber = data?.getStringExtra("phone")
            phoneName.text = "手机号码"
            phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            phone.text = phoneNumber
        } else
            mSsoHandler?.authorizeCallBack(requestCode, resultCode, data);
    }
}

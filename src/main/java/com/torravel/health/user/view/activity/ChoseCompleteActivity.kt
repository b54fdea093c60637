/*
 * Hosts the last step of registration, which sends the registration for the given user to a
 * presenter. Callers build the launch Intent with one of the companion's getCallIntent overloads.
 * Each overload sets a login type and the extras that type needs. initData calls initView, which
 * reads those extras into fields, links the presenter and binds the button. A button tap then runs
 * the presenter call that matches the login type. A local broadcast receiver, registered in
 * initView and removed in onDestroy, lets another screen close this one.
 */
package com.torravel.health.user.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.view.activity.NotNeedLoginActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.user.model.QQInfoModel
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.model.WeiboInfoModel
import com.torravel.health.user.model.WeixinInfoModel
import com.torravel.health.user.presentation.impl.RegisterPresenterImpl
import com.torravel.health.user.view.behavior.IRegisterView

class ChoseCompleteActivity : NotNeedLoginActivity(), IRegisterView {

    /**
     * Each of these three is set in initView only when its extra is present, so reading one whose
     * extra was never sent throws UninitializedPropertyAccessException.
     */
    private lateinit var mQQInfoModel: QQInfoModel
    private lateinit var mWeixinInfoModel: WeixinInfoModel
    private lateinit var mWeiboInfoModel: WeiboInfoModel
    private lateinit var mUserModel: UserModel
    val presenter: RegisterPresenterImpl by lazy { RegisterPresenterImpl() }
    /**
     * Defaults to 3 both here and when "key_login_type" is missing, so an intent without it takes
     * the account branch, which calls presenter.register.
     */
    private var registerType = 3
    private lateinit var btn: Button
    private lateinit var des: TextView
    private var isLocal: Boolean = false

    /**
     * Both stay empty when their extras are absent, as with the -1 builder, which never sets them.
     */
    private var mCode = ""
    private var mPsw = ""

    /**
     * Any component that sends "broadcast_complete_chose" through LocalBroadcastManager finishes
     * this screen.
     */
    private val mCloseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "broadcast_complete_chose" -> {
                    finish()
                }
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_chose_complete
    }

    fun initView() {
        // Registered here and removed in onDestroy, so the receiver lives only as long as this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver, IntentFilter("broadcast_complete_chose"))

        registerType = intent.getIntExtra("key_login_type", 3)
        mCode = intent.getStringExtra("key_invitation_code") ?: ""
        mPsw = intent.getStringExtra("key_register_password") ?: ""
        isLocal = intent.getBooleanExtra("key_register_local", false)
        // Every getCallIntent overload puts "key_user", so this non-null assertion holds for
        // intents built through them.
        mUserModel = intent.getParcelableExtra<UserModel>("key_user")!!
        if (intent.hasExtra("key_qq_info_model"))
            mQQInfoModel = intent.getParcelableExtra<QQInfoModel>("key_qq_info_model")!!
        if (intent.hasExtra("key_weixin_info_model"))
            mWeixinInfoModel = intent.getParcelableExtra<WeixinInfoModel>("key_weixin_info_model")!!
        if (intent.hasExtra("key_weibo_info_model"))
            mWeiboInfoModel = intent.getParcelableExtra<WeiboInfoModel>("key_weibo_info_model")!!

        presenter.setView(this)

        des = findViewById<TextView>(R.id.chose_complete_des)
        btn = findViewById<Button>(R.id.chose_complete_register)
        btn.setOnClickListener {
            // Each branch reads only the info model its builder supplied: type 0 needs the QQ
            // extra, 1 the Weibo one and 2 the Weixin one. Types 1 and 2 share one presenter
            // method, which gets the Weibo uid with null or the Weixin openId with its unionid.
            // Any other type value does nothing.
            when (registerType) {
                0 -> presenter.qqRegister(mUserModel, mPsw, mQQInfoModel, mCode)
                1 -> presenter.WeiXinOrWeiBoRegister(mUserModel, mPsw, mWeiboInfoModel.uid, registerType, mCode, null)
                2 -> presenter.WeiXinOrWeiBoRegister(mUserModel, mPsw, mWeixinInfoModel.openId, registerType, mCode, mWeixinInfoModel.unionid)
                3 -> presenter.register(mUserModel, mPsw, mCode)
                -1 -> {
                    // isLocal is true only when the caller passed true to the first getCallIntent.
                    // Otherwise the same user model is handed on to FromUserRegisterActivity.
                    if (isLocal) presenter.localRegister(mUserModel)
                    else startActivity(FromUserRegisterActivity.getCallIntent(ctx, mUserModel))
                }
            }
        }
    }


    override fun initData() {
        // initView runs first, so des and btn are bound before they are hidden and tinted with
        // themeColor.
        initView()

        des.visibility = View.GONE
        btn.background = GradientDrawableUtils.getDrawable(themeColor)
    }

    override fun onDestroy() {
        // Pairs with the registration in initView so that close broadcasts stop reaching this
        // receiver once the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver)
        super.onDestroy()
    }

    companion object {
        // value为-1，本地注册传isLocal
        fun getCallIntent(ctx: Context, userModel: UserModel, isLocal: Boolean = false): Intent {
            // All overloads build the same explicit intent and differ only in the login type and
            // the extras they add.
            val intent = Intent(ctx, ChoseCompleteActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_login_type", -1)
            intent.putExtra("key_register_local", isLocal)
            return intent
        }

        // value为3，账号注册
        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String): Intent {
            val intent = Intent(ctx, ChoseCompleteActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 3)
            return intent
        }

        // value为0，QQ
        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, qqInfoModel: QQInfoModel): Intent {
            val intent = Intent(ctx, ChoseCompleteActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 0)
            intent.putExtra("key_qq_info_model", qqInfoModel)
            return intent
        }

        // value为2，微信
        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, weixinInfoModel: WeixinInfoModel): Intent {
            val intent = Intent(ctx, ChoseCompleteActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 2)
            intent.putExtra("key_weixin_info_model", weixinInfoModel)
            return intent
        }

        // value为1，微博
        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, weiboInfoModel: WeiboInfoModel): Intent {
            val intent = Intent(ctx, ChoseCompleteActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 1)
            intent.putExtra("key_weibo_info_model", weiboInfoModel)
            return intent
        }
    }
}

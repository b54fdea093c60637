/*
 * Collects the user's body shape in a registration flow and passes the collected registration data
 * on to ChoseGoalActivity. The getCallIntent overloads write the user model, the credentials, a
 * login type and at most one social-account model into the Intent, and initView reads them back.
 * ChoseShapePresenter builds the list rows from the UserModel and returns them through renderRv to
 * the adapter, and calls choseShape when the user picks a shape. A local
 * "broadcast_complete_chose" broadcast also closes the screen; its receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.torravel.health.user.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.consts.UserShape
import com.torravel.health.user.model.ChoseShapeBean
import com.torravel.health.user.model.QQInfoModel
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.model.WeiboInfoModel
import com.torravel.health.user.model.WeixinInfoModel
import com.torravel.health.user.presenter.ChoseShapePresenter
import com.torravel.health.user.view.adapter.ChoseShapeAdapter
import com.torravel.health.user.view.behavior.ChoseShapeView

/**
 * @explain :选择体型
 *
 */

class ChoseShapeActivity : KotlinActivityWithPresenter<ChoseShapePresenter, ChoseShapeView>(), ChoseShapeView {

    private val TAG = "ChoseShapeActivity"

    /**
     * The values are 0 for QQ, 1 for Weibo, 2 for Weixin, -1 for the local path and 3 for code
     * plus password. Each value is written only by its matching getCallIntent overload.
     */
    private var registerType = 3
    private var isLocal = false
    private lateinit var rv: RecyclerView
    private lateinit var firstDot: View
    private lateinit var secondDot: View
    /**
     * The adapter is lazy, so it reads presenter on first use in initData, after the presenter
     * property has been set during construction.
     */
    private val mAdapter: ChoseShapeAdapter by lazy {
        ChoseShapeAdapter(this@ChoseShapeActivity, presenter, arrayListOf<ChoseShapeBean>(), themeColor)
    }

    private lateinit var mUserModel: UserModel
    private var mCode = ""
    private var mPsw = ""
    /**
     * These three models stay uninitialized unless their extra is present. Each one is read only
     * in the choseShape branch whose login type is written by the overload that puts that extra.
     */
    private lateinit var mQQInfoModel: QQInfoModel
    private lateinit var mWeixinInfoModel: WeixinInfoModel
    private lateinit var mWeiboInfoModel: WeiboInfoModel

    override fun initView() {
        setContentView(R.layout.activity_chose_shape)
        //注册完成广播
        val filter = IntentFilter("broadcast_complete_chose");
        // The receiver field is built during construction, so it already exists here; onDestroy
        // removes it again.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver, filter)

        mTitleBar = findViewById<View>(R.id.titleBar) as TitleBar
        rv = findViewById<View>(R.id.chose_shape_rv) as RecyclerView
        firstDot = findViewById(R.id.chose_dot_first)!!
        secondDot = findViewById(R.id.chose_dot_second)!!
        titleBar?.backBtn?.visibility = View.VISIBLE
        titleBar?.backBtn?.setOnClickListener { finish() }
        // Only the first of the two dots is marked selected here.
        firstDot.isSelected = true

        registerType = intent.getIntExtra("key_login_type", 3)
        // Missing extras become empty strings, as on the -1 path, which never puts the code or the
        // password.
        mCode = intent.getStringExtra("key_invitation_code") ?: ""
        mPsw = intent.getStringExtra("key_register_password") ?: ""
        isLocal = intent.getBooleanExtra("key_register_local", false)
        // Every getCallIntent overload puts key_user, so the non-null assertion holds for Intents
        // built by this class; any other Intent without it throws here.
        mUserModel = intent.getParcelableExtra("key_user")!!
        if (intent.hasExtra("key_qq_info_model"))
            mQQInfoModel = intent.getParcelableExtra("key_qq_info_model")!!
        if (intent.hasExtra("key_weixin_info_model"))
            mWeixinInfoModel = intent.getParcelableExtra("key_weixin_info_model")!!
        if (intent.hasExtra("key_weibo_info_model"))
            mWeiboInfoModel = intent.getParcelableExtra("key_weibo_info_model")!!
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        // The presenter answers by calling renderRv with the rows it builds from the user model.
        presenter.buildRvData(mUserModel)
    }

    override val presenter: ChoseShapePresenter = ChoseShapePresenter(this)

    override fun renderRv(list: ArrayList<ChoseShapeBean>) {
        mAdapter.refresh(list)
    }

    override fun choseShape(userShape: UserShape) {
        // The picked shape's code is stored on the same UserModel instance that is forwarded to
        // the next screen.
        mUserModel.choseShape = userShape.code
        presenter.buildRvData(mUserModel)

        // The type picks the ChoseGoalActivity overload that carries the same data this screen
        // received. For example, type 1 forwards the code, the password and the Weibo model.
        val intent = when (registerType ) {
            0 -> ChoseGoalActivity.getCallIntent(this, mUserModel, mCode, mPsw, mQQInfoModel)
            1 -> ChoseGoalActivity.getCallIntent(this, mUserModel, mCode, mPsw, mWeiboInfoModel)
            2 -> ChoseGoalActivity.getCallIntent(this, mUserModel, mCode, mPsw, mWeixinInfoModel)
            -1 -> ChoseGoalActivity.getCallIntent(this, mUserModel, isLocal)
            else -> ChoseGoalActivity.getCallIntent(this, mUserModel, mCode, mPsw)
        }
        startActivity(intent)
        // The screen finishes once the next one starts, so back navigation does not return to it.
        finish()
    }

    companion object {
        /**
         * This overload writes type -1 and no code or password, so choseShape later forwards only
         * the user model and isLocal.
         */
        fun getCallIntent(ctx: Context, userModel: UserModel,isLocal: Boolean = false): Intent {
            val intent = Intent(ctx, ChoseShapeActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_login_type", -1)
            intent.putExtra("key_register_local", isLocal)
            return intent
        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String): Intent {
            val intent = Intent(ctx, ChoseShapeActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 3)
            return intent
        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, qqInfoModel: QQInfoModel): Intent {
            val intent = Intent(ctx, ChoseShapeActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 0)
            intent.putExtra("key_qq_info_model", qqInfoModel)
            return intent
        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, weixinInfoModel: WeixinInfoModel): Intent {
            val intent = Intent(ctx, ChoseShapeActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 2)
            intent.putExtra("key_weixin_info_model", weixinInfoModel)
            return intent
        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, weiboInfoModel: WeiboInfoModel): Intent {
            val intent = Intent(ctx, ChoseShapeActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 1)
            intent.putExtra("key_weibo_info_model", weiboInfoModel)
            return intent
        }

    }

    /**
     * Any other action, or a null Intent, is ignored.
     */
    private val mCloseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "broadcast_complete_chose" -> finish()
            }
        }
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy so the local broadcast manager keeps
        // no reference to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver)
        super.onDestroy()
    }

    override val needLogin: Boolean = false


}

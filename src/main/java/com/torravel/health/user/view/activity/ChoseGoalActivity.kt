/*
 * Runs the goal-choosing step of sign-up. initView reads the sign-up data from the launching
 * intent: the route, invitation code, password, user and any third-party profile. initData then
 * asks the presenter to build the rows, which reach the list through renderRv. When a goal is
 * picked, choseGoal stores it on the user and opens ChoseCompleteActivity with the same route and
 * data, then closes this screen. A local broadcast can also close the screen from elsewhere.
 * initView must run before initData, because initData reads the user that initView stores.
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
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.consts.UserGoalAndPower
import com.torravel.health.user.consts.UserShape
import com.torravel.health.user.model.ChoseGoalBean
import com.torravel.health.user.model.QQInfoModel
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.model.WeiboInfoModel
import com.torravel.health.user.model.WeixinInfoModel
import com.torravel.health.user.presenter.ChoseGoalPresenter
import com.torravel.health.user.view.adapter.ChoseGoalAdapter
import com.torravel.health.user.view.behavior.ChoseGoalView

class ChoseGoalActivity : KotlinActivityWithPresenter<ChoseGoalPresenter, ChoseGoalView>(), ChoseGoalView {
    private val TAG = "ChoseGoalActivity"
    private lateinit var titleTv: TextView
    private lateinit var desTv: TextView
    private lateinit var rv: RecyclerView
    private lateinit var firstDot: View
    private lateinit var secondDot: View
    /**
     * Holds the sign-up route: -1 for local, 0 for QQ, 1 for Weibo, 2 for Weixin and 3 for phone,
     * as set by the factories below. choseGoal picks its next intent from this value.
     */
    private var registerType = 3
    private var mCode = ""
    private var mPsw = ""
    private var isLocal = false
    private lateinit var mUserModel: UserModel
    /**
     * These three profiles are set only when their extra is present, so reading one that was never
     * set throws. choseGoal reads each one only on the route whose factory also puts it.
     */
    private lateinit var mQQInfoModel: QQInfoModel
    private lateinit var mWeixinInfoModel: WeixinInfoModel
    private lateinit var mWeiboInfoModel: WeiboInfoModel
    /**
     * Built lazily on first use in initData, with an empty list that renderRv later replaces
     * through refresh.
     */
    private val mAdapter: ChoseGoalAdapter by lazy {
        ChoseGoalAdapter(this, presenter, arrayListOf(), themeColor)
    }

    companion object {
        /**
         * The local variant sets no code or password, so initView falls back to empty strings for
         * both.
         */
        fun getCallIntent(ctx: Context, userModel: UserModel, isLocal: Boolean = false): Intent {
            val intent = Intent(ctx, ChoseGoalActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_login_type", -1)//本地非登录
            intent.putExtra("key_register_local", isLocal)//是否是离线注册
            return intent


        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String): Intent {
            val intent = Intent(ctx, ChoseGoalActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 3)//手机号
            return intent
        }

        /**
         * The QQ, Weixin and Weibo variants differ only in route number (0, 2, 1) and in which
         * profile extra they add.
         */
        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, qqInfoModel: QQInfoModel): Intent {
            val intent = Intent(ctx, ChoseGoalActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 0)//qq
            intent.putExtra("key_qq_info_model", qqInfoModel)//用户信息
            return intent
        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, weixinInfoModel: WeixinInfoModel): Intent {
            val intent = Intent(ctx, ChoseGoalActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 2)//微信
            intent.putExtra("key_weixin_info_model", weixinInfoModel)//用户信息
            return intent
        }

        fun getCallIntent(ctx: Context, userModel: UserModel, code: String, psw: String, weiboInfoModel: WeiboInfoModel): Intent {
            val intent = Intent(ctx, ChoseGoalActivity::class.java)
            intent.putExtra("key_user", userModel)
            intent.putExtra("key_register_password", psw)
            intent.putExtra("key_invitation_code", code)
            intent.putExtra("key_login_type", 1)//微博
            intent.putExtra("key_weibo_info_model", weiboInfoModel)//用户信息
            return intent
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_chose_shape)
        // This registration is paired with the unregister in onDestroy; without it the receiver
        // would outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver, IntentFilter("broadcast_complete_chose"))
        mTitleBar = findViewById<View>(R.id.titleBar) as TitleBar
        titleTv = findViewById<View>(R.id.chose_title_tv) as TextView
        desTv = findViewById<View>(R.id.chose_des_tv) as TextView
        rv = findViewById<View>(R.id.chose_shape_rv) as RecyclerView
        firstDot = findViewById(R.id.chose_dot_first)!!
        secondDot = findViewById(R.id.chose_dot_second)!!

        titleBar?.backBtn?.visibility = View.VISIBLE
        titleBar?.backBtn?.setOnClickListener { finish() }

        secondDot.setSelected(true)

        // Missing extras fall back to route 3, empty strings and false.
        registerType = intent.getIntExtra("key_login_type", 3)
        mCode = intent.getStringExtra("key_invitation_code") ?: ""
        mPsw = intent.getStringExtra("key_register_password") ?: ""
        isLocal = intent.getBooleanExtra("key_register_local", false)
        // Every factory puts key_user, so a missing value throws here rather than later.
        mUserModel = intent.getParcelableExtra<UserModel>("key_user")!!
        if (intent.hasExtra("key_qq_info_model")) {
            mQQInfoModel = intent.getParcelableExtra<QQInfoModel>("key_qq_info_model")!!
        }

        if (intent.hasExtra("key_weixin_info_model")) {
            mWeixinInfoModel = intent.getParcelableExtra<WeixinInfoModel>("key_weixin_info_model")!!
        }

        if (intent.hasExtra("key_weibo_info_model")) {
            mWeiboInfoModel = intent.getParcelableExtra<WeiboInfoModel>("key_weibo_info_model")!!
        }

    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        // Users with the strong shape get a different title string.
        if (mUserModel.choseShape == UserShape.SHAPE_STRONG.code) {
            titleTv.setText(R.string.chose_shape_title)
        } else {
            titleTv.text = resources.getString(R.string.chose_goal_title)
        }

        presenter!!.buildRvData(mUserModel)
    }


    /**
     * The presenter is created as soon as the activity is constructed. It therefore exists before
     * the lazy adapter reads it.
     */
    override val presenter: ChoseGoalPresenter = ChoseGoalPresenter(this)

    /**
     * The class inherits navigate from both the base activity and ChoseGoalView, so it must
     * override it. The explicit super picks the interface's version, and navigateAndFinish does
     * the same.
     */
    override fun navigate(intent: Intent) {
        super<ChoseGoalView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<ChoseGoalView>.navigateAndFinish(intent)
    }

    override fun renderRv(list: ArrayList<ChoseGoalBean>) {
        mAdapter.refresh(list)
    }

    /**
     * For example, with registerType 0 the QQ variant is used and passed mQQInfoModel. An unknown
     * value such as 7 falls to the phone variant. finish then removes this screen, so Back does
     * not return to it.
     */
    override fun choseGoal(userGoalAndPower: UserGoalAndPower) {
        mUserModel.choseGoal = userGoalAndPower.code
        // The user model now carries the chosen goal, and the rows are rebuilt from it before the
        // next screen opens.
        presenter!!.buildRvData(mUserModel)
        startActivity(when (registerType) {
            -1 -> ChoseCompleteActivity.getCallIntent(this, mUserModel, isLocal)
            3 -> ChoseCompleteActivity.getCallIntent(this, mUserModel, mCode, mPsw)
            0 -> ChoseCompleteActivity.getCallIntent(this, mUserModel, mCode, mPsw, mQQInfoModel)
            1 -> ChoseCompleteActivity.getCallIntent(this, mUserModel, mCode, mPsw, mWeiboInfoModel)
            2 -> ChoseCompleteActivity.getCallIntent(this, mUserModel, mCode, mPsw, mWeixinInfoModel)
            else -> ChoseCompleteActivity.getCallIntent(this, mUserModel, mCode, mPsw)
        })
        finish()
    }

    override val needLogin: Boolean = false

    /**
     * The filter registered in initView already limits deliveries to this action, and the when
     * block checks it once more before finishing.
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

    override fun onDestroy() {
        // Unregisters before the base teardown so that no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver)
        super.onDestroy()
    }

}

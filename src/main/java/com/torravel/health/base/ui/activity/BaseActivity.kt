/*
 * Base activity that checks for a logged-in user, loads and binds the subclass layout, wires the
 * title bar's back button, and passes lifecycle events to the analytics and push SDKs. Subclasses
 * set layoutId and override initViews, initData and onAfterResume, which onCreate and onResume
 * call at fixed points. A login-required screen with no stored user sends a local logout broadcast
 * and stops onCreate before any layout or hook runs. Mode, flavor and the device locker all come
 * from the application, which must be a BaseApplication or the cast throws.
 */
package com.torravel.health.base.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import butterknife.ButterKnife
import cn.jpush.android.api.JPushInterface
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.contract.NavigableView
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.system.view.receiver.DeviceLocker
import com.torravel.health.user.model.UserManager
import com.dravanex.health.R
import com.torravel.health.other.utils.ThirdSdkUtils
import org.jetbrains.anko.onClick

/**
 * activity基类
 */
public open class BaseActivity : FragmentActivity(), NavigableView, BasePresenter.TitleBarView {

    /**
     * Created on first access by casting the application, so the first read must happen after the
     * activity is attached to it.
     */
    val deviceLocker: DeviceLocker by lazy {
        (application as BaseApplication).deviceLocker
    }

    /**
     * 获取这个activity的实例
     */
    open val baseActivity: BaseActivity
        get() = this

    override fun getContext(): Context = baseActivity

    /**
     * 获取这个activity的实例
     */
    override val ctx: Context
        get() = this

    /**
     * Like ctx and getContext, this returns the activity itself and only differs in how callers
     * reach it.
     */
    val context2: Context
        get() {
            return this
        }


    var titleBar: TitleBar? = null

    override fun getTitleBar2(): TitleBar? = titleBar
    /**
     * Assigned only in onCreate when isLoginRequired is true, so reading it on a screen that needs
     * no login throws UninitializedPropertyAccessException.
     */
    lateinit var curUser: UserManager


    /**
     * initViews 执行后为 true
     *
     */
    protected var isInitialized = false
        private set

    /**
     * 获取应用模式
     */
    open val appMode: Int
        get() = (getApplication() as BaseApplication).appMode

    /**
     * 用于进行流程区分
     */
    protected val appFlavor: Int
        get() = (getApplication() as BaseApplication).appFlavor

    /**
     * Copied from appFlavor in onCreate before initViews, so subclass hooks can read it; it stays
     * 0 if onCreate returns early.
     */
    protected var cachedFlavor: Int = 0
        private set

    /**
     * 子类提供的布局ID，为0时不设置布局
     */
    open protected val layoutId: Int
        get() = 0

    /***************************************生命周期**************************************************/

    /** 是否需要登录  */
    open val isLoginRequired: Boolean
        get() = true


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this is false, curUser is left unassigned and the user check is skipped entirely.
        if (isLoginRequired) {
            curUser = UserManager
            curUser.reload()
            if (curUser.getCurrentUser() == null) {
                // 没有登录的情况都跳转登录
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_user_logout"))
                // Returning here skips setContentView, initViews and initData, so isInitialized
                // stays false and titleBar stays null.
                return
            }
        }
        // With layoutId 0, nothing is inflated or bound and titleBar stays null, but initViews and
        // initData still run.
        if (layoutId != 0) {
            setContentView(layoutId)
            ButterKnife.bind(this)
            // Only a view under R.id.titleBar that really is a TitleBar is kept; any other view
            // type leaves titleBar null.
            titleBar = findViewById<View>(R.id.titleBar)?.let {
                if (it is TitleBar) it
                else null
            }
            // The back button hides the keyboard before finish, while the focused view still has a
            // window token.
            titleBar?.apply {
                backBtn.onClick {
                    hideKeyboard()
                    finish()
                }
            }

        }
        cachedFlavor = appFlavor
        initViews()
        // Set between the two hooks, so it reads false inside initViews and true inside initData.
        isInitialized = true
        initData()

    }

    open protected fun initViews() {

    }

    open protected fun initData() {

    }


    override fun onResume() {
        super.onResume()
        ThirdSdkUtils.mobclickAgentOnResume(this)
        if (isLoginRequired) {
            // Auto-lock runs only on screens that need a login, and it runs before the subclass
            // hook.
            deviceLocker.autoLock()
        }
        onAfterResume()
        JPushInterface.onResume(this)
    }

    /**
     * 在onResume中调用，供子Activity覆盖
     *
     */
    open protected fun onAfterResume() {}

    override fun onPause() {
        super.onPause()
        ThirdSdkUtils.mobclickAgentOnPause(this)
        JPushInterface.onPause(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unbinding follows the same layoutId check that bind used in onCreate.
        if (layoutId != 0) {
            ButterKnife.unbind(this)
        }
    }


    /********************************UI相关************************************/
    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        val currentFocus = currentFocus
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    fun showKeyboard(editText: EditText) {
        val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        // Focus is requested first so the input method targets this field when SHOW_FORCED opens
        // it.
        editText.requestFocus()
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }

    /*******************************Navi************************************/
    override fun navigate(intent: Intent) {
        startActivity(intent)
    }

    /**
     * The next activity is started before this one finishes, so the task never drops to the screen
     * below.
     */
    override fun navigateAndFinish(intent: Intent) {
        startActivity(intent)
        this.finish()
    }


    /*******************************工具方法************************************/

    protected fun showToast(message: String) {
        ToastUtil.showToast(this as Context, message)
    }

    companion object {
        private val TITLE_BAR_FACTORY = { context: Context -> TitleBar(context) }
    }
}

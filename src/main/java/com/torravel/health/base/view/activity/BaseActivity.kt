/*
 * Gates screen setup on a logged-in user, inflates an optional layout with view binding and a
 * title bar, and runs subclass hooks in a fixed order. onCreate checks login, sets the content
 * view from getResId, wires the back button, then calls initData and initThemeColor. onResume runs
 * analytics, the device lock check when login is needed, and then initState. A title bar can also
 * be built in code through the ViewManager extension, which stores it in titleBar.
 */
package com.torravel.health.base.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.view.ViewGroup
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import butterknife.ButterKnife

import com.torravel.health.R
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.Presenter
import com.torravel.health.base.view.behavior.INavigateView
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.utils.ThirdSdkUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.system.view.receiver.DeviceLocker
import com.torravel.health.user.model.CurUser

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.onClick

open class BaseActivity : FragmentActivity(), INavigateView, Presenter.TitleBarView {


    /**
     * Read from the application on every access, so the application must be a BaseApplication.
     */
    override val themeColor: Int
        get() = (application as BaseApplication).themeColor

    protected val applicationNegativeThemeColor: Int
        get() = (application as BaseApplication).negativeThemeColor

    override val ctx: Context
        get() = this

    override fun getContext(): BaseActivity = this

    /** The same activity as getContext(), readable as `context` by Kotlin subclasses. */
    val context: BaseActivity
        /**
         * The JvmName keeps this getter from clashing with getContext() on the JVM.
         */
        @JvmName("context") get() = this

    protected var negativeThemeColor: Int = 0

    private var applicationThemeColor: Int = 0

    override var titleBar: TitleBar? = null

    /**
     * Becomes true only once onCreate reaches the end; it stays false when the login check returns
     * early.
     */
    protected var initFlag = false

    open val needLogin = true

    /**
     * Assigned only when needLogin is true, so reading it in an activity with needLogin false
     * throws.
     */
    lateinit var curUser: CurUser

    /**
     * Lazy, so the locker is first fetched on the first resume that needs it.
     */
    val deviceLocker: DeviceLocker by lazy { (application as BaseApplication).deviceLocker }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //如果需要登录，但是没有登录用户，不再继续初始化
        if (needLogin) {
            curUser = CurUser
            curUser.initMasterUserAsCurUser()
            // With no current user, a logout broadcast goes out and onCreate stops, leaving no
            // content view, no initData and initFlag false. onResume still runs the lock check and
            // initState.
            if (curUser.curUser == null) {
                //发出注销消息
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_user_logout"))
                return
            }
        }

        if (getResId() != 0) {
            // Binding must follow setContentView so the layout's views already exist.
            setContentView(getResId())
            ButterKnife.bind(this)

            //初始化标题栏
            titleBar = findViewById(R.id.titleBar) as TitleBar?
            titleBar?.backBtn?.onClick {
                hideInput()
                finish()
            }
        }
        // Copied before initData so subclass hooks can read negativeThemeColor.
        negativeThemeColor = applicationNegativeThemeColor
        initData()
        initFlag = true
        // Runs after initData, so theme hooks can use anything set up there.
        initThemeColor()
    }

    override fun onResume() {
        super.onResume()
        ThirdSdkUtils.mobclickAgentOnResume(this)

        //如果需要登录，进行解锁检测
        if (needLogin) {
            deviceLocker.autoLock()
        }
        // Called on every resume, after the lock check.
        initState()
    }

    override fun onPause() {
        super.onPause()
        ThirdSdkUtils.mobclickAgentOnPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same getResId condition that decided binding in onCreate.
        if (getResId() != 0) ButterKnife.unbind(this)
    }

    protected open fun initData() {

    }

    /**
     * 0 means no layout, so onCreate skips setContentView, binding and the title bar lookup.
     */
    protected open fun getResId() = 0

    protected open fun initThemeColor() {

    }

    protected open fun initState() {

    }

    /**
     * 当Edittext没有输入法时，点击Edittext能够弹出输入法

     * @param editText
     */
    fun openInput(editText: EditText) {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the input method attaches to this field.
        editText.requestFocus()
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }

    protected fun showToast(message: String) {
        ToastMaker.show(this, message)
    }

    fun hideInput() {
        // With no focused view there is no window token, so nothing is hidden.
        val v = currentFocus
        if (v != null) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }


    companion object {
        val `$$Anko$Factories$TitleBar`: (Context) -> TitleBar = { TitleBar(it) }
    }

    /**
     * Creates the bar, runs the caller's init block, and adds it to the parent. It then applies
     * the theme colour, gives default match-parent by wrap-content params if none were set, and
     * records it as titleBar.
     */
    fun ViewManager.titleBar(init: TitleBar.() -> Unit): TitleBar {
        val t = `$$Anko$Factories$TitleBar`(AnkoInternals.getContext(this))
        t.init()
        AnkoInternals.addView(this, t)
        val view = t.apply {
            initThemeColor(this@BaseActivity.themeColor)
            if (layoutParams == null) layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
        this@BaseActivity.titleBar = view
        return view
    }


    override fun navigate(intent: Intent) {
        startActivity(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        startActivity(intent)
        finish()
    }
}

/*
 * Base activity that, when needLogin is true, makes sure a current user exists before building the
 * screen, and otherwise broadcasts a logout and skips setup. onCreate then runs initView before
 * initData. Subclasses build their header through the titleBar DSL, which assigns mTitleBar, so
 * titleBar must not be read before that. On resume and pause it reports to ThirdSdkUtils, and on
 * resume it triggers the device locker. Helpers paint buttons in the theme color and show or hide
 * the soft keyboard.
 */
package com.torravel.health.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.torravel.health.R
import com.torravel.health.other.utils.ThirdSdkUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.system.view.receiver.DeviceLocker
import com.torravel.health.user.model.CurUser
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.onClick
import org.jetbrains.anko.internals.AnkoInternals

abstract class KotlinActivity : FragmentActivity() {

    companion object {
        // id 必须是titleBar
        val `$$Anko$Factories$TitleBar`: (Context) -> TitleBar = { TitleBar(it).apply { id = R.id.titleBar } }
    }

    open lateinit var mTitleBar: TitleBar
    /**
     * Lazy, so it captures mTitleBar on first read: reading it before the DSL runs throws, and
     * later reassignments of mTitleBar are not seen.
     */
    open val titleBar: TitleBar? by lazy { mTitleBar }
    /**
     * Assigned only when needLogin is true; reading it in a subclass with needLogin false throws.
     */
    lateinit var curUser: CurUser
    open lateinit var deviceLocker: DeviceLocker
    open val ctx: Context = this
    /**
     * Requires the application to be a BaseApplication, otherwise the cast fails on first read.
     */
    open val themeColor: Int by lazy { (application as BaseApplication).themeColor }
    open val needLogin = true

    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (needLogin) {
            curUser = CurUser
            // Falls back to the master user; only if that also leaves no user does the logout path
            // below run.
            if (curUser.curUser == null) curUser.initMasterUserAsCurUser()
            // 直接退出登录
            if (curUser.curUser == null) {
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("action_user_logout"))
                // Returning early means initView and initData never run for a user-less session.
                return
            }
        }

        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        ThirdSdkUtils.mobclickAgentOnResume(this)

        if (needLogin) {
            // Re-fetched on every resume and never set when needLogin is false.
            deviceLocker = (application as BaseApplication).deviceLocker
            deviceLocker.autoLock()
        }
    }

    override fun onPause() {
        super.onPause()
        ThirdSdkUtils.mobclickAgentOnPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    inline fun ViewManager.titleBar(init: TitleBar.() -> Unit): TitleBar {
        val titleBar = `$$Anko$Factories$TitleBar`(AnkoInternals.getContext(this))
        val titleBarWithInit = titleBar.apply(init)
        // Added before the height is set, because layoutParams is only guaranteed to be non-null
        // after the view joins its parent.
        AnkoInternals.addView(this, titleBar)
        titleBar.initThemeColor(themeColor)

        titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT

        // Replaces any back-button listener set in init, so back always finishes this activity.
        titleBar.backBtn.onClick { finish() }

        mTitleBar = titleBarWithInit

        return titleBarWithInit
    }

    fun Button.themeColorBg() {
        // White text over a fill in themeColor with 5dp rounded corners.
        setTextColor(Color.WHITE)
        val button = this
        GradientDrawable().apply {
            cornerRadius = button.context.dip(5).toFloat()
            setColor(themeColor)
            button.backgroundDrawable = this
        }
    }

    fun hideInput() {
        // Does nothing when no view has focus.
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun openInput(editText: EditText) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the forced keyboard targets this field.
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_FORCED)
    }

}

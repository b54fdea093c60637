/*
 * Shows a settings screen with one switch that links or unlinks a Keep account, plus an
 * explanatory paragraph. The switch starts from the boolean stored under "key_keep_set" and is
 * reloaded from it on each resume once the layout exists. Turning it on calls
 * KeepSet.obtainConsent and turning it off calls KeepSet.revokeToken. Results come back either as
 * local broadcasts, received between initData and onDestroy, or as a new intent whose data URI
 * carries a code that is passed to KeepSet.getToken.
 */
package com.torravel.health.system.view.activity

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import android.widget.RelativeLayout

import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.backgroudColor
import com.torravel.health.extension.font
import com.torravel.health.extension.font4
import com.torravel.health.extension.viewId
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.system.KeepSet

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout

/**
 * 设置-----keep设置界面
 */
class KeepSetActivity : KotlinActivity() {

    override fun initData() {

        val filter = IntentFilter()
        filter.addAction("action_keep_token_success")
        filter.addAction("action_keep_revoke_token_fail")
        // Only these two actions reach broadCaseReceiver, so any other local broadcast leaves the
        // switch untouched.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCaseReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData so the receiver, which touches switchBtn and
        // shows toasts, stops getting broadcasts after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCaseReceiver)
    }

    /**
     * A token success checks the switch and shows a toast. A failed revoke only sets the switch
     * back to unchecked, and any other action does nothing.
     */
    val broadCaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "action_keep_token_success") {
                toast("授权成功")
                switchBtn.setChecked(true)
            } else if (intent?.action ?: "" == "action_keep_revoke_token_fail") {
                switchBtn.setChecked(false)
            }
        }
    }

    /**
     * Guards onResume, because switchBtn is lateinit and reading it before initView has assigned
     * it would throw UninitializedPropertyAccessException.
     */
    var initView = false
    override fun onResume() {
        super.onResume()
        if (initView == false) {
            return
        }
        // Re-reads the stored flag so the switch follows any change made while the screen was in
        // the background.
        val switchOpen = SpHelper.getInstance().getBoolean("key_keep_set", false)
        switchBtn.setChecked(switchOpen)
    }

    lateinit var switchBtn: SwitchButton
    override fun initView() {
        initView = true

        verticalLayout {
            backgroundColor = context.backgroudColor

            titleBar {

                setCaptionText(context.resources.getString(R.string.system_set_keep))
            }

            relativeLayout {
                backgroundColor = Color.WHITE

                textView("Keep") {
                    id = viewId()

                    font(16f, Color.BLACK)

                }.lparams {
                    marginStart = dip(20)
                    centerVertically()

                }



                // Built with its constructor rather than an Anko builder, so it is not attached
                // automatically and is added to the row further down.
                switchBtn = SwitchButton(context).apply {

                    setThemeColor(themeColor)
                    setChecked(SpHelper.getInstance().getBoolean("key_keep_set", false))
                    // Each toggle starts a KeepSet call. Only turning the switch on is also logged
                    // as the "open_keep" event.
                    setChangeListener { isChecked ->
                        if (isChecked) {
                            KeepSet.obtainConsent(this@KeepSetActivity)
                            UmengUtils.onEvent(context, "open_keep")
                        } else {
                            KeepSet.revokeToken(this@KeepSetActivity)
                        }
                    }
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    marginEnd = dip(20)
                    centerVertically()
                }

                // Uses the layout params set above, which pin the switch to the end of the 50dp
                // row opposite the "Keep" label.
                addView(switchBtn)

            }.lparams(matchParent, dip(50)) {
                this.topMargin = dip(15)
            }

            textView {

                font4()
                text = "验证您的Keep账号，将您的云康宝体脂秤和Keep账号绑定，就可以在Keep中自动同步您在云康宝体脂秤上的体重等健康数据信息了。"
            }.lparams {
                topMargin = dip(15)
                horizontalMargin = dip(20)

            }

        }
    }


    companion object {
        fun getCallIntent(context: Context): Intent {
            return Intent(context, KeepSetActivity::class.java)
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            var uri = intent?.data
            if (uri != null) {
                val params = uri.encodedQuery
                // Only a query that begins with "code" counts as a result. "state=x&code=abc"
                // fails this test and unchecks the switch.
                if (params != null && params.startsWith("code")) {
                    // The code is the value after the first "=" up to the next "&", so a query
                    // "code=abc&state=x" yields the code "abc".
                    val codeString = params.substringAfter("=", "").substringBefore("&")
                    // The switch is checked before the token request starts, so it shows on even
                    // while KeepSet.getToken is still running.
                    switchBtn.setChecked(true)
                    KeepSet.getToken(codeString.toString())
                } else {
                    switchBtn.setChecked(false)
                }
            } else {
                switchBtn.setChecked(false)
            }
        } else {
            switchBtn.setChecked(false)
        }
    }

    /*
   参数： 上下文、要检测应用的包名
   返回：1 如果应用是在栈顶
         2 如果应用没在栈顶，但是在运行的任务中
         3 如果应用不在运行的任务中
    */
    fun getAppStatus(context: Context, pageName: String): Int {
        // 获取Android设备中所有正在运行的App
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the 20 most recent tasks are checked, so a package whose task is older than that
        // returns 3.
        val appProcesses = activityManager.getRunningTasks(20)

        var isAppRunning = false
        var status = 3

        // Entry 0 is the front task, so a match here means the package is on top and the loop is
        // skipped.
        if (appProcesses[0].topActivity!!.packageName.equals(pageName)) {
            return 1
        }

        // Any later match means the package has a task that is not at the front.
        for (i in appProcesses) {
            if (i.topActivity!!.packageName.equals(pageName)) {
                isAppRunning = true
                status = 2
                break
            }
        }

        if (!isAppRunning) {
            status = 3
        }

        return status

    }

    private fun hasApplication(): Boolean {
        val packageManager = packageManager
        // 通过Uri协议为http来过滤浏览器
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = Uri.parse("http://")
        intent.data = uri
        // Matches activities that can open an http VIEW intent, which in practice means browsers.
        // The method returns true when at least one is installed.
        val list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER
        )
        // 有可以打开这个网页的应用
        return list != null && list.size > 0
    }


}

/*
 * Shows an account-deletion screen with a list of fixed reasons, a tip text whose bracketed part
 * opens the protocol screen, and a button that opens a confirmation dialog. One reasons list is
 * shared by the adapter, the dialog and the receiver. A local "action_select_reasons" broadcast
 * makes the activity re-scan that list and enable or grey out the button. The receiver is
 * registered in initData and unregistered in onDestroy, which also dismisses a showing dialog.
 */
package com.torravel.health.user.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.main.util.StatusBarUtils
import com.torravel.health.other.widget.dialog.DeleteAccountDialog
import com.torravel.health.user.view.adapter.DeleteReasonAdapter
import com.torravel.health.user.view.adapter.DeleteReasonBean
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class DeleteAccountActivity : BaseActivity() {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val logoutBtn by lazy { findViewById<Button>(R.id.logoutBtn) }
    private val bottomLl by lazy { findViewById<LinearLayout>(R.id.bottomLl) }
    private val tipTv by lazy { findViewById<TextView>(R.id.tipTv) }
    private var adapter: DeleteReasonAdapter? = null
    /**
     * This list instance goes to both DeleteReasonAdapter and DeleteAccountDialog, so checked
     * flags they change are what mReceiver reads.
     */
    private val reasons by lazy {
        ArrayList<DeleteReasonBean>()
    }
    /**
     * Lazy, so the dialog is built on first use, after initReasons has filled the list.
     */
    private val mDialog by lazy {
        DeleteAccountDialog(
            ctx,
            themeColor,
            reasons
        )
    }

    companion object {
        fun getCallIntent(context: Context): Intent {
            return Intent(context, DeleteAccountActivity::class.java);
        }
    }

    override fun initData() {
        val filter = IntentFilter("action_select_reasons")
        // Paired with the unregister in onDestroy; mReceiver already exists here because property
        // initializers run at construction.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter)
        StatusBarUtils.setStatusBarColor(this,R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        titleBar?.let {
            it.title = "注销账号"
            it.titleTv.setTextColor(Color.parseColor("#313233"))
            it.titleTv.textSize=18F
        }
        // Adds all five reasons unchecked before the adapter is given the list.
        initReasons()
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        adapter = DeleteReasonAdapter(ctx, themeColor, reasons)
        recyclerView.adapter = adapter
        initTip()

        logoutBtn.setOnClickListener {
            mDialog.show()
        }

        // Hide the bottom bar while the layout's bottom edge has moved up
        bottomLl.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom - oldBottom < -1) {
                // A drop of more than one pixel hides the bar, e.g. bottom going from 1800 to 1000
                // gives -800. Any other change shows it, including the first layout, where
                // oldBottom is 0.
                bottomLl.visibility = View.INVISIBLE
            } else {
                bottomLl.visibility = View.VISIBLE
            }
        }
    }

    private fun initReasons() {
        reasons.add(DeleteReasonBean(ctx.resources.getString(R.string.no_help),R.drawable.delete_reason_nor,false))
        reasons.add(DeleteReasonBean(ctx.resources.getString(R.string.bad_experience),R.drawable.delete_reason_nor,false))
        reasons.add(DeleteReasonBean(ctx.resources.getString(R.string.find_better),R.drawable.delete_reason_nor,false))
        reasons.add(DeleteReasonBean(ctx.resources.getString(R.string.many_accounts),R.drawable.delete_reason_nor,false))
        reasons.add(DeleteReasonBean(ctx.resources.getString(R.string.other),R.drawable.delete_reason_nor,false))
    }

    private fun initTip() {
        val ssb = SpannableStringBuilder()
        val tips = ctx.resources.getString(R.string.tips)
        ssb.append(tips)
        // The span runs from 《 up to but not including 》. In "read 《X》", start is 5 and end is 7,
        // so "《X" is coloured and clickable.
        val start = tips.indexOf("《");
        val end = tips.indexOf("》");
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the protocol screen with its boolean flag set to true.
                startActivity(ProtocolActivity.getCallIntnt(ctx, true))

            }

            override fun updateDrawState(ds: TextPaint) {
                // Drops the default link underline, so only the theme colour from the
                // ForegroundColorSpan marks the link.
                ds?.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.setSpan(ForegroundColorSpan(themeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        tipTv.movementMethod = LinkMovementMethod.getInstance()
        tipTv.text = ssb
    }

    override fun onDestroy() {
        // Reading mDialog constructs it here if the button was never pressed.
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
        super.onDestroy()
    }

    override fun getResId(): Int {
        return R.layout.delete_account_activity
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            when (intent?.action) {
                "action_select_reasons" -> {
                    Log.d("yd", reasons.toString())
                    // Stops at the first checked reason, leaving the button enabled with the theme
                    // background. If none is checked, every pass disables it and paints it grey.
                    // An empty list leaves the button untouched.
                    for (i in 0 until reasons.size) {
                        if (reasons.get(i).checked) {
                            logoutBtn.isEnabled = true
                            logoutBtn.background =
                                GradientDrawableUtils.getDrawable(themeColor)
                            break
                        } else {
                            logoutBtn.isEnabled = false
                            logoutBtn.background =
                                GradientDrawableUtils.getDrawable(Color.parseColor("#C4C5CC"))
                        }
                    }
                }
            }
        }
    }

}

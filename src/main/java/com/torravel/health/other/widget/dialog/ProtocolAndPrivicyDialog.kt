/*
 * Shows a consent dialog for two linked documents that cannot be left by tapping outside or
 * pressing back. Agreeing calls BaseApplication.initSDK, stores "is_agree" as true in SpHelper's
 * config and closes the dialog. Declining finishes and removes every app task. The tip text gets
 * two coloured, tappable ranges, one per 《》 pair, each opening ProtocolActivity with a different
 * flag.
 */
package com.torravel.health.other.widget.dialog

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.BaseApplication
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.view.activity.ProtocolActivity

class ProtocolAndPrivicyDialog(val mContext: Context) : Dialog(mContext, R.style.myDialogTheme) {
    private var tipTv: TextView? = null
    private var agreeBtn: Button? = null
    private var disagreeTv: TextView? = null
    private var img: ImageView? = null
    private var mHandler = Handler()

    @TargetApi(21)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protocol_privicy_dialog)
        tipTv = findViewById(com.dravanex.health.R.id.tipTv)
        agreeBtn = findViewById(R.id.agreeBtn)
        disagreeTv = findViewById(R.id.disagreeTv)
        img = findViewById(R.id.img)

        // Measured with unspecified size so its natural height is known before the window height
        // is set.
        img?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        setCanceledOnTouchOutside(false)

        val decorView = window!!.decorView
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        // The window height is the decor height plus the image height, e.g. 400 + 120 = 520 px.
        val mEnvelopeDialogViewHeight = decorView.measuredHeight
        val imgHeight = img!!.measuredHeight
        val lp = window!!.attributes
        //透明度
        lp.dimAmount = 0.3f
        lp.height=mEnvelopeDialogViewHeight +imgHeight
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        initTips()

        agreeBtn?.setOnClickListener {
            BaseApplication.initSDK()
            // commit() writes synchronously, so the flag is stored before the dialog goes away.
            SpHelper.getInstance().configEditor.putBoolean("is_agree", true).commit()
            dismiss()
        }
        disagreeTv?.setOnClickListener {
            (mContext.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks.forEach {
                it.finishAndRemoveTask()
            }
        }
    }

    fun initTips() {
        val spannabContent = SpannableStringBuilder()
        val content = mContext.getString(R.string.welcom_to_dravanex)
        spannabContent.append(content)

        // If the text has no 《 or 》, these indexes are -1 and setSpan throws.
        val firstIndex1 = content.indexOf("《")
        val firstIndex2 = content.indexOf("》")

        val lastIndex1 = content.lastIndexOf("《")
        val lastIndex2 = content.lastIndexOf("》")

        // The click range stops before 》, while the colour span includes it: for 《 at 10 and 》 at
        // 16, clicks cover characters 10 to 15 and the colour covers 10 to 16.
        spannabContent.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                    // Posting starts the activity after the current touch event has been handled.
                    mHandler.post {
                        mContext.startActivity(ProtocolActivity.getCallIntnt(mContext, true))
                    }
            }

            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds?.isUnderlineText = false
            }

        }, firstIndex1, firstIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannabContent.setSpan(ForegroundColorSpan(Color.parseColor("#1CB4EE")), firstIndex1, firstIndex2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The last 《》 pair opens ProtocolActivity with false instead of true.
        spannabContent.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mHandler.post {
                    mContext.startActivity(ProtocolActivity.getCallIntnt(mContext, false))
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds?.isUnderlineText = false
            }

        }, lastIndex1, lastIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannabContent.setSpan(ForegroundColorSpan(Color.parseColor("#1CB4EE")), lastIndex1, lastIndex2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tipTv?.movementMethod = LinkMovementMethod.getInstance()
        tipTv?.text = spannabContent
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Swallows back, so the dialog can only be left through the two buttons.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}

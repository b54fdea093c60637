/*
 * Shows a dimmed, centred confirmation for deleting the account, built from reason items whose
 * checked state was set elsewhere. The cancel button only dismisses the dialog. The confirm button
 * turns the checked items into one-based positions, takes the free text from the last item, and
 * passes both to a lazily created presenter.
 */
package com.torravel.health.other.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.torravel.health.R
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.user.presentation.impl.DeleteUserPresenterImpl
import com.torravel.health.user.view.adapter.DeleteReasonBean

class DeleteAccountDialog(val mContext: Context, val themeColor: Int, val reasons: ArrayList<DeleteReasonBean>) : Dialog(mContext, R.style.myDialogTheme) {
    private var thinkMoreBt: Button? = null
    private var sureDeleteBt: Button? = null
    /**
     * Built on the first confirm tap, so showing and cancelling the dialog never creates one.
     */
    private val presenter by lazy {
        DeleteUserPresenterImpl(mContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delete_dialog)
        // Only outside taps are disabled; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false)
        thinkMoreBt = findViewById(R.id.thinkMoreBt)
        sureDeleteBt = findViewById(R.id.sureDeleteBt)

        val window = window
        val layoutParams = window.attributes
        // The dim amount only takes effect because FLAG_DIM_BEHIND is added below.
        layoutParams.dimAmount = 0.6f
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        thinkMoreBt?.background = GradientDrawableUtils.getDrawable(Color.parseColor("#E6E7F0"))
        sureDeleteBt?.background = GradientDrawableUtils.getDrawable(themeColor)
        Log.d("yd",reasons.toString())
        thinkMoreBt?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               dismiss()
            }
        })
        sureDeleteBt?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                doDelete()
            }

        })
    }

    private fun doDelete() {
        var reason = ""
        var otherReason = ""
        // Example: with four reasons where the first and third are checked, reason becomes "1,3,"
        // with a trailing comma. otherReason comes from the fourth item whether or not it is
        // checked. An empty list leaves both strings empty.
        reasons.forEachIndexed { index, deleteReasonBean ->
            if (deleteReasonBean.checked)
             reason += "${index + 1},"
            if (index == reasons.size - 1)
                otherReason = deleteReasonBean.otherReason ?: ""
        }
        Log.d("yd",reason + "      " + otherReason)
        presenter.deleteUser(reason, otherReason)
    }
}

/*
 * Explains why the app asks for location access, makes the link inside that explanation tappable,
 * and sends the user to this app's system settings page when they agree. All view binding and
 * listener setup happens in initData, using the layout named by getResId. Other screens open it
 * through the intent built by getCallIntent.
 */
package com.torravel.health.system.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils

import org.jetbrains.anko.onClick

class AccessLocationDescActivity : BaseActivity() {

    private val mUrl = "https://source.android.com/devices/bluetooth/ble"
    lateinit var locationDescTv: TextView
    lateinit var backRl: RelativeLayout
    lateinit var agreeBtn: Button
    override fun getResId(): Int = R.layout.activity_access_location_desc

    override fun initData() {
        backRl = findViewById(R.id.back_rl)!!
        backRl.setOnClickListener {
            finish()
        }

        locationDescTv = findViewById(R.id.location_desc_tv)!!
        // The resource text must contain mUrl with exactly matching case, because start is its
        // first case-sensitive occurrence.
        var allStr: String = getString(R.string.reason_for_address_permission)

        // make the URL inside the description clickable
        val start: Int = allStr.indexOf(mUrl, 0, false)
        val ssb: SpannableString = SpannableString(allStr)
        ssb.setSpan(URLSpan(mUrl), start, start + mUrl.length, Spanned.SPAN_MARK_MARK)
        // Without LinkMovementMethod the URLSpan is drawn as a link but taps on it are not acted
        // on.
        locationDescTv.movementMethod = LinkMovementMethod.getInstance()
        locationDescTv.text = ssb

        agreeBtn = findViewById(R.id.agreeBtn)!!
        agreeBtn.background = GradientDrawableUtils.getDrawable(themeColor)
        agreeBtn.onClick {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${agreeBtn.context.packageName}"))
            navigateAndFinish(intent)
        }
    }

    companion object {
        fun getCallIntent(context: Context): Intent = Intent(context, AccessLocationDescActivity::class.java)
    }
}

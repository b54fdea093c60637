/*
 * Shows a dialog-style tip for a scale identified by MAC address, offering either to dismiss it or
 * to open Wi-Fi scale setup for that device. A check row toggles a "no more warnings" flag. Either
 * button stores that flag per user and MAC, but only when it is checked. Dismissing through the
 * first button or Back fades the screen out. Callers start it through getCallIntent, which
 * supplies the MAC that initData reads.
 */
package com.torravel.foreign.measure.view.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torravel.health.R
import com.torravel.health.base.view.activity.NotNeedLoginActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.style
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.view.activity.NativeWifiScaleActivity
import com.torravel.health.user.model.CurUser

class DoubleScaleTipsDialogActivity : NotNeedLoginActivity() {
    
    /*======================================================================================*
     * properties
     *======================================================================================*/
    
    lateinit var root : RelativeLayout
    lateinit var nextTimeBtn : Button
    lateinit var settingBtn : Button
    lateinit var checkLl : LinearLayout
    lateinit var checkIv : ImageView
    /**
     * Starts unchecked, is flipped by each tap on the check row, and is read when either button is
     * pressed.
     */
    private var isCheckNoMoreWarn = false

    /**
     * Created on first use, when initData looks up the device for the MAC.
     */
    private val mBleCase: BleCase by lazy { BleCase() }

    /*======================================================================================*
     * lifecycle
     *======================================================================================*/

    override fun initData() {
        // The MAC from getCallIntent serves both to find the device and to key the stored
        // preference.
        val mac = intent.getStringExtra(KEY_MAC)
        val torraVelDeviceModel = mBleCase.getDeviceWithMac(mac)

        root = findViewById(R.id.root)
        // White background with all four corners rounded by 30.
        root.background = GradientDrawableUtils.getShapeDrawable(Color.WHITE, 30f, 30f, 30f, 30f)

        checkLl = findViewById(R.id.check_ll)
        checkIv = findViewById(R.id.check_iv)
        nextTimeBtn = findViewById(R.id.nextTimeBtn)
        nextTimeBtn.style(Color.WHITE, resources.getColor(R.color.color_gray_333333),
                16f, resources.getColor(R.color.color_gray_999999))
        nextTimeBtn.setOnClickListener{
            finishView()
            // finish() only schedules closing, so the preference write that follows still runs.
            saveField(mac)
        }

        settingBtn = findViewById(R.id.settingBtn)
        settingBtn.style(themeColor, Color.WHITE, 16f, themeColor)
        settingBtn.setOnClickListener{
            // Passes the looked-up device to the Wi-Fi setup screen's intent. This path skips
            // finishView and its fade.
            this.navigateAndFinish(NativeWifiScaleActivity.getCallIntent(context, torraVelDeviceModel))
            saveField(mac)
        }

        checkLl.setOnClickListener {
            // The icon is picked from the old value before the flip. For example, unchecked
            // (false) shows the check icon, and the flag then becomes true.
            if(isCheckNoMoreWarn) {
                checkIv.background = resources.getDrawable(R.drawable.un_check)
            }else{
                checkIv.background = resources.getDrawable(R.drawable.check)
            }
            isCheckNoMoreWarn = !isCheckNoMoreWarn
        }
    }

    private fun saveField(mac: String) {
        // Nothing is written when unchecked, so a previously stored true is not reset here.
        if(isCheckNoMoreWarn) {
            val userId = CurUser.masterUser!!.serverId
            // The key joins a fixed prefix, the master user's server id and the MAC, so each user
            // and scale pair gets its own entry. commit() writes synchronously.
            SpHelper.getInstance().configEditor.putBoolean("key_double_scale_desc"+userId+mac, isCheckNoMoreWarn).commit()
        }
    }

    /**
     * Back closes with the same fade as the first button but stores nothing.
     */
    override fun onBackPressed() {
        finishView()
    }

    private fun finishView() {
        finish()
        //dialog退出时淡出
        overridePendingTransition(0, R.anim.alpha_out)
    }


    /*======================================================================================*
     *publics
     *======================================================================================*/

    override fun getResId(): Int {
        return R.layout.activity_double_scale_desc
    }

    /*======================================================================================*
     *companion object
     *======================================================================================*/
    
    companion object {

        private const val KEY_MAC = "key_mac"
        
        /**
         * Builds the launch intent with the MAC under KEY_MAC, which initData reads back.
         */
        fun getCallIntent(context: Context, mac: String): Intent {

            return Intent(context, DoubleScaleTipsDialogActivity::class.java)
                    .putExtra(KEY_MAC, mac)
        }
    }
}

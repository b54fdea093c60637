/*
 * Device choice screen with three actions. The body-fat row opens AddDeviceActivity. The bracelet
 * row opens BindDeviceActivity, passing false. The cancel button, drawn with the theme color,
 * closes the screen, and so does the back key.
 */
package com.torravel.health.main.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import com.torravel.health.R
import com.torravel.health.base.view.activity.NotNeedLoginActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.measure.view.activity.AddDeviceActivity
import com.torravel.health.measure.view.activity.BindDeviceActivity
import org.jetbrains.anko.onClick

/**
 * <p>Description：设备选择（添加设备弹窗）</p>
 *
 */

class DeviceChoiceActivity : NotNeedLoginActivity() {

    lateinit var deviceBodyFatLl: LinearLayout
    lateinit var cancelBtn: Button
    lateinit var deviceWristLl:LinearLayout


    override fun getResId(): Int {
        return R.layout.activity_device_choice
    }

    override fun initData() {
        // The casts require the layout ids to refer to a LinearLayout and a Button; a different
        // view type would make the cast fail.
        deviceBodyFatLl = findViewById(R.id.device_body_fat_rl) as LinearLayout
        deviceBodyFatLl.setOnClickListener({
            navigate(AddDeviceActivity.getCallIntent(ctx))
        })
        deviceWristLl=findViewById(R.id.device_bracelet_rl) as LinearLayout

        deviceWristLl.setOnClickListener {
            navigate(BindDeviceActivity.getCallIntent(ctx ,false))
        }

        cancelBtn = findViewById(R.id.cancelBtn) as Button
        cancelBtn.background = GradientDrawableUtils.getDrawable(themeColor)
        cancelBtn.onClick {
            finish()
        }
    }


    companion object {
        /**
         * Builds an explicit intent with no extras, and the screen reads none.
         */
        fun getCallIntent(context: Context): Intent {
            return Intent(context, DeviceChoiceActivity::class.java)
        }
    }

    /**
     * Overridden so that back only calls finish, without calling the inherited onBackPressed.
     */
    override fun onBackPressed() {
        finish()
    }

}

/*
 * Shows a screen with two tappable panels, one for Bluetooth devices and one for WiFi devices,
 * built with the Anko layout DSL. Tapping either panel runs the same chain: make sure coarse and
 * fine location permissions are held, then test BleUtils.isEnable, then open the next screen. If
 * permissions are refused, a location explanation screen opens instead. If BleUtils.isEnable
 * fails, a pair-exception screen opens. Otherwise the Bluetooth path opens device binding and
 * closes this screen, while the WiFi path opens the native WiFi scale screen and keeps this one on
 * the back stack.
 */
package com.torravel.health.measure.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.RelativeLayout
import com.torravel.foreign.measure.ble.PermissionTools
import com.torravel.foreign.measure.ble.PermissionTools.rxGranted
import com.torravel.foreign.measure.ble.PermissionTools.rxPermissions
import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.extension.font
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.measure.nativeview.activity.NativeWifiSacleActivity
import com.torravel.health.system.view.activity.AccessLocationDescActivity
import com.dravanex.qnble.utils.BleUtils
import com.dravanex.qnble.utils.QNLogUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class AddDeviceActivity : KotlinActivity() {
    companion object {
        /**
         * Builds a plain explicit intent with no extras; the caller starts it.
         */
        fun getCallIntent(context: Context): Intent {
            return Intent(context, AddDeviceActivity::class.java)
        }
    }

    /**
     * Lazy, so themeColor is read on first use inside initView; both panels are given this same
     * drawable instance.
     */
    val bg: GradientDrawable by lazy {
        val drawable = GradientDrawable()
        drawable.setColor(themeColor)
        // A 5 dp radius converted to pixels, e.g. 10 px on a density-2 screen.
        drawable.cornerRadius = dip(5).toFloat()
        drawable
    }

    override fun initView() {
        verticalLayout {
            mTitleBar = titleBar { setCaptionText("选择添加设备") }
            relativeLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = bg
                imageView {
                    setImageResource(R.drawable.blue_image)
                }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = dip(25)
                }
                // The label is pinned 25 dp above the bottom edge while the image sits 25 dp below
                // the top, so both fit inside the 120 dp panel.
                textView { text = "蓝牙设备" }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    bottomMargin = dip(25)
                }.font(17f, Color.WHITE)

                // The whole panel is the click target; true selects the Bluetooth path.
                onClick { checkBleDetail(true) }
            }.lparams(width = matchParent, height = dip(120)) {
                topMargin = dip(15)
                horizontalMargin = dip(10)
            }


            relativeLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = bg
                imageView {
                    setImageResource(R.drawable.wifi_image)
                }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = dip(25)
                }
                textView { text = "WiFi设备" }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    bottomMargin = dip(25)
                }.font(17f, Color.WHITE)

                // False selects the WiFi path, which still passes through the location permission
                // and BleUtils.isEnable checks.
                onClick { checkBleDetail(false) }
            }.lparams(width = matchParent, height = dip(120)) {
                topMargin = dip(10)
                horizontalMargin = dip(10)
            }


        }
    }


    /**
     * Both permissions must already be granted to skip the request; if either is missing, both are
     * requested together.
     */
    private fun checkBleDetail(isBle: Boolean) {

        if (rxGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                rxGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            //有定位权限
            doBleCheck(isBle)
        } else {
            //弹出权限提示框
            rxPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe({
                        // The flag must be true for the flow to continue; otherwise the user is
                        // sent to the explanation screen.
                        allGranted ->
                        if (allGranted) {
                            //已经给了权限
                            doBleCheck(isBle)
                        } else {
                            //还是没有给权限
                            startActivity(AccessLocationDescActivity.getCallIntent(GetMeasureDataCase.context))
                        }
                    }, {
                        // A failed request is only logged, so nothing opens and the panel can be
                        // tapped again.
                        error ->
                        QNLogUtils.log(this@AddDeviceActivity.javaClass.simpleName, error.message)
                    })
        }
    }

    private fun doBleCheck(isBle: Boolean) {
        //判断设备是否打开，打开——》配对，未打开——》解决方案
        if (!BleUtils.isEnable(GetMeasureDataCase.context)) {
            // overridePendingTransition must come right after startActivity to apply to this
            // transition.
            startActivity(PairExceptionActivity.getCallIntent(GetMeasureDataCase.context, true))
            overridePendingTransition(R.anim.alpha_in, R.anim.anim_default_none)
        } else {
            if (isBle) {
                startActivity(BindDeviceActivity.getCallIntent(GetMeasureDataCase.context, false))
                // Only the Bluetooth path finishes this screen, so pressing back from binding does
                // not return here.
                finish()
            } else {
                startActivity(Intent(ctx, NativeWifiSacleActivity::class.java))

            }
        }

    }


    /**
     * Nothing to load; the screen content is fixed in initView.
     */
    override fun initData() {

    }


}

/*
 * Shows the outcome of a scale setup or measurement in one of three layouts, chosen by an integer
 * state passed in the launching intent. getCallIntent packs the state and a TorraVelDeviceModel
 * into extras. initData reads them, binds every lateinit view, styles the buttons, and then calls
 * one show method. Each show method sets which panel is visible, adjusts the title bar and wires
 * the click handlers, so views must be bound before any of them runs.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.extension.style
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class DoubleScaleMeasureResultActivity : BaseActivity() {

    lateinit var mTitleBar: TitleBar
    lateinit var confirmBtn: Button
    lateinit var cancelBtn: Button
    lateinit var reMeasureBtn: Button
    lateinit var measureOkLl: LinearLayout
    lateinit var measureFailureLl: LinearLayout
    lateinit var measure_state_tv: TextView
    /**
     * Read from the intent, but only the success branch uses it, to open NativeWifiScaleActivity.
     */
    lateinit var model: TorraVelDeviceModel

    override fun getResId(): Int = R.layout.activity_double_scale_result

    override fun initData() {
        // 1: measure success, 2: measure failure, 3: need measure
        val state = intent.getIntExtra("key_state", 3)
        // The launching intent is expected to carry this extra; getCallIntent always puts it.
        model = intent.getParcelableExtra("key_double_scale_model")
        measureOkLl = findViewById(R.id.measure_ok_ll)
        measureFailureLl = findViewById(R.id.measure_failure_ll)
        mTitleBar = findViewById(R.id.titleBar)
        measure_state_tv = findViewById(R.id.measure_state_tv)
        confirmBtn = findViewById(R.id.confirm_btn)
        cancelBtn = findViewById(R.id.cancel_btn)
        reMeasureBtn = findViewById(R.id.re_measure_btn)

        // Confirm and re-measure get the same styling and a background drawable built from
        // themeColor.
        confirmBtn.style(-1,
                R.color.color_gray_333333,
                16f,
                R.color.color_gray_333333)
        confirmBtn.background = GradientDrawableUtils.getDrawable(themeColor)
        reMeasureBtn.style(-1,
                R.color.color_gray_333333,
                16f,
                R.color.color_gray_333333)
        reMeasureBtn.background = GradientDrawableUtils.getDrawable(themeColor)

        when (state) {
            3 -> showNeedMeasure()

            1 -> showMeasureSuccess()

            2 -> showMeasureFailure()
        }


    }

    /**
     * 需要测量
     */
    private fun showNeedMeasure() {
        measureOkLl.visibility = View.VISIBLE
        measureFailureLl.visibility = View.GONE

        mTitleBar.setCaptionText(getString(R.string.wifi_config))
        mTitleBar.rightIv.visibility = View.GONE
        // Back only closes this screen here, unlike the failure branch, which routes to
        // MainActivity.
        mTitleBar.backBtn.onClick { finish() } //设置返回键的监听

        measure_state_tv.text = getString(R.string.wifi_configured_measurement)
        confirmBtn.text = getString(R.string.immediate_measurement)
        confirmBtn.onClick {
            navigate(BindDeviceActivity.getCallIntent(confirmBtn.context, false))
        }

        cancelBtn.visibility = View.GONE
    }

    /**
     *  测量成功
     */
    private fun showMeasureSuccess() {
        measureOkLl.visibility = View.VISIBLE
        measureFailureLl.visibility = View.GONE

        mTitleBar.setCaptionText(getString(R.string.wifi_config))
        mTitleBar.rightIv.visibility = View.GONE
        // With back hidden, the user has to leave through confirm or cancel.
        mTitleBar.backBtn.visibility = View.GONE

        // confirmBtn keeps its layout text here, and cancelBtn stays visible.
        measure_state_tv.text = getString(R.string.measurefragment_complete_measure)

        confirmBtn.onClick {
            navigateAndFinish(NativeWifiScaleActivity.getCallIntent(this, model))
         }

        cancelBtn.onClick {
            val intent = MainActivity.getCallIntent(cancelBtn.context, 0)
            // Assigning flags replaces any flags getCallIntent may have set, leaving only
            // CLEAR_TOP.
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
            navigateAndFinish(intent)
        }
    }

    /**
     *  测量失败
     */
    private fun showMeasureFailure() {
        measureOkLl.visibility = View.GONE
        measureFailureLl.visibility = View.VISIBLE

        mTitleBar.setCaptionText("")
        mTitleBar.bottomLineView.visibility = View.GONE
        mTitleBar.rightIv.visibility = View.GONE
        // The back control is swapped to the close icon for the failure view.
        mTitleBar.backBtn.imageResource = R.drawable.icon_back_x
        mTitleBar.backBtn.onClick { //设置返回键的监听
            // addFlags keeps existing flags, and this activity is not finished directly. CLEAR_TOP
            // removes it only if a MainActivity instance sits below it in the task.
            val intent = MainActivity.getCallIntent(mTitleBar.context, -1).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        // White text on the themeColor background set in initData.
        reMeasureBtn.textColor = Color.WHITE
        reMeasureBtn.onClick {
            navigateAndFinish(BindDeviceActivity.getCallIntent(reMeasureBtn.context, false))
        }
    }

    companion object {
        /**
         * The extra keys must match the ones initData reads.
         */
        fun getCallIntent(context: Context, state: Int, data: TorraVelDeviceModel): Intent =
                Intent(context, DoubleScaleMeasureResultActivity::class.java)
                        .putExtra("key_state", state)
                        .putExtra("key_double_scale_model", data)
    }
}

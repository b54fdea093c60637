/*
 * Runs the measuring screen for a double scale device. initData reads the device model from the
 * intent, binds the views, starts the intro animations and installs a listener on the shared
 * MeasureDataManager. Unsteady weight readings update the weight text and keep the sun image
 * spinning, while a two-second handler timeout stops the spin when nonzero readings pause. A final
 * measurement, or a disconnect before any data, opens DoubleScaleMeasureResultActivity with 1 or 2
 * and finishes this screen. onDestroy drops pending messages, clears the listener only if it is
 * still this screen's, and broadcasts that measuring has finished.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.foreign.measure.listener.MeasureDataListener
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.formatValueWithUnit
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.MeasureDataManager
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.utils.MeasureUnit

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick

/***
 * 双秤中心页面
 */
class DoubleScaleMeasureActivity : BaseActivity() {
    /**
     * The handler is built on the thread that creates the activity, so the callback can touch
     * views; returning false lets the handler's own handleMessage run too.
     */
    private val mHandler = Handler(Handler.Callback { message ->
        // 一段时间内没有新的体重数据则停止旋转动画
        if (message?.what == IMPEDANCE_HASE) {
            second_iv.clearAnimation()
            // Setting this flag tells onUnsteadyWeight to restart the spin when the next nonzero
            // weight arrives.
            isAnimStop = true
        }
        false
    })
    lateinit var model: TorraVelDeviceModel
    lateinit var mTitleRl: RelativeLayout
    lateinit var root: LinearLayout
    lateinit var measure_state_tv: TextView
    lateinit var weight_tv: TextView
    lateinit var first_iv: ImageView
    lateinit var second_iv: ImageView
    lateinit var third_iv: ImageView
    lateinit var fourth_iv: ImageView
    lateinit var fifth_iv: ImageView
    /**
     * This is set only in onMeasureData, so a later disconnect does not open the result screen a
     * second time.
     */
    private var hasMeasureData: Boolean = false//有测量到数据
    /**
     * This is the text size passed to formatValueWithUnit for the live weight.
     */
    val curWeightSize = 35
    val curWeightSizeBig = curWeightSize + 5
    private var isAnimStop = false
    /**
     * This decides whether tapping the title bar goes back to MainActivity or just finishes.
     */
    private var isFromMain = false//是否从首页跳转
    /**
     * This reference is kept so onDestroy can check whether the manager still holds this screen's
     * listener.
     */
    private var measureDataListener: MeasureDataListener? = null

    override fun getResId(): Int = R.layout.activity_double_scale_measure

    override fun initData() {
        // The key must match the one written by getCallIntent.
        model = intent.getParcelableExtra<TorraVelDeviceModel>("key_double_scale_model")
        isFromMain = SpHelper.getInstance().getBoolean("key_is_from_main", false)
        mTitleRl = findViewById<RelativeLayout>(R.id.title_rl)
        root = findViewById<LinearLayout>(R.id.root)
        measure_state_tv = findViewById<TextView>(R.id.measure_state_tv)
        weight_tv = findViewById<TextView>(R.id.weight_tv)
        first_iv = findViewById<ImageView>(R.id.first_iv)
        second_iv = findViewById<ImageView>(R.id.second_iv)
        third_iv = findViewById<ImageView>(R.id.third_iv)
        fourth_iv = findViewById<ImageView>(R.id.fourth_iv)
        fifth_iv = findViewById<ImageView>(R.id.fifth_iv)
        // This must run after the lookups above, because it uses every bound view.
        showMeasuring()

        // This replaces whatever listener the shared manager held before.
        MeasureDataManager.mMeasureDataListener = object : MeasureDataListener {
            override fun onMeasureConnected() {
            }


            override fun onUnsteadyWeight(weight: Float) {
                showCurWeightTv(weight)
                // toInt truncates, so a reading of 0.6 counts as zero and does not reset the
                // timeout. With readings every 500 ms, each one reposts the message, and the spin
                // stops 2000 ms after the last nonzero reading.
                if (weight.toInt() != 0) {
                    mHandler.removeMessages(IMPEDANCE_HASE)
                    mHandler.sendEmptyMessageDelayed(IMPEDANCE_HASE, IMPEDANCE_HASE_DELAY)
                    // This restarts the spin only when the timeout had cleared it, so steady
                    // readings do not restart it every time.
                    if (isAnimStop) {
                        val anim = AnimationUtils.loadAnimation(this@DoubleScaleMeasureActivity, R.anim.anim_measure_sun_rotate)
                        anim.fillAfter = true
                        second_iv.animation = anim
                        second_iv.startAnimation(anim)
                        isAnimStop = false
                    }
                }
            }


            override fun onMeasureDisConnected() {
//              断开连接也做测量完成动画
                if (!hasMeasureData) {
                    // This passes 2 where onMeasureData passes 1.
                    navigateAndFinish(DoubleScaleMeasureResultActivity.getCallIntent(context, 2, model))
                }
            }


            override fun onMeasureData(data: MeasuredDataModel) {
//              做测量完成动画
                hasMeasureData = true
                navigateAndFinish(DoubleScaleMeasureResultActivity.getCallIntent(context, 1, model))
            }


        }
        measureDataListener = MeasureDataManager.mMeasureDataListener
    }

    private fun showMeasuring() {
        root.background = GradientDrawableUtils.getDrawable(themeColor, 0f)
        mTitleRl.backgroundColor = themeColor
        mTitleRl.onClick {
            if (isFromMain) {
                val intent = MainActivity.getCallIntent(mTitleRl.context);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
                // the task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                finish()
                // onDestroy sends this broadcast again when the activity is torn down.
                LocalBroadcastManager.getInstance(mTitleRl.context).sendBroadcast(Intent("broadcast_measure_finish"))
            }
        }
        measure_state_tv.text = getString(R.string.measurefragment_measureing)
        measure_state_tv.setTextColor(resources.getColor(android.R.color.white))
        val rotateAnim1 = AnimationUtils.loadAnimation(this, R.anim.anim_measure_sun_rotate)
        rotateAnim1.fillAfter = true
        val rotateAnim2 = AnimationUtils.loadAnimation(this, R.anim.anim_measure_inner_circle_rotate)
        val rotateAnim3 = AnimationUtils.loadAnimation(this, R.anim.anim_measure_out_circle_rotate)
        // All six views first run this alpha-delay animation. When it ends, the sun image and the
        // four rings start rotating, and the third and fourth images share one inner-circle
        // animation.
        val rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_measure_alpha_delay)
        rotateAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // rotateAnim1 keeps its end state because fillAfter is set.
                second_iv.startAnimation(rotateAnim1)
                isAnimStop = false
                third_iv.startAnimation(rotateAnim2)
                fourth_iv.startAnimation(rotateAnim2)
                fifth_iv.startAnimation(rotateAnim3)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        weight_tv.animation = rotateAnim
        first_iv.animation = rotateAnim
        second_iv.animation = rotateAnim
        third_iv.animation = rotateAnim
        fourth_iv.animation = rotateAnim
        fifth_iv.animation = rotateAnim
        weight_tv.startAnimation(rotateAnim)
        first_iv.startAnimation(rotateAnim)
        second_iv.startAnimation(rotateAnim)
        third_iv.startAnimation(rotateAnim)
        fourth_iv.startAnimation(rotateAnim)
        fifth_iv.startAnimation(rotateAnim)
    }


    fun showCurWeightTv(curWeight: Float) {

        var valueWithUnitStr: String = MeasureUnit.converterWeightValueWithUnit(curWeight, context)
        // The value is drawn in white at curWeightSize, with 18 passed as the last argument.
        weight_tv.formatValueWithUnit(valueWithUnitStr, curWeightSize, Color.WHITE, 18)


    }

    /**
     * The empty body ignores the back key, so the user can leave only through the title bar or by
     * navigating to the result screen.
     */
    override fun onBackPressed() {
//      不允许按返回键
    }


    override fun onDestroy() {
        // A null token removes every pending message, so the timeout cannot reach the views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
        // The identity check leaves alone a listener installed by a newer screen.
        if (MeasureDataManager.mMeasureDataListener === measureDataListener) {
            MeasureDataManager.mMeasureDataListener = null
        }
        super.onDestroy()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("broadcast_measure_finish"))

    }

    companion object {
        /*需要的参数 -> 设备Model*/
        fun getCallIntent(context: Context, data: TorraVelDeviceModel): Intent = Intent(context, DoubleScaleMeasureActivity::class.java)
                .putExtra("key_double_scale_model", data)
        /**
         * This is the message code for the spin timeout, and the delay below is in milliseconds.
         */
        private val IMPEDANCE_HASE = 101
        private val IMPEDANCE_HASE_DELAY: Long = 2000
    }


}

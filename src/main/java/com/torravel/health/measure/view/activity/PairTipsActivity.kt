/*
 * Shows a pairing tip screen whose image bounces while a BLE presenter scans for the scale. When
 * the presenter calls startMeasureAnim, the screen hands its launch bundle on to
 * PairNetScaleActivity. initView binds the views and registers two receivers, initData unpacks the
 * bundle and starts the presenter and the animation, and onDestroy undoes all of it. Of the
 * IBleView callbacks, only doBleStartScan and startMeasureAnim act; the rest are empty or return
 * zero. A local "broadcast_tip_finish" broadcast closes the screen, and turning Bluetooth off
 * opens PairExceptionActivity.
 */
package com.torravel.health.measure.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.presentation.impl.BlePresenterImpl
import com.torravel.health.measure.view.behavior.IBleView
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.titlebar.TitleBar

import org.jetbrains.anko.imageResource

class PairTipsActivity : KotlinActivity(), IBleView {

    private lateinit var tipsLl: LinearLayout
    private lateinit var pairTipTv: TextView
    private lateinit var pairTipIv: ImageView
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel

    private lateinit var blePresenter: BlePresenterImpl
    private var wifiName = ""
    private var wifiPsw = ""

    companion object {
        const val SCAN_ID = "pair_tips_activity_scan"
        private const val EXTRA_BUNDLE = "extra_model"
        /**
         * The caller's bundle is nested under EXTRA_BUNDLE, and initData expects it to hold the
         * device model under that same key, plus the "wifi_name" and "wifi_psw" strings.
         */
        fun getCallIntent(context: Context, bundle: Bundle): Intent =
                Intent(context, PairTipsActivity::class.java)
                        .putExtra(EXTRA_BUNDLE, bundle)
    }

    override fun initView() {
        setContentView(R.layout.activity_pair_tips)

        mTitleBar = findViewById(R.id.titleBar) as TitleBar
        titleBar?.apply {
            backBtn.imageResource = R.drawable.icon_back_x
            setBackClickAction { finish() }
        }

        pairTipTv = findViewById(R.id.pair_tip_tv)
        pairTipIv = findViewById(R.id.pair_tip_Iv)

        tipsLl = findViewById(R.id.tipsLl)

        // Both receivers are removed in onDestroy; the first only hears broadcasts sent through
        // LocalBroadcastManager, while the Bluetooth one is registered with the system.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mFinishReceiver, IntentFilter("broadcast_tip_finish"))
        registerReceiver(mBluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * Lazy, so the animator is built on first use and binds whatever pairTipIv holds at that
     * moment; it must not be touched before initView assigns the view. It moves the image 20 dp
     * down over 300 ms and back again, repeating until onDestroy cancels it.
     */
    private val anim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(pairTipIv, "translationY", 0f, 1.0f * UIUtils.dpToPx(20f))
                .apply {
                    duration = 300
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                }
    }


    override fun initData() {
        val bundle: Bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        torraVelDeviceModel = bundle.getParcelable<TorraVelDeviceModel>(EXTRA_BUNDLE)
        wifiName = bundle.getString("wifi_name")
        wifiPsw = bundle.getString("wifi_psw")
        blePresenter = BlePresenterImpl().apply {
            // scan_id belongs to the class rather than the instance, so this value is shared by
            // every BlePresenterImpl; it is set before setView and initData run.
            BlePresenterImpl.scan_id = "PairTipsActivity_scan"
            setView(this@PairTipsActivity)
        }
        // Called after setView, so the presenter already holds this activity when its initData
        // runs.
        blePresenter.initData()
        anim.start()
    }

    override fun onResume() {
        super.onResume()
        blePresenter.resume()
    }

    /**
     * Reuses the bundle this screen was started with, so the next screen gets the same device
     * model and Wi-Fi fields; this screen is not finished here and stays behind it.
     */
    override fun startMeasureAnim() {

        val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        startActivity(PairNetScaleActivity.getCallIntent(this, bundle))
    }

    override fun doBleStartScan() {
        pairTipTv.text = getString(R.string.weightunit_onbrightScale)
    }

    override fun getBleContext(): Context = this

    override fun showMeasuredIndicator(reportData: ReportData?) {

    }

    override fun showUnsteadyWeight(weight: Float) {

    }

    override fun showNetworkLogo(hasNetwork: Boolean) {

    }

    override fun hideBleLogo() {

    }

    override fun showBleLogo() {

    }

    override fun showBleMessage(msg: String?, time: Int) {

    }

    /**
     * This screen does no weighing, so it reports zero weight and zero resistance.
     */
    override fun getCurrentWeight(): Float {
        return 0.0f
    }

    override fun getResistance(): Int {
        return 0
    }

    override fun showBleDisconnect() {

    }

    override fun showBleClosed() {

    }

    override fun showBattery(batteryResId: Int, batteryText: String?) {

    }

    override fun showFirstWeight(weight: Float) {

    }

    override fun onDeviceLowPower() {

    }


    /**
     * The presenter and animation stop before super.onDestroy, and the receivers are removed
     * afterwards, each from the manager it was registered with.
     */
    override fun onDestroy() {
        blePresenter.destroy()
        anim.cancel()
        super.onDestroy()

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mFinishReceiver)
        unregisterReceiver(mBluetoothReceiver)
    }

    private val mFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "broadcast_tip_finish" -> {
                    finish()
                }
            }

        }

    }


    private val mBluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing EXTRA_STATE yields 0, which matches no handled state, so nothing
                    // happens; only STATE_OFF reacts, and the turning-off and on states are
                    // ignored.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            startActivity(PairExceptionActivity.getCallIntent(this@PairTipsActivity))
                        }
                    }
                }
            }

        }

    }

}

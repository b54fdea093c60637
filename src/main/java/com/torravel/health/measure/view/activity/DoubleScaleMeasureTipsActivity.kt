/*
 * Connects to an already bound scale through the BLE presenter, using a scan result passed in the
 * launching intent, and shows a connecting tip until weight data arrives. initData reads the
 * device model and scan result, sets up the title bar, prepares the presenter, hands it the scan
 * result, starts a 15-second timeout and registers a local broadcast receiver. The first unsteady
 * weight cancels the timeout and opens DoubleScaleMeasureActivity. A missing scan result, a
 * disconnect, Bluetooth being closed or the timeout opens the failure result screen instead.
 * Connection events, weights and data from broadcasts are passed on to MeasureDataManager's
 * listener when one is set.
 */
package com.torravel.health.measure.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.measure.MeasureDataManager
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.model.ble.ScanDevice
import com.torravel.health.measure.mvp.view.DoubleScaleMeasureTipsView
import com.torravel.health.measure.presentation.impl.BlePresenterImpl
import com.torravel.health.measure.view.behavior.IBleView
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.other.widget.titlebar.TitleBar
import com.dravanex.qnble.scanner.ScanResult

class DoubleScaleMeasureTipsActivity : BaseActivity(), DoubleScaleMeasureTipsView, IBleView {
    /**
     * Built on first access in initData, and it also overwrites the presenter class's static
     * scan_id with this screen's tag plus "_ble".
     */
    internal val mBlePresenter: BlePresenterImpl by lazy {
        val blePresenter = BlePresenterImpl()
        blePresenter.isDealMeasureData = false
        blePresenter.setView(this)
        BlePresenterImpl.scan_id = TAG + "_ble"
        blePresenter
    }
    lateinit var model: TorraVelDeviceModel
    lateinit var mTitleBar: TitleBar
    lateinit var mTipsTv: TextView
    lateinit var mTipsIv: ImageView
    var dialog: Dialog? = null

    //控制跳转到下一个界面的次数
    private var isJumpNext = false
    /**
     * Set by the first unsteady weight so only one measure screen is opened, and cleared again in
     * initData and onResume.
     */
    private var isStartMeasure = false
    var mScanResult: ScanResult? = null
    /**
     * Read from shared preferences in initData; it picks what the title bar back button does.
     */
    private var isFromMain = false

    companion object {
        const val SCAN_ID = "double_scale_measure_activity_scan"
        const val TAG = "DoubleScaleMeasureTipsActivity"

        /**
         * scanResult may be null, in which case doConnect opens the failure screen straight away.
         */
        fun getCallIntent(context: Context, data: TorraVelDeviceModel, scanResult: ScanResult?): Intent {
            return Intent(context, DoubleScaleMeasureTipsActivity::class.java)
                    .putExtra("key_double_scale_model", data)
                    .putExtra("key_scan_result", scanResult)
        }
    }

    override fun getResId(): Int = R.layout.activity_double_scale_measure_tips

    override fun initData() {
        model = intent.getParcelableExtra<TorraVelDeviceModel>("key_double_scale_model")
        mScanResult = intent.getParcelableExtra<ScanResult>("key_scan_result")
        isFromMain = SpHelper.getInstance().getBoolean("key_is_from_main", false)
        isStartMeasure = false
        mTitleBar = findViewById(R.id.titleBar) as TitleBar
        mTitleBar.captionText = ""
        mTitleBar.bottomLineView.visibility = View.GONE
        mTitleBar.rightIv.visibility = View.GONE
        mTitleBar.backBtn.setImageResource(R.drawable.icon_back_x)
        mTitleBar.backBtn.setOnClickListener {
            // From main, MainActivity is relaunched with CLEAR_TOP, which clears activities above
            // it; otherwise this screen finishes and broadcasts that the tips screen is done.
            if (isFromMain) {
                var intent = MainActivity.getCallIntent(mTitleBar.context)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                this.startActivity(intent)
            } else {
                finish()
                LocalBroadcastManager.getInstance(mTitleBar.context).sendBroadcast(Intent("broadcast_measure_tips_finish"))
            }
        }
        mTipsTv = findViewById(R.id.tipsTv)as TextView
        mTipsIv = findViewById(R.id.tipsIv) as ImageView

        // The presenter must be initialised before doConnect passes it the scan result, and
        // showConnecting needs the tip views found above.
        mBlePresenter.initData()
        doConnect()
        showConnecting()
        val intentFilter = IntentFilter("broadcast_double_scale_data")
        intentFilter.addAction("broadcast_measure_finish")
        // The receiver registered here is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter)
    }

    private fun doConnect() {
        val scanDevice = ScanDevice()
        scanDevice.mac = model.mac
        scanDevice.internalModel = model.internalModel
        scanDevice.scaleName = model.scaleName
        scanDevice.scaleType = model.scaleType
        scanDevice.deviceInfo = model.deviceInfo
        scanDevice.hasBind = true
        // Only the scan result is handed to the presenter; without it the failure screen opens at
        // once.
        if (mScanResult != null) {
            mBlePresenter.onLeScan(mScanResult!!)
        } else {
            jumpToResultFailure()
        }

        // The timeout is posted even after a failure jump, but its own jump is guarded by
        // isJumpNext; if no unsteady weight cancels it within 15000 ms, the presenter is paused
        // and the failure screen opens.
        mHandler.postDelayed(connectOverTimeAction,CONNECT_OVER_TIME)
    }

    override fun doBleStartScan() {
    }

    override fun onResume() {
        super.onResume()
        //在跳转到测量界面的时候加了一个标识位，就是为了防止页面从栈里面弹出的时候再次跳转到体脂秤测量界面
        isStartMeasure = false
        mBlePresenter.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(connectOverTimeAction)
        mBlePresenter.destroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)

    }

    /**
     * The system back key is ignored, so the title bar back button or the finish broadcast are the
     * ways out.
     */
    override fun onBackPressed() {

    }

    /**
     * The callback handles no messages; the handler is used only to post and remove the timeout
     * runnable.
     */
    private val mHandler = Handler(Handler.Callback {
        false
    })
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent has a null action and matches no branch.
            when (intent?.action) {
                "broadcast_double_scale_data" -> {
                    //如果收到了测量数据的通知，那么就把数据传递给测量数据监听器
                    val data = intent.getParcelableExtra<MeasuredDataModel>("key_double_scale_data")
                    LogUtils.error("BROADCAST_DOUBLE_SCALE_DATA", data.weight)
                    MeasureDataManager.mMeasureDataListener?.onMeasureData(data)
                }
                "broadcast_measure_finish" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Relayed to the listener as a connected event when a listener is set.
     */
    override fun showBleLogo() {
        MeasureDataManager.mMeasureDataListener?.onMeasureConnected()
    }

    override fun hideBleLogo() {
    }

    override fun showNetworkLogo(hasNetwork: Boolean) {
    }

    override fun showBleClosed() {
        MeasureDataManager.mMeasureDataListener?.onMeasureDisConnected()
        jumpToResultFailure()
    }

    /**
     * Resets the tip to connecting, tells the listener, then tries the failure jump.
     */
    override fun showBleDisconnect() {
        showConnecting()
        MeasureDataManager.mMeasureDataListener?.onMeasureDisConnected()
        jumpToResultFailure()
    }

    private fun showConnecting() {
        mTipsTv.text = getString(R.string.measurefragment_connecting)
        mTipsIv.clearAnimation()
        mTipsIv.setImageResource(R.drawable.icon_measure_connecting)
    }


    override fun startMeasureAnim() {
    }

    override fun navigate(intent: Intent) {
        startActivity(intent)
    }

    override fun showBattery(batteryResId: Int, batteryText: String?) {
    }

    /**
     * Fixed value; this screen does not track weight itself.
     */
    override fun getCurrentWeight(): Float = 0f

    override fun showMeasuredIndicator(reportData: ReportData?) {
    }

    override fun onDeviceLowPower() {
    }

    override fun showBleMessage(msg: String?, time: Int) {
    }

    override fun getBleContext(): Context {
        return this.context
    }

    /**
     * Fixed value; no resistance is read here.
     */
    override fun getResistance(): Int = 0

    override fun showFirstWeight(weight: Float) {
    }

    /**
     * For example, with weights 12.3 then 40.1: the first cancels the timeout, sets isStartMeasure
     * and opens the measure screen, and the second is only passed on to the listener.
     */
    override fun showUnsteadyWeight(weight: Float) {

        mHandler.removeCallbacks(connectOverTimeAction)
        LogUtils.error(javaClass.simpleName + "-gotUnsteadyWeight", weight)
        if (!isStartMeasure) {
            isStartMeasure = true
            startActivity(DoubleScaleMeasureActivity.getCallIntent(this, model))
        }
        MeasureDataManager.mMeasureDataListener?.onUnsteadyWeight(weight)

    }

    /**
     * isJumpNext is never cleared, so the failure screen opens at most once for this instance,
     * whichever of the missing scan result, disconnect, Bluetooth closed or timeout comes first.
     */
    internal fun jumpToResultFailure() {
        if (!isJumpNext) {
            isJumpNext = true
            startActivity(DoubleScaleMeasureResultActivity.getCallIntent(context, 2, model))
        }
    }
    /**
     * Timeout in milliseconds, that is 15 seconds.
     */
    private val CONNECT_OVER_TIME:Long = 15000
    /**
     * Lazy, so one Runnable instance is both posted and removed; removeCallbacks matches only the
     * same instance.
     */
    private val connectOverTimeAction by lazy {
        Runnable {
            mBlePresenter.pause()
            jumpToResultFailure()
        }
    }
}

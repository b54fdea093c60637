/*
 * Sends wifi credentials to a scale through the decoder adapter and shows pairing progress until a
 * success or failure arrives. initData reads the wifi name, password and device model from the
 * launch bundle and registers two receivers. If Bluetooth is on, it calls startPairNet, which
 * sends the credentials after 2 seconds. A 40-second pairTimer feeds progress messages to
 * mHandler. A connection-state broadcast then either shows the failure UI or switches to okTimer,
 * which fills the wheel and returns to MainActivity. The receiver, the handler and the UI methods
 * share isShowFailure, mProgress and the two timers, and onDestroy cancels all of them.
 */
package com.torravel.health.measure.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.style
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.mvp.presenter.PairNetScalePresenter
import com.torravel.health.measure.mvp.view.PairNetScaleView
import com.torravel.health.measure.nativeview.activity.WifiProblemanalysisActivity
import com.torravel.health.measure.nativeview.widget.ProgressWheel
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.dravanex.qnble.utils.BleUtils
import com.dravanex.scale.config.DecoderAdapterManager

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

import java.util.Random

/**
 * Implements PairNetScaleView itself, so the presenter created below is bound to this activity.
 */
class PairNetScaleActivity : KotlinActivityWithPresenter<PairNetScalePresenter, PairNetScaleView>(), PairNetScaleView {
    private var wifiName: String = ""
    private var wifiPsw: String = ""
    companion object {
        const val BROADCAST_TIP_FINISH = "broadcast_tip_finish"
        private const val TAG: String = "PairNetScaleActivity"
        /**
         * initData expects the wrapped bundle to hold the strings "wifi_name" and "wifi_psw" and a
         * parcelable under "extra_model".
         */
        fun getCallIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, PairNetScaleActivity::class.java)
                    .putExtra(EXTRA_BUNDLE, bundle)
        }

        /**
         * What codes for mHandler: PROGRESS advances by a random step and is capped at 324, while
         * PROGRESS_OK advances by 36 and is capped at 360.
         */
        private const val MSG_WHAT_PROGRESS = 11
        private const val MSG_WHAT_PROGRESS_OK = 12
        private const val EXTRA_BUNDLE = "extra_model"

    }

    private lateinit var wifiStatusTv: TextView
    private lateinit var curWifiName: TextView
    private lateinit var progressBarThree: ProgressWheel
    private lateinit var progressText: TextView
    private lateinit var wifiPairFailIv: ImageView
    private lateinit var pairNetFailedHintLl: LinearLayout
    private lateinit var resetConnectLy: LinearLayout
    private lateinit var pairNetAgainBtn: Button
    private lateinit var checkNowTv: TextView
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel
    /**
     * Gates the failure UI and back navigation. While true, failure states and the timer's end
     * show the failure screen, and back leaves directly. It turns false on success, so a later
     * failure state or timer finish is ignored, and again in onDestroy.
     */
    private var isShowFailure = true
    /**
     * With 500 ms ticks, this gives roughly 80 progress messages before onFinish.
     */
    private val overPairTime: Long = 40 * 1000//配网过程总时长


    /**
     * Only the listed failure codes and 22 are acted on; any other state is ignored.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> {
                        val state: Int = it.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)

                        when (state) {
                            // states reported when pairing the scale with the wifi network fails
                            -1,
                            0,
                            3,
                            21,
                            201,
                            202 -> {
                                LogUtils.log(TAG, "配网失败")
                                if (isShowFailure)
                                    showPairFailureUI()
                            }
                            22 -> {
                                LogUtils.log(TAG, "配网成功")
                                isShowFailure = false
                                pairTimer.cancel()
                                // Jumps to 324 of 360, which is 90%. okTimer's first tick draws
                                // 90% and adds 36 to reach 360, so the next tick draws 100%, and
                                // the cap holds it there.
                                mProgress = 324
                                okTimer.start()
                                // Requires a master user to be set, because the !! throws when
                                // there is none.
                                val masterUser: UserModel = CurUser.masterUser!!
                                val serverId = masterUser.serverId
                                // One comma-separated mac list is kept per master user's serverId.
                                // The new mac is appended only when the list does not hold it yet.
                                // An empty stored value starts the list with this mac alone.
                                val macKey = "key_double_scale_pair_mac" + serverId
                                val mac = torraVelDeviceModel.mac

                                val macsStr = SpHelper.getInstance().getString(macKey, "", true)
                                // For example, a stored "A,B" with mac "B" stays "A,B", while mac
                                // "C" gives "A,B,C".
                                val newMacsStr = if (TextUtils.isEmpty(macsStr)) mac
                                else if (macsStr?.split(",")?.contains(mac) == true) macsStr
                                else "$macsStr,$mac"
                                // commit writes synchronously before the receiver returns.
                                SpHelper.getInstance().persistentEditor.putString(macKey, newMacsStr).commit()
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
    override fun navigate(intent: Intent) {
        super<PairNetScaleView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<PairNetScaleView>.navigateAndFinish(intent)
    }

    /**
     * If Bluetooth is switched off while this screen is alive, it opens PairExceptionActivity with
     * a fade-in on top of this screen.
     */
    private val mBluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        val state: Int = it.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                        when (state) {
                            BluetoothAdapter.STATE_OFF -> {
                                startActivity(PairExceptionActivity.getCallIntent(this@PairNetScaleActivity))
                                overridePendingTransition(R.anim.alpha_in, R.anim.anim_default_none)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Started by showPairUI. Each 500 ms tick posts a progress message, and if 40 s pass without
     * success, the failure UI appears.
     */
    private val pairTimer = object : CountDownTimer(overPairTime, 500L) {
        override fun onFinish() {//时间到了置失败
            if (isShowFailure)
                showPairFailureUI()
        }

        override fun onTick(millisUntilFinished: Long) {
            mHandler.sendEmptyMessage(MSG_WHAT_PROGRESS);
        }

    }
    /**
     * Started only on success. It ticks for 2 s to fill the wheel, then returns to MainActivity.
     */
    private val okTimer = object : CountDownTimer(2000, 500L) {
        override fun onFinish() {
            jumpToMainActivity()
        }

        override fun onTick(millisUntilFinished: Long) {
            mHandler.sendEmptyMessage(MSG_WHAT_PROGRESS_OK)
        }

    }
    private fun jumpToMainActivity() {
        val intent = MainActivity.getCallIntent(this, 0);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish also
        // closes this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
    private var mProgress: Int = 0
    private val randomProgress: Random by lazy {
        Random()
    }
    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Returning
     * false lets the message continue to default handling.
     */
    private val mHandler: Handler = Handler(Handler.Callback {
        if (it.what == MSG_WHAT_PROGRESS) {
            // The random steps can overshoot, so the value is clamped before drawing. While
            // waiting, the display never passes 90%.
            if (mProgress >= 324) {
                mProgress = 324
            }

            progressBarThree.progress = mProgress
            setProgressText(mProgress)

            // nextInt(16) yields 0..15, about 7.5 per tick on average. Over 80 ticks that totals
            // about 600, so the 324 cap is usually reached well before 40 s.
            mProgress += randomProgress.nextInt(16)
        }

        if (it.what == MSG_WHAT_PROGRESS_OK) {
            // 360 is the full wheel and shows as 100%.
            if (mProgress >= 360) {
                mProgress = 360
            }
            progressBarThree.progress = mProgress
            setProgressText(mProgress)

            mProgress += 36
        }
        false
    })

    /**
     * Built on first use. Confirming leaves for MainActivity and abandons this screen.
     */
    private val mDialog: BaseDialog by lazy {
        MessageDialog.Builder()
                .setMessage(getString(R.string.wifi_connect_network_back_info))
                .setContext(this)
                .setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                    override fun onConfirmClick() {
                        jumpToMainActivity()
                    }
                })
                .build();
    }
    override val presenter: PairNetScalePresenter by lazy { PairNetScalePresenter(this) }

    override fun initView() {
        setContentView(R.layout.activity_pair_net_scale)
        mTitleBar = findViewById(R.id.titleBar)
        //必须得在setMTitleBar之后进行设置
        titleBar?.let {
            val title = getString(R.string.connect)
            it.setCaptionText(title)
            it.titleTv.textColor = Color.BLACK
            it.bottomLineView.visibility = View.VISIBLE
            it.backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
            // While the failure icon is hidden, the back arrow toggles the leave dialog. Once the
            // failure icon is showing, it just closes the screen.
            it.setBackClickAction {
                if (wifiPairFailIv.visibility != View.VISIBLE) {
                    showPairNetDialog()
                } else {
                    finish()
                }
            }
        }
        wifiStatusTv = findViewById(R.id.wifiStatusTv)
        curWifiName = findViewById(R.id.curwifiName)
        progressBarThree = findViewById(R.id.progressBarThree)
        progressText = findViewById(R.id.progress_text)
        wifiPairFailIv = findViewById(R.id.wifi_pair_fail_iv)
        resetConnectLy = findViewById(R.id.resetConnectLy)
        pairNetFailedHintLl = findViewById(R.id.pair_net_failed_hint)
        pairNetAgainBtn = findViewById(R.id.pair_net_again)
        checkNowTv = findViewById(R.id.check_now)
        progressBarThree.setBarColor(themeColor)
        progressText.textColor = themeColor
        pairNetAgainBtn.style(themeColor, Color.WHITE, 16f, themeColor)
        // Retry sends BROADCAST_TIP_FINISH on the local broadcast manager, then closes this
        // screen.
        pairNetAgainBtn.setOnClickListener {
            val intent = Intent(BROADCAST_TIP_FINISH)
            val instance = LocalBroadcastManager.getInstance(this)
            instance.sendBroadcast(intent);
            finish()
        }
        checkNowTv.setTextColor(themeColor)
        checkNowTv.setOnClickListener {
            navigate(Intent(this, WifiProblemanalysisActivity::class.java))
        }

    }

    override fun initData() {
        // Both receivers are released in onDestroy. The connection-state one goes through
        // LocalBroadcastManager, so only in-process broadcasts reach it.
        val filter = IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mBluetoothReceiver, bluetoothFilter)

        val extra = intent.getBundleExtra(EXTRA_BUNDLE)
        // These keys must match what the caller put in the bundle passed to getCallIntent.
        wifiName = extra.getString("wifi_name")
        wifiPsw = extra.getString("wifi_psw")
        torraVelDeviceModel = extra.getParcelable("extra_model")

        LogUtils.log("pairNetScale", wifiName)
        curWifiName.text = getString(R.string.wifi_current)
        curWifiName.append(wifiName)
        // With Bluetooth off, no pairing starts. isShowFailure stays true, so back closes this
        // screen directly.
        if (BleUtils.isEnable(this)) {
            startPairNet();
        } else {
            startActivity(PairExceptionActivity.getCallIntent(this))
        }

    }

    /**
     * 开始配网
     */
    private fun startPairNet() {
        // Posted through mHandler, so onDestroy's removeCallbacksAndMessages drops the send if the
        // screen closes within the 2 s.
        mHandler.postDelayed(Runnable {
            // A null doubleDecoderAdapter counts as a failed send and leads to the failure UI.
            val isSendWIFIInfo = DecoderAdapterManager.getInstance().doubleDecoderAdapter?.let {
                it.sendWIFIInfo(wifiName, wifiPsw, 3, 4)
            } ?: kotlin.run {
                LogUtils.error(TAG, "doubleDecoderAdapter为null")
                false
            }
            LogUtils.error(TAG, "isSendWIFIInfo:$isSendWIFIInfo")
            if (isSendWIFIInfo)
                showPairUI()
            else
                showPairFailureUI()
        }, 2000)

    }

    override fun onStop() {
        LogUtils.log("pairNetScale", wifiName)
        super.onStop()
    }

    /**
     * Resets progress to 0 and draws one frame immediately, then starts pairTimer, whose ticks
     * continue the progress.
     */
    private fun showPairUI() {
        wifiStatusTv.text = getString(R.string.wifi_access_net)
        progressBarThree.progress = 0;
        wifiPairFailIv.visibility = View.GONE
        pairNetFailedHintLl.visibility = View.GONE
        pairNetAgainBtn.visibility = View.GONE
        progressText.visibility = View.VISIBLE
        resetConnectLy.visibility = View.VISIBLE
        mProgress = 0
        setProgressText(mProgress)
        mHandler.sendEmptyMessage(MSG_WHAT_PROGRESS)
        pairTimer.start()
    }

    /**
     * Also reached from pairTimer's end and the failure broadcast. Setting isShowFailure lets back
     * close the screen, and cancelling pairTimer stops new progress ticks.
     */
    private fun showPairFailureUI() {
        isShowFailure = true
        pairTimer.cancel()

        wifiStatusTv.text = getString(R.string.wifi_device_pair_fail)
        progressBarThree.progress = 0;
        mProgress = 0
        wifiPairFailIv.visibility = View.VISIBLE
        pairNetFailedHintLl.visibility = View.VISIBLE
        pairNetAgainBtn.visibility = View.VISIBLE
        progressText.visibility = View.GONE
        resetConnectLy.visibility = View.GONE
    }


    private fun setProgressText(progress: Int) {
        // For example, 162 gives 162/360*100 = 45, shown as "45%". The digits are drawn at 36dp
        // and the "%" at 18dp.
        val text = Math.round(progress.toFloat() / 360 * 100).toString() + "%"
        val builder = SpannableStringBuilder(text)
        builder.setSpan(AbsoluteSizeSpan(36, true), 0, text.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(18, true), text.length - 1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        progressText.text = builder
    }

    /**
     * While pairing runs or after success, isShowFailure is false, so back toggles the leave
     * dialog instead of closing.
     */
    override fun onBackPressed() {
        if (isShowFailure)
            super.onBackPressed()
        else {
            showPairNetDialog()
        }

    }

    /**
     * A second back press while the dialog is open dismisses it.
     */
    private fun showPairNetDialog() {
        if (mDialog.isShowing)
            mDialog.dismiss()
        else
            mDialog.show()
    }

    /**
     * Clearing isShowFailure keeps a late callback from showing the failure UI. Removing handler
     * messages drops the delayed send and queued progress, and both timers are cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
        unregisterReceiver(mBluetoothReceiver)
        isShowFailure = false
        mHandler.removeCallbacksAndMessages(null)
        pairTimer.cancel()
        okTimer.cancel()
    }
}

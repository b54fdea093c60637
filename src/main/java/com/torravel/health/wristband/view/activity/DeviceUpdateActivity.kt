/*
 * Downloads a firmware zip and then runs a Bluetooth DFU update on the wristband, showing progress
 * and the result on one screen. startDownload saves the file and, when the download finishes,
 * sends "cmd_prepare_ota". After that, otaCommandReceiver turns connection-state broadcasts of 0
 * or -1 into a scan for the band's address and the address after it. The first scan result leads,
 * two seconds later, to startDfuService, which starts OTAService and registers progressReceiver.
 * That receiver feeds handleDfuEvent, and the flags isUpdating, isComplete, isBurning and
 * isAlertShowed carry state between these callbacks until onDestroy tears everything down and
 * reconnects WristBleService.
 */
package com.torravel.health.wristband.view.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import com.torravel.health.base.BaseActivity
import com.torravel.health.domain.config.HttpClientManager
import com.torravel.health.domain.data.config.net.callback.impl.DownloadCallback
import com.torravel.health.domain.util.file.StorageUtil
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.TextDialog
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.wristband.ble.BandCommandSender
import com.torravel.health.wristband.ble.WristBleService
import com.torravel.health.wristband.service.OTAService
import com.dravanex.health.R
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import okhttp3.Call

@Suppress("DEPRECATION")
class DeviceUpdateActivity : BaseActivity() {

    /**
     * Set to true by the delayed scan task and checked by it too, so startDfuService runs at most
     * once for this activity, even when several scan results each post a task.
     */
    var isUpdating = false
    /**
     * Holds the in-flight download so onProgress can cancel it once the activity has been
     * destroyed; only the class itself assigns it.
     */
    var updateCall: Call? = null
        private set
    val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.progressBar)
    }
    val progressTv: TextView by lazy {
        findViewById<TextView>(R.id.progressTv)
    }
    val progressBarTv: TextView by lazy {
        findViewById<TextView>(R.id.progressBarTv)
    }

    private var downloadUrl = ""
    /**
     * Set in startDownload and passed to OTAService in startDfuService, so a DFU started before
     * startDownload has run would get an empty path.
     */
    private var filePath = ""
    private val downloader = HttpClientManager.getInstance()

    //    No.Nordic.Android Library
    val bleManager: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()

    //    进度广播
    private val progressReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Progress broadcasts go to handleDfuEvent as normal progress, error broadcasts go with
        // isError true, and log broadcasts only go to logcat.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS" == action) {
                val progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0)
                val currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1)
                val totalParts = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1)
                Log.e("progress=", "$progress--")
                // This is the only place isComplete becomes true; handleDfuEvent reads it in the
                // -5 case to choose between the success and failure dialogs.
                if (progress == 99) {
                    isComplete = true
                }
                handleDfuEvent(progress, currentPart, totalParts, false, false)
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR" == action) {
                val error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0)
                // Only an error type of exactly 1 becomes true; any other value, including the
                // default 0, becomes false.
                val errorType = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE", 0) == 1
                handleDfuEvent(
                    error,
                    0,
                    0,
                    true,
                    errorType
                )
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG" == action) {
                val logEvent =
                    intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO")
                Log.i("更新固件", logEvent)
            }
        }

    }

    /**
     * Bound to the main looper, so the delayed scan task touches the UI and starts the service on
     * the UI thread; onDestroy clears its pending tasks.
     */
    private val scanHandler = Handler(Looper.getMainLooper())

    //    扫描回调
    private val connectionCallback: ScanCallback = object : ScanCallback() {
        // Every result posts its own two-second task, and each task stops the scan, but isUpdating
        // lets only the first one start DFU. For example, three results within two seconds give
        // three tasks and one startDfuService call.
        override fun onScanResult(code: Int, event: ScanResult) {
            // The callback object is kept so the delayed task can pass it to stopScan, which
            // matches on the same callback used in startScan.
            val callback = this
            scanHandler.postDelayed({
                bleManager.stopScan(callback)
                if (isUpdating.not()) {
                    startDfuService()
                }
                isUpdating = true
            }, 2000)
        }

        override fun onBatchScanResults(list: List<ScanResult>) {
            super.onBatchScanResults(list)
        }

        override fun onScanFailed(code: Int) {
            super.onScanFailed(code)
        }

    }
    /**
     * Registered in initViews and unregistered in onDestroy; "cmd_prepare_ota" is accepted but
     * does nothing here.
     */
    private val otaCommandReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (null == intent) return
            when (intent.action ?: return) {
                "cmd_prepare_ota" -> {
                }
                "no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE" -> {
                    when (intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", 0)) {
                        // Connection states 0 and -1 start a new scan, and every other state is
                        // ignored; each such broadcast calls startScan again with the same
                        // callback.
                        0, -1 -> connectToDevice()
                    }
                }
            }

        }

    }
    var isComplete = false
    private var isBurning = false
    /**
     * Keeps the "升级成功" dialog to one appearance, shared by the -6 and -5 paths; after it has
     * shown, those paths only set the bar to 100.
     */
    private var isAlertShowed = false
    /**
     * The receiver is registered before the layout is set, so connection broadcasts can arrive as
     * soon as this runs.
     */
    override fun initViews() {
        val filter = IntentFilter().apply {
            addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
            addAction("cmd_prepare_ota")
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(otaCommandReceiver, filter)
        setContentView(R.layout.device_update_activity)
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        setTitleBar(titleBar)
        getTitleBar()!!.applyThemeColor(getThemeColor())
        getTitleBar()!!.setCaption("固件升级")
            .setBackClickAction { finish() }

    }

    override fun startDownload() {
        // Reads the "url" extra that newIntent puts in the intent.
        downloadUrl = intent.getStringExtra("url")
        filePath = StorageUtil.getStoragePath(this) + "/device_update.zip"
        updateCall =
            downloader.downloadFile(downloadUrl, filePath, object : DownloadCallback() {
                override fun onFailure(error: Throwable) {
                    ToastUtil.showToast(this@DeviceUpdateActivity, "下载文件失败")
                    finish()
                }

                override fun onProgress(received: Long, total: Long, done: Boolean) {
                    BleLogger.logDebug("hdr", "进度:", received, "/", total)
                    // The multiplication is done in Long before the division. For example, 512 of
                    // 2048 bytes gives 51200 / 2048 = 25, shown as "25 %".
                    val percent = (received * 100 / total).toInt()
                    // Once the activity is destroyed, the views are left alone and the download is
                    // cancelled instead.
                    if (isDestroyed) {
                        updateCall?.cancel()
                        return
                    }
                    progressBar.progress = percent
                    progressBarTv.text = "正在下载"
                    progressTv.text = "$percent %"
                    // On completion the file is in place at filePath, and "cmd_prepare_ota" is
                    // sent through BandCommandSender; the bar stays at 100 with "验证固件" until DFU
                    // progress takes over.
                    if (done) {
                        BandCommandSender.sendCommand(
                            this@DeviceUpdateActivity,
                            "cmd_prepare_ota"
                        )
                        progressBarTv.text = "验证固件"
                        progressTv.text = "..."
                        progressBar.progress = 100
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending scan tasks are removed first, so none can stop a scan or start OTAService after
        // the activity is gone.
        scanHandler.removeCallbacksAndMessages(null)
        bleManager.stopScan(connectionCallback)
        stopService(Intent(this, OTAService::class.java))
        val stopService = Intent()
        // Sends the DFU action broadcast with action extra 2 to OTAService before both receivers
        // are unregistered.
        stopService.action = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION"
        stopService.putExtra(
            "no.nordicsemi.android.dfu.extra.EXTRA_ACTION",
            2
        )
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopService)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otaCommandReceiver)
        // Restarts WristBleService with "action_connect" as the last step of teardown.
        val intent = Intent(this, WristBleService::class.java)
        intent.action = "action_connect"
        startService(intent)
    }

    /**
     * Errors are handled first and return early. Otherwise the progress is drawn, which has an
     * effect only while burning, and then the negative status codes -6, -2, -4 and -5 are handled;
     * positive values only move the bar. For example, 40 while isBurning is true shows "40 %".
     */
    fun handleDfuEvent(
        progress: Int,
        currentPart: Int,
        totalParts: Int,
        isError: Boolean,
        isError1: Boolean
    ) {
        if (isError) {
            // Stops OTAService, then shows a failure dialog whose button closes the activity; none
            // of the other arguments are read on this path.
            stopService(Intent(this, OTAService::class.java))
            TextDialog.Builder()
                .setMessage("升级失败，请重启蓝牙重试！")
                .setButtons("确定")
                .setContext(this)
                .setListener(object :
                    BaseDialog.OnButtonClickListener {
                    override fun onButtonClick(index: Int) {
                        finish()
                    }
                })
                .build().show()
            return
        }
        showBurnProgress(isBurning, progress)
        // 负数为 DFU 服务发出的状态码
        when (progress) {
            -6 -> {
                // On -6, the first time shows the success dialog and later times only set the bar
                // to 100.
                stopService(Intent(this, OTAService::class.java))
                if (isAlertShowed) {
                    showBurnProgress(isBurning, 100)
                } else {
                    isAlertShowed = true
                    TextDialog.Builder()
                        .setMessage("升级成功")
                        .setButtons("确定").setContext(this).setListener(object :
                            BaseDialog.OnButtonClickListener {
                            override fun onButtonClick(index: Int) {
                                finish()
                            }
                        }).build().show()
                }
            }
            -2 -> {
                // Until -2 arrives, isBurning is false and showBurnProgress draws nothing, so
                // progress values before it are not shown.
                isBurning = true
                showBurnProgress(isBurning, 0)
            }
            -4 -> {
                // On -4, stops OTAService and shows a dialog about the bond state; its button
                // closes the activity.
                stopService(Intent(this, OTAService::class.java))
                AlertDialog.Builder(this@DeviceUpdateActivity)
                    .setMessage("固件升级过程中，由于连接不太稳定，手机或平板与设备处于未绑定状态，请重新升级,并请确保设备处于绑定状态。")
                    .setPositiveButton("确定") { dialog, which ->
                        finish()
                    }.show()
            }
            -5 -> {
                stopService(Intent(this, OTAService::class.java))
                // On -5, the outcome depends on whether a 99 progress broadcast was seen earlier:
                // if so it counts as success, if not it counts as failure.
                if (isComplete) {
                    if (isAlertShowed) {
                        showBurnProgress(isBurning, 100)
                    } else {
                        isAlertShowed = true
                        TextDialog.Builder()
                            .setMessage("升级成功")
                            .setButtons("确定")
                            .setContext(this)
                            .setListener(object :
                                BaseDialog.OnButtonClickListener {
                                override fun onButtonClick(index: Int) {
                                    finish()
                                }
                            })
                            .build().show()
                    }
                } else {
                    TextDialog.Builder()
                        .setMessage("升级失败，请重启蓝牙重试！")
                        .setButtons("确定")
                        .setContext(this)
                        .setListener(object :
                            BaseDialog.OnButtonClickListener {
                            override fun onButtonClick(index: Int) {
                                finish()
                            }
                        })
                        .build().show()
                }
            }
        }
    }

    /**
     * Uses only the isBurning argument, not the field, so each caller decides whether anything is
     * drawn.
     */
    fun showBurnProgress(
        isBurning: Boolean,
        progress: Int
    ) {
        if (isBurning) {
            progressBarTv.text = "正在烧录  "
            progressTv.text = "$progress %"
            progressBar.progress = progress
        }
    }


    fun connectToDevice() {
        // Inside apply, the receiver is the list, so the `this` passed to startScan is the
        // two-filter list: the band's stored address and the address after it.
        ArrayList<ScanFilter>().apply {
            // 同时扫描设备地址与其后一个地址
            add(ScanFilter.Builder().setDeviceAddress(WristBleService.deviceAddress).build())
            add(ScanFilter.Builder().setDeviceAddress(nextAddress(WristBleService.deviceAddress)).build())
            bleManager.startScan(
                this,
                ScanSettings.Builder().build(),
                connectionCallback
            )
        }
    }

    fun startDfuService() {
        val starter = Intent(this, OTAService::class.java)
        // DFU targets the next address, not the stored one, which is why the scan also watches
        // that address.
        starter.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", nextAddress(WristBleService.deviceAddress))
        starter.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip")
        starter.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0)
        starter.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", filePath)
        starter.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false)
        starter.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DISABLE_NOTIFICATION", true)
        startService(starter)
        // progressReceiver is registered only here, after the service start, so DFU broadcasts
        // only reach this screen once startDfuService has run.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, createDfuFilter())
    }

    /**
     * Parses the last two hex characters, adds one and writes the result back after the unchanged
     * prefix. For example, "1F" becomes 0x20, giving "20", and "FF" becomes 256, giving "100",
     * which maps to "00" with no carry into the earlier bytes.
     */
    fun nextAddress(DeviceAddress: String): String {
        val last = DeviceAddress.substring(DeviceAddress.length - 2, DeviceAddress.length)
        val end = Integer.parseInt(last, 16) + 1
        val nextAddress = Integer.toHexString(end).toUpperCase()
        val endResult = when {
            nextAddress.length == 1 -> {
                // For a one-digit result the two paddings are tried. For example, "09" becomes 10,
                // hex "A": "A0" parses to 160, which is not 10, while "0A" parses to 10, so "0A"
                // is returned.
                val address1 = nextAddress + "0"
                val address2 = "0" + nextAddress
                when {
                    address1.toInt(16) == end -> address1
                    address2.toInt(16) == end -> address2
                    else -> nextAddress
                }
            }
            nextAddress == "100" -> "00"
            else -> nextAddress
        }
        return DeviceAddress.substring(0, DeviceAddress.length - 2) + endResult
    }

    /**
     * Lists the three actions that progressReceiver tells apart, so every broadcast it receives
     * falls into one of its branches.
     */
    private fun createDfuFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS")
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR")
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")
        return filter
    }
    companion object IntentFactory {
        /**
         * The "url" extra set here is the one that startDownload reads.
         */
        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, DeviceUpdateActivity::class.java).putExtra("url", url)
        }
    }
}

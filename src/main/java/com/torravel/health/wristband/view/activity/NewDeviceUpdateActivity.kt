/*
 * Downloads a firmware zip for the wristband and flashes it over Bluetooth. initData downloads the
 * file into the cache directory. When the download is done, deviceUpdate starts a BLE scan, either
 * at once for a forced update or when wristBleListener sees a connection state of -1 or 0.
 * scanReceiver waits for the band to appear, under its own address or the one whose last byte is
 * one higher. It then stops the scan and calls startOTA, which starts NewOTAService and registers
 * mDfuUpdateReceiver. From then on, DFU progress and status codes go through updateProgressBar to
 * the progress views and result dialogs. onDestroy undoes all of this.
 */
package com.torravel.health.wristband.view.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.base.http.corepregress.listener.impl.UIProgressResponseListener
import com.torravel.health.domain.other.file.FileUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.bindView
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.repository.WristBandInfoRepositoryImpl
import com.torravel.health.wristband.service.NewOTAService
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.setWristState
import com.dravanex.qnble.scanner.BleScanService
import com.dravanex.qnble.scanner.ScanFilter
import com.dravanex.qnble.scanner.ScanResult
import java.io.File
import okhttp3.Call


class NewDeviceUpdateActivity : KotlinActivity() {
    val progressBar: ProgressBar by bindView(R.id.progressBar)
    val progressTv: TextView by bindView(R.id.progressTv)
    val progressBarTv: TextView by bindView(R.id.progressBarTv)
    /**
     * Filled from the intent extras in initData; version is also saved as the new band version
     * when an update succeeds.
     */
    internal var url = ""
    internal var version = ""
    var mac = ""
    /**
     * Set in initData, handed to the OTA service in startOTA, and deleted in onDestroy.
     */
    internal var filePath = ""
    internal var apiConnection = ApiConnection.getInstance()
    internal var forceUpdate = false
    /**
     * Kept so the download can be cancelled if progress arrives after the activity is destroyed.
     */
    internal var call: Call? = null
    /**
     * Only ever 0 or 100: it becomes 100 once the download reports done, and wristBleListener
     * starts the scan only in that case.
     */
    internal var downloadProgress = 0
    /**
     * Set after the first delayed scan match, so later matches cannot start the OTA service a
     * second time.
     */
    internal var otaHasBegin: Boolean = false
    /**
     * Makes sure only one success dialog appears, even if both -6 and -5 arrive or one of them
     * repeats.
     */
    internal var isShowDialog: Boolean = false
    /**
     * True once DFU progress has reached exactly 99; a later -5 status counts as success only if
     * this is set.
     */
    internal var flag: Boolean = false
    /**
     * Stays false until status -2 arrives, so showProgress leaves the download view unchanged
     * until then.
     */
    internal var isShowProgress: Boolean = false


    /**
     * Registered only in startOTA, so it hears DFU broadcasts only after the OTA service has been
     * started.
     */
    val mDfuUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS" == action) {
                val progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0)
                val currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1)
                val totalParts = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1)
                Log.e("progress=", progress.toString() + "--")
                FileUtils.appendStringWithTime("mDfuUpdateReceiver--progress=" + progress + "--")
                // Only the exact value 99 sets the flag; a jump from 98 straight to 100 leaves it
                // false.
                if (progress==99)
                    flag=true
                // Percentages and negative status codes take the same path; the part counts
                // default to 1 when their extras are missing.
                updateProgressBar(progress, currentPart, totalParts, false, false)
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR" == action) {

                val error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0)
                // True only when the error type extra equals 1; it is written to the log file and
                // does not change the dialog.
                val connectionStateError = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE", 0) == 1
                MessageDialog.Builder()
                        .setMessage("升级失败，请重启蓝牙重试！")
                        .setButtonTexts(arrayOf("确定"))
                        .setContext(ctx)
                        .setDialogButtonClickListener(object : com.torravel.health.other.widget.dialog.BaseDialog.DialogButtonClickListener {
                            override fun onClick(index: Int) {
                                finish()
                            }
                        })
                        .build()
                        .run {
                            // Showing a dialog while the activity is finishing or destroyed would
                            // attach it to a window that is going away.
                            if (!this@NewDeviceUpdateActivity.isFinishing && !this@NewDeviceUpdateActivity.isDestroyed) {
                                show()
                            }
                        }
                LogUtils.error(javaClass.simpleName, "更新固件--BROADCAST_ERROR", error)
                FileUtils.appendStringWithTime("mDfuUpdateReceiver--error=" + error + "--\nconnectionStateError==" + connectionStateError)
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG" == action) {
                val label = intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO")
                LogUtils.error(javaClass.simpleName, "更新固件", label)
                FileUtils.appendStringWithTime(javaClass.simpleName+ "mDfuUpdateReceiver-log:" + label)
            }
        }
    }

    /**
     * Registered in initView. It acts only on connection states -1 and 0, and only after the
     * download is complete; then it starts the scan.
     */
    val wristBleListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> when (intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)) {
                    -1, 0 -> {
                        if (this@NewDeviceUpdateActivity.downloadProgress == 100) {
                            this@NewDeviceUpdateActivity.deviceUpdate()
                        }
                    }
                }
            }
        }

    }

    companion object {

        /**
         * Three overloads build the same intent; a missing forceUpdate reads as false in initData,
         * and a missing mac leaves the field empty.
         */
        fun getCallIntent(context: Context, url: String, version: String): Intent {
            return Intent(context, NewDeviceUpdateActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("version", version)
        }

        fun getCallIntent(context: Context, url: String, forceUpdate: Boolean, version: String): Intent {
            return Intent(context, NewDeviceUpdateActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("forceUpdate", forceUpdate)
                    .putExtra("version", version)
        }

        fun getCallIntent(context: Context, url: String, forceUpdate: Boolean, version: String, mac: String): Intent {
            return Intent(context, NewDeviceUpdateActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("forceUpdate", forceUpdate)
                    .putExtra("version", version)
                    .putExtra("mac", mac)

        }
    }

    /**
     * Lists the three actions that mDfuUpdateReceiver distinguishes; anything else never reaches
     * it.
     */
    private fun makeDfuUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS")
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR")
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")
        return intentFilter
    }

    /**
     * Registers the connection and scan receivers before the layout is set; both stay registered
     * until onDestroy.
     */
    override fun initView() {

        val filter = IntentFilter().apply {
            addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
        }
        LocalBroadcastManager.getInstance(this@NewDeviceUpdateActivity).registerReceiver(wristBleListener, filter)

        val scanFilter = IntentFilter().apply {
            addAction("action_device_appear")
            addAction("action_start_scan")
            addAction("action_stop_scan")
        }
        LocalBroadcastManager.getInstance(this@NewDeviceUpdateActivity).registerReceiver(scanReceiver, scanFilter)

        setContentView(R.layout.device_update_activity)
        mTitleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar!!.initThemeColor(themeColor)
        titleBar!!.setCaptionText("固件升级")
                .setBackClickAction { finish() }

    }


    /**
     * Expects url and version extras as set by getCallIntent; mac is optional and falls back to an
     * address derived from the current wristband.
     */
    override fun initData() {
        forceUpdate = intent.getBooleanExtra("forceUpdate", false)
        url = intent.getStringExtra("url")
        version = intent.getStringExtra("version")
        if (intent.hasExtra("mac")) {
            mac = intent.getStringExtra("mac")
        }
        // Paired with action_wrist_dfu_finish, which onDestroy sends on every exit path.
        LocalBroadcastManager.getInstance(this@NewDeviceUpdateActivity).sendBroadcast(Intent("action_wrist_dfu_start"))
        LogUtils.log(this@NewDeviceUpdateActivity.javaClass.simpleName, "initData--url:" + url + "；version" + version + "；mac：" + mac)
        FileUtils.appendStringWithTime(this@NewDeviceUpdateActivity.javaClass.simpleName+ "initData--url:" + url + "；version" + version + "；mac：" + mac)
        filePath = FileUtils.getDiskCacheDir(this@NewDeviceUpdateActivity) + "/device_update.zip"
        call = apiConnection.downloadFile(url, filePath, object : UIProgressResponseListener() {
            override fun onUIResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                LogUtils.log(javaClass.simpleName, "initData--downloadFile进度:", bytesRead, "/", contentLength)
                //计算当前下载百分比
                val progress = if (contentLength > 0) (bytesRead * 100 / contentLength).toInt() else if (done) 100 else 0
                // Set before the destroyed check, so a late completion still records that the
                // download finished.
                if (done) downloadProgress = 100
                if (this@NewDeviceUpdateActivity.isDestroyed) {
                    call?.cancel()
                    return
                }
                progressBar.progress = progress
                progressBarTv.text = "正在下载"
                progressTv.text = "$progress %"
                // A forced update flashes immediately. Otherwise the view shows a verifying state
                // and waits for wristBleListener to call deviceUpdate.
                if (forceUpdate && done) {
                    LogUtils.log(javaClass.simpleName, "forceUpdate--deviceUpdate")
                    deviceUpdate()
                } else if (done) {
                    this@NewDeviceUpdateActivity.setWristState(1012)
                    progressBarTv.text = "验证固件"
                    progressTv.text = "..."
                    progressBar.progress = 100
                }
            }

            // A failed download closes the activity, and onDestroy then removes any partial file.
            override fun onFailure(error: Throwable) {

                ToastMaker.show(this@NewDeviceUpdateActivity, "下载文件失败")
                finish()
            }
        })
    }

    /**
     * Runs after any exit: it deletes the downloaded zip, stops this activity's scan, stops and
     * aborts the OTA service, and unregisters all three receivers.
     */
    override fun onDestroy() {
        super.onDestroy()
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
        // isScanning follows the start and stop scan broadcasts for scan_id, so the scan is
        // stopped only if one is known to be running.
        if (isScanning) {
            BleScanService.stopScan(this, scan_id)
        }
        stopService(Intent(this, NewOTAService::class.java))
        // Abort DFU process if running

        val intentToAbort = Intent()
        intentToAbort.action = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION"
        intentToAbort.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentToAbort)

        // Unregister DFU receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mDfuUpdateReceiver)
        LocalBroadcastManager.getInstance(this@NewDeviceUpdateActivity).unregisterReceiver(this.wristBleListener)
        LocalBroadcastManager.getInstance(this@NewDeviceUpdateActivity).unregisterReceiver(this.scanReceiver)
        //通知固件升级结束
        LocalBroadcastManager.getInstance(this@NewDeviceUpdateActivity).sendBroadcast(Intent("action_wrist_dfu_finish"))
    }

    /**
     * Takes progress values and status codes from mDfuUpdateReceiver; the negative values choose
     * which dialog or view change follows.
     */
    fun updateProgressBar(progress: Int, currentPart: Int, totalParts: Int, error: Boolean, connectivityError: Boolean) {
        // Any value above 100 is treated as failure: it shows the retry dialog and skips the
        // status handling below.
        if (progress > 100 && !this@NewDeviceUpdateActivity.isFinishing) {
            MessageDialog.Builder()
                    .setMessage("升级失败，请重启蓝牙重试！")
                    .setButtonTexts(arrayOf("确定"))
                    .setContext(this)
                    .setDialogButtonClickListener(object : com.torravel.health.other.widget.dialog.BaseDialog.DialogButtonClickListener {
                        override fun onClick(index: Int) {
                            finish()
                        }
                    })
                    .build()
                    .show()
            return
        }
        // Runs before the status switch, so the views update only once isShowProgress has been
        // switched on by -2.
        showProgress(isShowProgress, progress)
        when (progress) {
            -2 -> {
                // From here on, every later progress broadcast is shown as flashing progress,
                // starting at 0 %.
                isShowProgress=true
                showProgress(isShowProgress, 0)
            }
            -6 -> {
                // The service is stopped first. A repeat of this status after the dialog is
                // already up only pins the bar at 100.
                stopService(Intent(this, NewOTAService::class.java))
                if (isShowDialog) {
                    showProgress(isShowProgress, 100)
                    return
                }
                isShowDialog = true
                MessageDialog.Builder()
                        .setMessage("升级成功")
                        .setButtonTexts(arrayOf("确定"))
                        .setContext(this)
                        .setDialogButtonClickListener(object : com.torravel.health.other.widget.dialog.BaseDialog.DialogButtonClickListener {
                            override fun onClick(index: Int) {
                                saveUpdateSuc()
                                // Saves the new version only when the user confirms the dialog;
                                // closing the activity any other way skips this write.
                                SpHelper.getInstance().configEditor.run {
                                    putString("sp_wrist_band_version_new", version)
                                    commit()
                                }
                                finish()
                            }
                        })
                        .build()
                        .show()
            }
            -5 -> {
                // This status means success only if 99 was seen earlier; otherwise the same status
                // leads to the failure dialog.
                stopService(Intent(this, NewOTAService::class.java))

                if (flag) {
                    if (isShowDialog) {
                        showProgress(isShowProgress, 100)
                        return
                    }
                    isShowDialog = true
                    MessageDialog.Builder()
                            .setMessage("升级成功")
                            .setButtonTexts(arrayOf("确定"))
                            .setContext(this)
                            .setDialogButtonClickListener(object : com.torravel.health.other.widget.dialog.BaseDialog.DialogButtonClickListener {
                                override fun onClick(index: Int) {
                                    saveUpdateSuc()
                                    SpHelper.getInstance().configEditor.run {
                                        putString("sp_wrist_band_version_new", version)
                                        commit()
                                    }
                                    // Besides the shared preference, this writes the version into
                                    // the master user's band info. It needs version to be an
                                    // integer string and masterUser to be non-null.
                                    WristBandInfoRepositoryImpl.fetchBandInfo(CurUser.masterUser!!.serverId).run {
                                        this?.firmwareVersion = version.toInt()
                                        WristBandInfoRepositoryImpl.updateWristBandInfo(this)
                                    }
                                    finish()
                                }
                            })
                            .build()
                            .show()

                } else {
                    MessageDialog.Builder()
                            .setMessage("升级失败，请重启蓝牙重试！")
                            .setButtonTexts(arrayOf("确定"))
                            .setContext(this)
                            .setDialogButtonClickListener(object : com.torravel.health.other.widget.dialog.BaseDialog.DialogButtonClickListener {
                                override fun onClick(index: Int) {
                                    finish()
                                }
                            })
                            .build()

                            .show()
                }
            }
            -4 -> {//升级失败
                // Shows a message asking the user to bond the device again; confirming it closes
                // the activity.
                stopService(Intent(this, NewOTAService::class.java))
                AlertDialog.Builder(this).setMessage("固件升级过程中，由于连接不太稳定，手机或平板与设备处于未绑定状态，请重新升级,并请确保设备处于绑定状态。").setPositiveButton("确定",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                finish()
                            }
                        }).show()
            }
        }
    }

    /**
     * Marks in the wristband preferences that the current device update succeeded; both success
     * paths call it before saving the version.
     */
    private fun saveUpdateSuc() {
        SpHelper.getInstance().wristBandEditor.run {
            putBoolean("key_cur_device_update_suc", true)
            commit()
        }
    }

    /**
     * Identifies this activity's scan to BleScanService and in the start and stop scan broadcasts
     * that scanReceiver checks.
     */
    val scan_id = "NewDeviceUpdateActivity_scan"
    private var isScanning = false

    /**
     * Does nothing while show is false, so download text and values stay on screen until flashing
     * starts.
     */
    fun showProgress(show: Boolean, progress: Int) {
        if (show) {
            progressBarTv.text = "正在烧录  "
            progressTv.text = ("$progress %")
            progressBar.progress = progress
        }
    }

    /**
     * 固件下载完成,更新到设备
     */
    fun deviceUpdate() {
        val filters = mutableListOf<ScanFilter>()
        // The current wristband's address takes priority; mac from the intent is used only when no
        // wristband address is stored.
        val hasMac = CurrentWristUtil.getCurrentWristMac().length > 0
        if (hasMac) {
            ScanFilter.Builder().setDeviceAddress(CurrentWristUtil.getCurrentWristMac()).build().let {
                filters.add(it)
            }
            //同时匹配升级模式下的mac地址
            ScanFilter.Builder().setDeviceAddress(getOTAMac(CurrentWristUtil.getCurrentWristMac())).build().let {
                filters.add(it)
            }

        } else if (mac.length > 0) {
            ScanFilter.Builder().setDeviceAddress(mac).build().let {
                filters.add(it)
            }
        }

        // Device matching happens in scanReceiver, which builds its own filters each time a device
        // appears.
        BleScanService.startScan(this, scan_id)

    }

    fun startOTA() {
        if (mac.length == 0) {
            // Without a passed-in mac, the OTA target is the current band's address with its last
            // byte increased by one, as computed by getOTAMac.
            mac = getOTAMac(CurrentWristUtil.getCurrentWristMac())
        }
        val dfuServiceController = Intent(this@NewDeviceUpdateActivity, NewOTAService::class.java).apply {
            putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", mac)
            putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip")
            putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0)
            putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", filePath)
            // The DFU service gets the zip path, the address and its options; notifications are
            // disabled, so progress reaches this screen only through broadcasts.
            putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false)
            putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DISABLE_NOTIFICATION", true)
        }

        startService(dfuServiceController)

        // The receiver is registered after the service is started, so broadcasts sent before this
        // line are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mDfuUpdateReceiver, makeDfuUpdateIntentFilter())

    }

    /**
     * Needs an address whose last two characters are hex. Otherwise toInt(16) throws. No carry
     * goes into the earlier bytes.
     */
    fun getOTAMac(DeviceAddress: String): String {
        // For example, "...:EE:0A" gives 10 + 1 = 11.
        val next = DeviceAddress.substring(DeviceAddress.length - 2, DeviceAddress.length).toInt(16) + 1
        var macC: String = next.toString(16).toUpperCase()
        if (macC.length == 1) {
            val macA = macC + "0"
            val macB = "0" + macC
            // 11 formats as "B". "B0" is 176, so that check fails, while "0B" is 11, so the result
            // is "0B". For any next value from 1 to 15 the zero-prefixed form is the one chosen.
            macC = if (macA.toInt(16) == next) {
                macA
            } else if (macB.toInt(16) == next) {
                macB
            } else {
                macC
            }
        } else if (macC == "100") macC = "00"
        return "${DeviceAddress.substring(0, DeviceAddress.length - 2)}${macC}"
    }

    /**
     * An empty filter list matches nothing, so with no known address every scanned device is
     * rejected.
     */
    fun List<ScanFilter>.match(scanResult: ScanResult): Boolean = any {
        it.matches(scanResult)
    }

    /**
     * Registered in initView. It tracks this activity's scan state and, for a device that matches,
     * starts the OTA service after a delay.
     */
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "action_device_appear" -> {
                    val scanResult = intent.getParcelableExtra<ScanResult>("extra_device_appear")
                    LogUtils.saveBleLog("IdoWristBleService", "onScanResult ${scanResult.device.address} ${scanResult.device.name} ${scanResult.scanRecord}")
                    FileUtils.appendStringWithTime("IdoWristBleServiceonScanResult ${scanResult.device.address} ${scanResult.device.name} ${scanResult.scanRecord}")
                    val filters = mutableListOf<ScanFilter>()
                    val currentWristUtilMac = CurrentWristUtil.getCurrentWristMac()
                    // Builds the same address set as deviceUpdate: the band and its OTA address,
                    // or else only mac.
                    if (currentWristUtilMac.length > 0) {
                        ScanFilter.Builder().setDeviceAddress(currentWristUtilMac).build().let {
                            filters.add(it)
                        }

                        ScanFilter.Builder().setDeviceAddress(getOTAMac(currentWristUtilMac)).build().let {
                            filters.add(it)
                        }
                    } else if (mac.length > 0) {
                        ScanFilter.Builder().setDeviceAddress(mac).build().let {
                            filters.add(it)
                        }
                    }
                    // Results without a scan record are dropped as well as devices that do not
                    // match.
                    if (scanResult.scanRecord == null || !filters.match(scanResult)) {
                        LogUtils.saveBleLog("扫描到设备中不匹配的设备:", scanResult)
                        return
                    }
                    // Each matching result posts its own 2000 ms task on the main thread. All of
                    // them stop the scan, but otaHasBegin lets only the first one call startOTA.
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            if (this@NewDeviceUpdateActivity.isDestroyed) return
                            BleScanService.stopScan(this@NewDeviceUpdateActivity, scan_id)

                            if (!otaHasBegin) {
                                startOTA()
                            }
                            otaHasBegin = true
                        }
                    }, 2000)
                }
                "action_start_scan" -> {
                    // Scan broadcasts for other scan ids are ignored, so isScanning reflects only
                    // this activity's scan.
                    if (intent.getStringExtra("extra_scan_id") == scan_id) {
                        LogUtils.log(this::class.java.name, "启动扫描: $scan_id")
                        isScanning = true
                    }
                }
                "action_stop_scan" -> {
                    if (intent.getStringExtra("extra_scan_id") == scan_id) {
                        LogUtils.log(this::class.java.name, "停止扫描: $scan_id")
                        isScanning = false
                    }
                }
            }
        }

    }
}

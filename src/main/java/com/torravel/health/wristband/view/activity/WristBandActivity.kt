/*
 * Drives a settings screen for a BLE wristband: it sends commands through BandCommandSender and
 * reacts to the replies that arrive as local broadcasts. initView sends the first status and
 * version queries, registers the receiver for the reply actions and builds the screen. Taps go
 * through handleCommand, which checks Bluetooth and connection state before it opens another
 * screen, shows a confirm dialog or sends a command. The receiver keeps the flags connected,
 * syncingTime and factoryResetting up to date, and those flags decide how a later reply is read.
 * WristBandPresenter answers version checks and link requests through showDownloadUrl and
 * showLinkInfo.
 */
package com.torravel.health.wristband.view.activity

import android.Manifest
import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.base.BaseActivity2
import com.torravel.health.base.BasePresenter
import com.torravel.health.di.generateViewId
import com.torravel.health.di.horizontalLayout
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.measure.model.PermissionUtils
import com.torravel.health.other.analytics.EventLogger
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.TextDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.model.UserManager
import com.torravel.health.wristband.ble.BandCommandSender
import com.torravel.health.wristband.ble.WristBleService
import com.torravel.health.wristband.model.MessagePushModel
import com.torravel.health.wristband.model.VersionTimeModel
import com.torravel.health.wristband.result.LinkInfoResult
import com.torravel.health.wristband.service.InterceptService
import com.torravel.health.wristband.view.settings.WristBandPresenter
import com.torravel.health.wristband.view.settings.WristBandView
import com.dravanex.health.R
import com.tbruyelle.rxpermissions.RxPermissions
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import java.util.Date

/**
 * Acts as the WristBandView for its own presenter, so the presenter's results come back into this
 * class as view callbacks.
 */
class WristBandActivity : BaseActivity2(), WristBandView {
    /**
     * Returns the presenter field, so BaseActivity2 works with the same WristBandPresenter
     * instance that this class calls directly.
     */
    override fun getBasePresenter(): BasePresenter = presenter

    /**
     * Set to true only when the user confirms a factory reset. The receiver clears it on the next
     * disconnect broadcast and shows the reset-done toast then.
     */
    var factoryResetting:Boolean = false
    //正在同步时间
    var syncingTime: Boolean = false
        /**
         * True from the moment a time sync starts until the band confirms it or the user cancels.
         * While true, a cmd_get_version reply is treated as a time check and not as a version
         * report.
         */
        private set
    //蓝牙是否已经连接
    var connected: Boolean = false

    /**
     * Used only once, to fill the version label at build time from the stored "model_version"
     * value.
     */
    private val domainHelper = PrefsManager.getInstanceOrNull()
    /**
     * 抬腕亮屏开关
     */
    lateinit var screenButton: SwitchButton

    /**
     * Starts as GONE and becomes visible only in showDownloadUrl, so it marks that a firmware
     * download URL is known.
     */
    lateinit var versionFlag: ImageView

    /**
     * Set at build time from the stored version, then overwritten on each cmd_get_version reply
     * that arrives outside a time sync.
     */
    lateinit var nowVersionTv: TextView

    /**
     * Takes this activity as its view, so checkNewVersion and requestLinkInfo answer through
     * showDownloadUrl and showLinkInfo.
     */
    val presenter = WristBandPresenter(this)

    /**
     * Built on first access and shared by the lift-to-wake switch, onResume and
     * startInterceptService. Switch changes are written into this instance, sent to the band and
     * then saved.
     */
    val msgPushModel by lazy {
        WristBandModelFactory.FACTORY.createModel();
    }

    /**
     * Empty until showDownloadUrl stores a URL. handleCommand treats a blank value as "already
     * latest", so only a presenter result enables the upgrade dialog.
     */
    var versionUrl = ""
        private set

    private val rxPermissions by lazy {
        RxPermissions.getInstance(this)
    }

    /**
     * Binds the command sender and queues the push-status and version queries. It then registers
     * the receiver for the reply actions and the connection-state action, and builds the whole
     * view tree with Anko.
     */
    override fun initView() {
        // Binding comes first so that the two sendCommand calls just below go to a bound sender.
        BandCommandSender.bind(this@WristBandActivity)
        BandCommandSender.sendCommand(this@WristBandActivity, "cmd_get_message_push_status")
        BandCommandSender.sendCommand(this@WristBandActivity, "cmd_get_version")
        // Every action the receiver's when branches on has to be listed here, or its broadcast
        // never reaches this activity. onDestroy undoes the registration.
        val filter = IntentFilter()
        filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE");
        filter.addAction("cmd_get_message_push_status");
        filter.addAction("cmd_set_message_push_status");
        filter.addAction("cmd_get_version");
        filter.addAction("cmd_syn_time");
        filter.addAction("cmd_restore_factory_set");
        LocalBroadcastManager.getInstance(this@WristBandActivity).registerReceiver(receiver, filter);
        // Top-level layout: a title bar over a scroll view that holds the tiles, the third-party
        // sync row and the device rows.
        verticalLayout {
            backgroundColor = Color.parseColor("#F4F4F4")
            titleBar {
                caption = "智玩手环"
            }
            scrollView {
                verticalLayout {
                    // Holds two tiles side by side, each with width 0 and weight 1, so they split
                    // the row width equally.
                    horizontalLayout {
                        relativeLayout {
                            backgroundResource = R.drawable.wrist_band_bg_white
                            // The generated id lets the label below be placed under this image
                            // with below(goalImage).
                            val goalImage = imageView {
                                id = generateViewId()
                                backgroundResource = R.drawable.wrist_band_set_goal
                            }.lparams() {
                                topMargin = dip(20)
                                centerHorizontally()
                            }
                            textView {
                                text = "运动目标"
                            }.lparams() {
                                topMargin = dip(0)
                                below(goalImage)
                                centerHorizontally()
                            }
                            // "command_set_goal" has no branch in handleCommand, so after the
                            // Bluetooth and connection checks this tap does nothing further.
                            onClick {
                                handleCommand("command_set_goal")
                            }

                        }.lparams(width = dip(0), height = wrapContent) {
                            weight = 1f
                        }
                        relativeLayout {
                            backgroundResource = R.drawable.wrist_band_bg_white
                            val alarmImage = imageView {
                                id = generateViewId()
                                backgroundResource = R.drawable.wrist_band_set_time
                            }.lparams {
                                topMargin = dip(0)
                                centerHorizontally()
                            }
                            textView {
                                text = "手环闹钟"
                            }.lparams {
                                topMargin = dip(0)
                                below(alarmImage)
                                centerHorizontally()
                            }

                            onClick {
                                handleCommand("wrist_band_alarm")
                            }
                        }.lparams(width = dip(0), height = wrapContent) {
                            weight = 1f
                            startMargin = dip(0)
                        }
                    }.lparams(width = matchParent) {
                        height = dip(0)
                        weight = 1f
                    }
                    textView {
                        text = "同步至第三方"
                    }.lparams {
                        topMargin = dip(10)
                        startMargin = dip(10)
                    }
                    relativeLayout {
                        backgroundColor = Color.WHITE
                        imageView {
                            id = generateViewId()
                            imageResource = R.drawable.wrist_band_weixin_sport
                        }.lparams() {
                            centerVertical()
                            startMargin = dip(20)
                        }
                        textView {
                            text = "微信运动"
                        }.lparams() {
                            centerVertical()
                            startMargin = dip(50)
                        }
                        imageView {
                            imageResource = R.drawable.common_right_arrow
                        }.lparams {
                            centerVertical()
                            endMargin = dip(20)
                        }
                        onClick {
                            // A blank serial means no band is bound. The row then shows a toast
                            // and stops before any logging or request.
                            val sn = WristBleService.getSn()
                            if (StringUtils.isBlank(sn)) {
                                toast("您还没有绑定手环,请绑定手环之后重试")
                                return@onClick
                            }
                            // 去掉序列号中的冒号
                            val snList = sn.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            // Joins the colon-separated pieces back together. For example
                            // "AA:BB:CC" splits into AA, BB, CC and becomes "AABBCC". For "AA:BB:"
                            // the trailing empty piece is dropped first.
                            val sb = StringBuffer()
                            for (i in 0..snList.size - 1) {
                                sb.append(snList[i])
                            }
                            EventLogger.logEvent(this@WristBandActivity, "band_weixin_sport")
                            // The presenter answers through showLinkInfo. getMasterUser() is
                            // force-unwrapped, so a null master user throws at this point.
                            presenter.requestLinkInfo(UserManager.getMasterUser()!!.userId, "open", sb.toString())
                        }
                    }.lparams(width = matchParent, height = dip(50)) {
                        topMargin = dip(5)
                    }
                    textView {
                        text = "手环设备"
                    }
                            .lparams {
                                topMargin = dip(15)
                                startMargin = dip(10)
                            }
                    verticalLayout {
                        backgroundColor = Color.WHITE
                        relativeLayout {
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.wrist_band_lift
                            }.lparams {
                                centerVertical()
                                startMargin = dip(20)
                            }
                            textView {
                                text = "抬腕亮屏"
                            }.lparams {
                                centerVertical()
                                startMargin = dip(50)
                            }
                            // Kept in screenButton so that onResume and the push-status reply can
                            // change its checked state later.
                            screenButton = ankoView({ SwitchButton(it) }) {
                                setThemeColor(appFlavor)
                                // The starting state comes from the local model, where only the
                                // value 1 counts as on.
                                setChecked(isPushEnabled(msgPushModel.turnWristNotice))
                                // The listener runs on every change, including calls to setChecked
                                // from onResume and from the receiver, and in those cases it can
                                // send the setting back to the band.
                                setChangeListener { checked ->
                                    if (connected) {
                                        msgPushModel.turnWristNotice = if (checked) 1 else 0
                                        BandCommandSender.sendCommand(this@WristBandActivity, "cmd_set_message_push_status", msgPushModel)
                                        msgPushModel.save()
                                    } else {
                                        toast("手环未连接,设置无效")
                                    }
                                }
                            }.lparams {
                                centerVertical()
                                endMargin = dip(20)
                            }
                        }.lparams(width = matchParent, height = dip(50))
                        view {
                            backgroundColor = Color.parseColor("#E6E6E6")
                        }.lparams(width = matchParent, height = dip(1)) {
                            startMargin = dip(50)
                        }
                        relativeLayout {
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.wrist_band_push_message
                            }.lparams {
                                centerVertical()
                                startMargin = dip(20)
                            }
                            textView {
                                text = "消息推送"
                            }.lparams {
                                centerVertical()
                                startMargin = dip(50)
                            }
                            imageView {
                                imageResource = R.drawable.common_right_arrow
                            }.lparams {
                                centerVertical()
                                endMargin = dip(20)
                            }

                            onClick {
                                handleCommand("message_push")
                            }
                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColor = Color.parseColor("#E6E6E6")
                        }.lparams(width = matchParent, height = dip(1)) {
                            startMargin = dip(50)
                        }
                        relativeLayout {
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.wrist_band_sync
                            }.lparams {
                                centerVertical()
                                startMargin = dip(20)
                            }
                            textView {
                                text = "同步时间"
                            }.lparams {
                                centerVertical()
                                startMargin = dip(50)
                            }
                            imageView {
                                imageResource = R.drawable.common_right_arrow
                            }.lparams {
                                centerVertical()
                                endMargin = dip(20)
                            }

                            onClick {
                                handleCommand("sync_time")
                            }
                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColor = Color.parseColor("#E6E6E6")
                        }.lparams(width = matchParent, height = dip(1)) {
                            startMargin = dip(50)
                        }
                        relativeLayout {
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.wrist_band_factory_set
                            }.lparams {
                                centerVertical()
                                startMargin = dip(20)
                            }
                            textView {
                                text = "恢复出厂设置"
                            }.lparams {
                                centerVertical()
                                startMargin = dip(50)
                            }
                            imageView {
                                imageResource = R.drawable.common_right_arrow
                            }.lparams {
                                centerVertical()
                                endMargin = dip(20)
                            }

                            onClick {
                                handleCommand("factory_set")
                            }
                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColor = Color.parseColor("#E6E6E6")
                        }.lparams(width = matchParent, height = dip(1)) {
                            startMargin = dip(50)
                        }
                        relativeLayout {
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.wrist_band_take_photo
                            }.lparams {
                                centerVertical()
                                startMargin = dip(20)
                            }
                            textView {
                                text = "拍照"
                            }.lparams {
                                centerVertical()
                                startMargin = dip(50)
                            }
                            imageView {
                                imageResource = R.drawable.common_right_arrow
                            }.lparams {
                                centerVertical()
                                endMargin = dip(20)
                            }

                            onClick {
                                handleCommand("take_photo")
                            }
                        }.lparams(width = matchParent, height = dip(50))

                        view {
                            backgroundColor = Color.parseColor("#E6E6E6")
                        }.lparams(width = matchParent, height = dip(1)) {
                            startMargin = dip(50)
                        }
                        relativeLayout {
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.wrist_band_device_update
                            }.lparams {
                                centerVertical()
                                startMargin = dip(20)
                            }
                            textView {
                                text = "固件升级"
                            }.lparams {
                                centerVertical()
                                startMargin = dip(50)
                            }
                            textView {
                                // Reads the stored version twice. When the stored value is blank
                                // the label stays empty until the band reports a version.
                                if (StringUtils.isNotBlank(domainHelper.getString("model_version", ""))) {
                                    text = "当前版本 ${domainHelper.getString("model_version", "")}"
                                }
                            }.lparams {
                                centerVertical()
                                endMargin = dip(40)
                            }.apply {
                                nowVersionTv = this
                            }

                            // Starts hidden and is shown only by showDownloadUrl once the
                            // presenter reports a download URL.
                            imageView {
                                imageResource = R.drawable.system_new_version
                                visibility = View.GONE
                            }.lparams {
                                centerVertical()
                                endMargin = dip(140)
                            }.apply {
                                versionFlag = this
                            }
                            imageView {
                                imageResource = R.drawable.common_right_arrow
                            }.lparams {
                                centerVertical()
                                endMargin = dip(20)
                            }
                            // Firmware upgrade only starts when versionUrl holds a URL. Otherwise
                            // handleCommand shows the "already latest" toast.
                            onClick {
                                handleCommand("device_update")
                            }
                        }.lparams(width = matchParent, height = dip(50))
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        topMargin = dip(30)
                    }
                    view {

                    }.lparams {
                        width = matchParent
                        height = dip(0)
                        topMargin = dip(15)
                        startMargin = dip(10)
                    }
                }
            }
        }
    }

    /**
     * Every action that needs the band goes through this method. Bluetooth must be on and
     * connected must be true, or the user gets a toast and no command runs. Commands with no
     * branch in the when do nothing.
     */
    fun handleCommand(command: String) {
        // Checked before the connection flag, so with Bluetooth off the user sees the Bluetooth
        // toast even if connected is still true.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
            if (connected) {
                when (command) {
                    "message_push" -> startActivity(Intent(this@WristBandActivity, MessagePushActivity::class.java))
                    "device_update" -> {
                        // versionUrl is filled only by showDownloadUrl, which means a blank value
                        // signals no newer firmware.
                        if (StringUtils.isNotBlank(versionUrl)) {
                            val dialog = TextDialog.Builder()
                                    .setContent("升级固件可能会清除数据,您确定要升级固件么?")
                                    .setContext(this@WristBandActivity)
                                    .setListener(object : BaseDialog.ButtonClickAdapter() {
                                        override fun onConfirm() {
                                            startActivity(DeviceUpdateActivity.getCallIntent(context, versionUrl))
                                        }
                                    }).build()
                            dialog.show()
                        } else {
                            toast("已经是最新版本")
                        }
                    }
                    "take_photo" -> {
                        // The camera screen opens only from the grant callback. The message string
                        // is passed to PermissionUtils to use when the permission is refused.
                        PermissionUtils.requestPermissionOnce(Manifest.permission.CAMERA, this, "您未授权悦动照相权限,将无法打开相机,请在权限管理中开启相机权限") { _ ->
                            startActivity(Intent(this@WristBandActivity, CameraActivity::class.java))
                        }
                    }
                    "factory_set" -> {
                        // The reset command is sent only after the user confirms. Until then the
                        // band state and the factoryResetting flag stay as they are.
                        val dialog = TextDialog.Builder()
                                .setContent("恢复出厂设置会清除数据,您确定要恢复出厂设置么?")
                                .setContext(this@WristBandActivity)
                                .setListener(object : BaseDialog.ButtonClickAdapter() {
                                    override fun onConfirm() {
                                        // Set before the command is sent, so the disconnect that
                                        // follows can be recognised in the receiver as the end of
                                        // the reset.
                                        factoryResetting = true
                                        BandCommandSender.sendCommand(this@WristBandActivity, "cmd_restore_factory_set")
                                    }
                                }).build()
                        dialog.show()
                    }
                    "wrist_band_alarm" -> {
                        startActivity(Intent(this@WristBandActivity, AlarmClockActivity::class.java))
                    }

                    "sync_time" -> {
                        // Must be set before the version query goes out: the receiver uses this
                        // flag to send the cmd_get_version reply to the time comparison and not to
                        // the version label.
                        syncingTime = true
                        EventLogger.logEvent(this@WristBandActivity, "band_syn_time")
                        // A time sync starts by asking for the version because that reply carries
                        // the band's hours and minutes. The receiver then decides whether to send
                        // cmd_syn_time.
                        BandCommandSender.sendCommand(this@WristBandActivity, "cmd_get_version")
                    }
                }
            } else {
                toast("手环未连接")
            }
        } else {
            toast("蓝牙未连接")
        }
    }

    /**
     * Refreshes the switch from the shared model each time the screen comes back, for example
     * after a change on the message push screen. Any non-zero turnWristNotice shows as on here.
     */
    override fun onResume() {
        super.onResume()
        screenButton.setChecked(msgPushModel.turnWristNotice != 0)
    }

    override fun onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no replies are delivered to this activity
        // after it is destroyed.
        LocalBroadcastManager.getInstance(this@WristBandActivity).unregisterReceiver(receiver);
    }

    /**
     * All band replies and connection changes come in here. Each action updates a flag, the views
     * or sends a follow-up command, and some branches depend on flags set earlier in
     * handleCommand.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast without an intent is ignored.
            if (intent == null) return
            when (intent.action) {
                "no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE" -> {
                    // A missing extra defaults to 0, which is handled as a disconnect. Values
                    // other than 1, 0 and -1 leave connected unchanged.
                    when (intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE",
                            0)) {
                        // 1 is the only value that enables the band commands in handleCommand and
                        // in the switch listener.
                        1 -> {
                            connected = true
                        }
                        -1, 0 -> {
                            // A disconnect only produces a message while a factory reset is
                            // pending. Every disconnect clears connected.
                            connected = false
                            if (factoryResetting) {
                                factoryResetting = false
                                toast("已经恢复出厂化设置")
                            }
                        }
                    }
                }
                "cmd_get_version" -> {
                    // The version reply serves two purposes, and syncingTime decides which one
                    // applies.
                    val resp = intent.getParcelableExtra<VersionTimeModel>(WristBleService.KEY_DATA)
                    // On the time-sync path, the reply's hours and minutes are compared with the
                    // phone's clock before any sync command is sent.
                    if (syncingTime) {
                        // Asks for confirmation only when the band's clock is ahead of the
                        // phone's, comparing hour first and then minute; seconds and dates are not
                        // compared. For example, band 14:30 against phone 14:20 shows the dialog,
                        // while band 14:10 against phone 14:20 syncs at once.
                        if (resp.hours > Date().hours || (resp.hours == Date().hours && resp.minute > Date().minutes)) {
                            // Confirming sends cmd_syn_time and leaves syncingTime set for the
                            // cmd_syn_time reply to clear. Cancelling clears it here.
                            val dialog = TextDialog.Builder()
                                    .setContent("手环时间与手机时间不一致,可能会删除部分数据,您确定要同步时间么")
                                    .setContext(this@WristBandActivity.context)
                                    .setListener(object : BaseDialog.ButtonClickAdapter() {
                                        override fun onConfirm() {
                                            BandCommandSender.sendCommand(this@WristBandActivity, "cmd_syn_time")
                                        }

                                        override fun onCancel() {
                                            syncingTime = false
                                        }
                                    }).build()
                            dialog.show()
                        } else {
                            // When the band's clock is not ahead, the sync is sent without asking.
                            // The flag stays set until the cmd_syn_time reply clears it.
                            BandCommandSender.sendCommand(this@WristBandActivity, "cmd_syn_time")
                        }
                    } else {
                        // Outside a time sync, the reply updates the label and starts a presenter
                        // check. If newer firmware exists, the presenter answers through
                        // showDownloadUrl.
                        val version = resp.version
                        nowVersionTv.text = "当前版本 $version"
                        presenter.checkNewVersion(version)
                    }
                }

            //同步时间
                "cmd_syn_time" -> {
                    // The success toast appears only for a sync started on this screen, because
                    // syncingTime is set only by handleCommand.
                    if (syncingTime) {
                        syncingTime = false
                        toast("时间同步成功")
                    }
                }

                "cmd_set_message_push_status" -> {

                }

                "cmd_restore_factory_set" -> toast("已经恢复出厂化设置")

                "cmd_get_message_push_status" -> {
                    // The band's push settings are saved and reflected in the switch. Setting the
                    // switch can trigger its change listener.
                    val model = intent.getParcelableExtra<MessagePushModel>(WristBleService.KEY_DATA)
                    // This saves the reply model, which is a separate instance from msgPushModel.
                    model.save()
                    screenButton.setChecked(isPushEnabled(model.turnWristNotice))
                }
            }
        }
    }

    /**
     * Only the exact value 1 counts as enabled, so 0, 2 or -1 all return false.
     */
    fun isPushEnabled(v: Int) =  v == 1

    /**
     * The permission requests it makes rely on runtime permissions, which exist from API 23.
     */
    @TargetApi(23)
    override fun startInterceptService() {
        startService(Intent(this@WristBandActivity, InterceptService::class.java))
        // A non-zero smsStatus means the phone-state permission is requested first, with the push
        // permission requested inside its callback. With 0, only the push permission is requested.
        if (msgPushModel.smsStatus != 0) {
            PermissionUtils.requestPermissionWithRationale(Manifest.permission.READ_PHONE_STATE, this, "\n" +
                    "  您打开了电话提醒,请授权悦动电话权限", "您未授权悦动电话权限,手环将无法收到来电提醒  \n") {
                PermissionUtils.requestPushPermission(this, msgPushModel)
            }
        } else {
            PermissionUtils.requestPushPermission(this, msgPushModel)
        }
    }

    /**
     * Presenter callback after checkNewVersion. Storing the URL is what enables the upgrade dialog
     * in handleCommand, and the flag image shows that newer firmware is available.
     */
    override fun showDownloadUrl(url: String) {
        this@WristBandActivity.versionUrl = url
        versionFlag.visibility = View.VISIBLE
    }

    /**
     * Presenter callback after requestLinkInfo. It opens the WeChat official-account profile and
     * passes the returned qrticket as the request's extra message.
     */
    override fun showLinkInfo(result: LinkInfoResult) {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")
        // Stops with a toast if WeChat is not installed or its API is not supported, so sendReq
        // runs only when both checks pass.
        if (!api.isWXAppInstalled) {
            ToastUtil.showToast(this@WristBandActivity, "您还没有安装微信客户端")
        } else if (!api.isWXAppSupportAPI) {
            ToastUtil.showToast(this@WristBandActivity, "您微信客户端的版本太低了，不支持登录")
        } else {
            // Builds the profile-jump request. Its qrticket comes from the link request, which was
            // made with the band serial after the colons were removed.
            val req = JumpToBizProfile.Req()
            req.toUserName = "YOUR_WECHAT_ACCOUNT_ID" // 填公众号的username
            req.profileType = 1
            req.extMsg = result.qrticket
            api.sendReq(req)
        }
    }

}

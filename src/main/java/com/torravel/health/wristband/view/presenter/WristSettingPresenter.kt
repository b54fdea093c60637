/*
 * Drives the wristband settings screen. initData reads stored switch states from wristband
 * preferences and gives the view an ordered list of rows, and each row's string resource id later
 * comes back through onClickItem to choose what to open. Row clicks and switch toggles pass the
 * same three checks in order: Bluetooth is on, the device is connected, and it is not
 * initializing. The last two use flags the view pushes in through connectStatus and setInitStatus.
 * Firmware checks, WeChat sport linking and the device header go through WristBandStore and the
 * repositories, and their results reach the view through callbacks.
 */
package com.torravel.health.wristband.view.presenter

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.text.TextUtils
import com.torravel.foreign.wristband.activity.SetSedentaryActivity
import com.torravel.foreign.wristband.activity.SmartReminderActivity
import com.torravel.health.R
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.domain.base.exception.CodeErrorException
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.mapper.DeviceInfoModelMapper
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.model.WristSettingHead
import com.torravel.health.wristband.model.WristSettingModel
import com.torravel.health.wristband.repository.WristBandInfoRepositoryImpl
import com.torravel.health.wristband.result.LinkInfoResult
import com.torravel.health.wristband.result.NewVersionResult
import com.torravel.health.wristband.stroe.WristBandStore
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.WristBand
import com.torravel.health.wristband.view.activity.CallReminderActivity
import com.torravel.health.wristband.view.activity.CameraActivity
import com.torravel.health.wristband.view.activity.HeartRateTestActivity
import com.torravel.health.wristband.view.activity.NewAlarmClockActivity
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity
import com.torravel.health.wristband.view.activity.SetMoreActivity
import com.torravel.health.wristband.view.activity.WristSetGoalActivity

class WristSettingPresenter(view: WristSettingView) : Presenter<WristSettingView>(view) {

    /**
     * Both flags are loaded once, when the presenter is built. initData reads wristStatus for the
     * wrist row text, and setSyncWX and linkDeviceInfo reset wristSyncWXStatus when linking cannot
     * go ahead.
     */
    var wristStatus = SpHelper.getInstance().getWristbandBoolean("key_wrist_recognition", false)
    var wristSyncWXStatus = SpHelper.getInstance().getWristbandBoolean("key_wrist_sync_wx", false)

    //是否检测到更新
    var hasUpdate = false
    /**
     * Created on first use; only fetchDeviceInfo reads it, for the current wrist device's name and
     * model.
     */
    private val torraVelDeviceRepository by lazy { TorraVelDeviceRepositoryImpl() }
    /**
     * Row order in datalist is display order. groupStart and groupEnd mark section boundaries, and
     * the last argument is the text shown on the right of the row, left empty for rows that show
     * nothing there.
     */
    override fun initData() {
        val datalist = arrayListOf<WristSettingModel>()
        val open = view.ctx.resources.getString(R.string.open)
        val unopened = view.ctx.resources.getString(R.string.unopened)
        val multiple = view.ctx.resources.getString(R.string.multiple)
        val automatic = view.ctx.resources.getString(R.string.heartRateTestAutomatic)
        val manual = view.ctx.resources.getString(R.string.heartRateTestManual)

        val spHelper = SpHelper.getInstance()
        val smartStatus = spHelper.getWristbandBoolean("key_intelligent_reminder", false)
        val alarmStatus = spHelper.getWristbandBoolean("key_wrist_alarm_open", false)
        // Heart rate mode is stored as an int. 0 gives the automatic label and any other value,
        // for example 1, gives the manual label.
        val hearStatus = spHelper.getWristbandInt("key_heart_rate_detection", 0)
        val callStatus = spHelper.getWristbandBoolean("key_call_phone_status", false)
        val sedentaryStatus = spHelper.getWristbandBoolean("key_wrist_set_sedentary_status", false)

        //来电提醒
        val call = if (callStatus) open else unopened
        datalist.add(buildSetModel(R.drawable.call_reminder_image, R.string.wristbandSetIncomingCall, false, false, call))
        //久坐提醒
        val sedentary = if (sedentaryStatus) open else unopened
        datalist.add(buildSetModel(R.drawable.sedentary_reminder_image, R.string.wristbandSetSedentaryReminder, false, false, sedentary))
        //智能闹铃提醒
        val clockStatus = if (alarmStatus) open else unopened
        datalist.add(buildSetModel(R.drawable.intelligent_alarm_clock_reminder_image, R.string.wristbandSetSmartAlarmReminders, false, false, clockStatus))
        //智能提醒
        val smartStr = if (smartStatus) open else unopened
        datalist.add(buildSetModel(R.drawable.intelligent_reminder_image, R.string.wristbandSetSmartReminders, false, true, smartStr))
        //设定目标
        datalist.add(buildSetModel(R.drawable.main_service_setgoals, R.string.wristbandSetGoal, true, false, ""))
        //拍照
        datalist.add(buildSetModel(R.drawable.photograph_image, R.string.wristbandSetTakePictures, false, false, open))

        // The heart rate row is added only when the band supports it, so the list has 11 rows with
        // it and 10 without.
        if (WristBand.hasHeart) {
            val heartRateTest = if (hearStatus == 0) {
                automatic
            } else {
                manual
            }
            datalist.add(buildSetModel(R.drawable.heart_rate_detection_image, R.string.wristbandSetHeartRateTest, false, false, heartRateTest))
        }


        val wristStatusStr = if (wristStatus) open else unopened
        datalist.add(buildSetModel(R.drawable.wrist_lift_identification_image, R.string.wristbandSetWristIsAlwaysBright, false, true, wristStatusStr))
        //同步微信运动
        datalist.add(buildSetModel(R.drawable.wrist_band_weixin_sport, R.string.wristbandSetSyncWX, true, true, ""))
        datalist.add(buildSetModel(R.drawable.more_image, R.string.wristbandSetMore, true, false, open))
        datalist.add(buildSetModel(R.drawable.device_upgrade_image, R.string.wristbandSetEquipmentUpgrade, false, true, ""))
        view.rendView(datalist)
    }

    /**
     * The string id passed here is also the key that onClickItem matches on, so changing a row's
     * title resource also changes which click branch it reaches.
     */
    fun buildSetModel(res: Int, string: Int, groupStart: Boolean, groupEnd: Boolean, right: String) =
            WristSettingModel(res, string, groupStart, groupEnd, right)

    /**
     * Both flags start false, so every toggle and row click is refused until the view reports a
     * connection through connectStatus.
     */
    private var isConnect = false
    private var isIniting = false
    fun connectStatus(status: Boolean) {
        isConnect = status
    }

    fun setInitStatus(status: Boolean) {
        isIniting = status
    }

    /**
     * Checks run in a fixed order, Bluetooth first, then connection, then initialization. The
     * first one that fails sends the failure broadcast, shows its toast and returns.
     */
    fun switchStatus(status: Boolean, type: Int) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (!adapter.isEnabled) {
            // The broadcast carries the inverse of the requested state. If the user turns a switch
            // on (true), receivers get false along with the switch type and can put the switch
            // back.
            localBroadcastManager.sendBroadcast(Intent("action_send_cmd_fail")
                    .putExtra("key_send_cmd_status", !status)
                    .putExtra("extra_send_status_type", type))
            ToastMaker.show(view.ctx, view.ctx.getString(R.string.BLEPoweredOff))
            return
        }
        if (!isConnect) {

            localBroadcastManager.sendBroadcast(Intent("action_send_cmd_fail")
                    .putExtra("key_send_cmd_status", !status)
                    .putExtra("extra_send_status_type", type))
            ToastMaker.show(view.ctx, view.ctx.getString(R.string.unconnectedDevice))
            return
        }

        if (isIniting) {
            localBroadcastManager.sendBroadcast(Intent("action_send_cmd_fail")
                    .putExtra("key_send_cmd_status", !status)
                    .putExtra("extra_send_status_type", type))
            ToastMaker.show(view.ctx, view.ctx.getString(R.string.setting_device))
            return
        }
        // The view performs the toggle only after all three checks pass.
        view.switchStatus(status, type)
    }

    /**
     * item is the row's title string resource id from buildSetModel. Ids that match no branch are
     * ignored.
     */
    fun onClickItem(item: Int) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if(adapter.isEnabled){
            if (isConnect) {
                if (!isIniting) {
                    when (item) {
                        R.string.wristbandSetIncomingCall -> {
                            //来电提醒
                            view.ctx.startActivity(Intent(view.ctx, CallReminderActivity::class.java))
                        }
                        R.string.wristbandSetSedentaryReminder -> {
                            //久坐提醒
                            view.ctx.startActivity(SetSedentaryActivity.getCallIntent(view.ctx))
                        }
                        R.string.wristbandSetSmartAlarmReminders -> {
                            //智能闹铃
                            view.ctx.startActivity(NewAlarmClockActivity.getCallIntent(view.ctx))
                        }
                        R.string.wristbandSetSmartReminders -> {
                            //智能提醒
                            view.ctx.startActivity(SmartReminderActivity.getCallIntent(view.ctx))
                        }
                        R.string.wristbandSetGoal -> {
                            //设定目标
                            view.ctx.startActivity(Intent(view.ctx, WristSetGoalActivity::class.java))
                        }
                        // CameraActivity opens only from the permission callback, after the camera
                        // permission is granted.
                        R.string.wristbandSetTakePictures -> {
                            //拍照
                            AndroidPermissionCenter.doRequestPermission("android.permission.CAMERA",view.ctx,view.ctx.getString(R.string.android_permission_request_camera)){
                                view.ctx.startActivity(Intent(view.ctx, CameraActivity::class.java))
                            }
                        }
                        R.string.wristbandSetHeartRateTest -> {
                            view.ctx.startActivity(HeartRateTestActivity.getCallIntent(view.ctx))
                        }
                        R.string.wristbandSetEquipmentUpgrade -> {
                            // The firmware version comes from the stored wristband info for the
                            // master user when there is any, and otherwise from the version saved
                            // in preferences.
                            val localVersion = SpHelper.getInstance().getString("sp_wrist_band_version_new", "")
                            // The non-null assertion throws if there is no master user.
                            val info = WristBandInfoRepositoryImpl.fetchWristBandInfo(CurUser.masterUser!!.serverId)
                            val version = if (info == null) localVersion else info.firmwareVersion.toString()

                            // With no version from either source there is nothing to compare, so
                            // the method returns without a server check. When there is a version,
                            // getUpdate is called with jump true so that a newer firmware opens
                            // the update screen.
                            if (version.isEmpty()) {
                                ToastMaker.show(view.ctx, "请先同步手环后再升级固件")
                                return
                            }
                            //设备升级
                            getUpdate(version, true)
                        }
                        R.string.wristbandSetMore ->
                            //更多
                            view.ctx.startActivity(SetMoreActivity.getCallIntent(view.ctx))
                        else -> {
                        }
                    }
                } else {
                    ToastMaker.show(view.ctx, view.ctx.getString(R.string.setting_device))
                }
            } else {
                ToastMaker.show(view.ctx, view.ctx.getString(R.string.unconnectedDevice))
            }
        }else{
            ToastMaker.show(view.ctx, view.ctx.getString(R.string.BLEPoweredOff))
        }

    }

    /**
     * 升级检测
     */
    fun getUpdate(version: String, jump: Boolean, needShowToast: Boolean = true) {
        var band = BleCase().getCurrentDevice(1) // 1为 直接连接的 手环类型
        // The check stops only when there is neither a directly connected device nor a stored MAC.
        // With a stored MAC but no connected device, the request still goes out with the fixed
        // fallback model string.
        if (band == null && CurrentWristUtil.getCurrentWristMac().isEmpty()) {
            if (needShowToast) {
                ToastMaker.show(view.ctx, "您还没有绑定手环")
            }

            return
        }
        val m = if (band == null) "0001" else band.internalModel

        // The update lookup is keyed by the brand string, the model from the line above and the
        // current firmware version.
        WristBandStore.getUpdate("云康宝", m, version).subscribe(object : ProgressBarSubscriber<NewVersionResult>(view.ctx) {

            // Any error clears hasUpdate. A toast appears only when toasts are wanted and the
            // error is a CodeErrorException whose message exactly matches the expected text
            // (ignoreCase is false). All other errors stay silent.
            override fun onError(e: Throwable?) {
                dismissProgress()
                hasUpdate = false

                if (needShowToast) {
                    if (e is CodeErrorException) {
                        // 该错误信息按已是最新版本提示
                        if (e.message != null && e.message.equals("登录信息过期", false)) {
                            ToastMaker.show(view.ctx, "已经是最新版本")
                        }
                    }
                }
            }

            override fun onNext(t: NewVersionResult) {
                dismissProgress()
                // An empty version in the result means there is no newer firmware. A non-empty one
                // sets hasUpdate, and when jump is true it opens the update screen with the
                // download URL.
                if (!TextUtils.isEmpty(t.version)) {
                    hasUpdate = true
                    LogUtils.log(javaClass.simpleName, "getUpdate:" + t)
                    if (jump) {
                        view.ctx.startActivity(NewDeviceUpdateActivity.getCallIntent(view.ctx, t.downloadUrl, t.version))
                    }
                } else {
                    if (needShowToast) {
                        ToastMaker.show(view.ctx, "已经是最新版本")
                    }
                    hasUpdate = false
                }
            }

            // refreshView runs only when the stream completes, not after onError, so the view
            // re-reads state such as hasUpdate only after a successful check.
            override fun onCompleted() {
                super.onCompleted()

                view.refreshView()
            }
        })
    }

    /**
     * This only delegates to the view, which performs the unbind itself.
     */
    fun unBindWristBand() {
        view.unBindWristBand()
    }

    /**
     * 同步微信运动
     */
    fun setSyncWX(status: Boolean) {
        // With no bound MAC, the flag is set back to the opposite of the requested state and the
        // method returns before any event or server call.
        val currentWristMac = CurrentWristUtil.getCurrentWristMac()
        if (TextUtils.isEmpty(currentWristMac)) {
            wristSyncWXStatus = !status
            ToastMaker.show(view.ctx, "您还没有绑定手环,请绑定手环之后重试")
            return
        }

        // The MAC's separators are removed. For example, "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF", and dropLastWhile discards an empty last piece left by a trailing colon.
        val sb = currentWristMac.split(":".toRegex()).dropLastWhile { it.isEmpty() }
        val builder = StringBuffer()
        for (s in sb) {
            builder.append(s)
        }
        UmengUtils.onEvent(view.ctx, "band_weixin_sport")

        // Only switching on contacts the server, with user id 0 when there is no master user.
        // Switching off just commits false to the wristband preferences and makes no server call.
        if (status) {
            linkDeviceInfo(CurUser.masterUser?.serverId?:0L, "open", builder.toString())
        } else {
            SpHelper.getInstance().wristBandEditor.putBoolean("key_wrist_sync_wx", false).commit()
        }
    }

    /**
     * type and mac are passed through unchanged to WristBandStore.linkDeviceInfo. A result goes to
     * view.rendInfo, and a failure is undone locally.
     */
    private fun linkDeviceInfo(userId: Long, type: String, mac: String) {
        WristBandStore.linkDeviceInfo(userId, type, mac)
                .subscribe(object : ProgressBarSubscriber<LinkInfoResult>(view.ctx) {
                    override fun onNext(t: LinkInfoResult) {
                        view.rendInfo(t)
                    }

                    // On failure the sync flag is reset and a failure broadcast is sent with state
                    // false and type 1, so listeners can turn the WeChat sync switch back off.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastMaker.show(view.ctx, e.message)
                        wristSyncWXStatus = false
                        localBroadcastManager.sendBroadcast(Intent("action_send_cmd_fail")
                                .putExtra("key_send_cmd_status", false)
                                .putExtra("extra_send_status_type", 1))
                    }
                })
    }

    /**
     * Both helpers are created on first use by fetchDeviceInfo, which looks up device info by
     * scale name and model and maps it to a display model.
     */
    val mDeviceInfoRepository by lazy {
        DeviceInfoRepositoryImpl()
    }
    val mDeviceInfoModelMapper by lazy {
        DeviceInfoModelMapper()
    }

    /**
     * Combines the current wrist device from the repository with the stored wristband info for the
     * master user, and throws if there is no master user.
     */
    fun fetchDeviceInfo() {
        val current = torraVelDeviceRepository.currentWrist
        val bandInfo = WristBandInfoRepositoryImpl.fetchWristBandInfo(CurUser.masterUser!!.serverId)
        val mDeviceInfo = mDeviceInfoModelMapper.transform(mDeviceInfoRepository.getDeviceInfoWithScaleName(current.scaleName, current.internalModel))
        // The mapped display name wins. The device's scale name is used when the mapper yields
        // nothing.
        val deviceName = mDeviceInfo?.showName ?: current.scaleName

        // The view gets a header only when stored wristband info exists. Otherwise this method
        // does nothing visible, and the version and battery fields are converted to strings as
        // they stand.
        if (bandInfo != null) {
            val updateTime = bandInfo.timestamp
            val version = bandInfo.firmwareVersion.toString()
            val battery = bandInfo.batteryInfo.toString()
            val head = WristSettingHead(deviceName, updateTime, version, battery)
            view.onFetchDeviceInfo(head)
        }

    }

}

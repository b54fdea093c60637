/*
 * Shows the wristband's settings as one list: a header with the name, sync time, firmware version
 * and battery, then the setting rows from the presenter, then an unbind row. Local broadcasts
 * about BLE state, firmware-update availability, info refresh and WeChat sync go to the presenter
 * or rebuild the list. A second receiver reports command results and closes the progress dialog.
 * Turning on palm recognition sends a command under a 15-second timeout, and this activity saves
 * the new value only in the success callback. Unbinding deletes the device through BleCase and
 * then clears local state; initView registers both receivers and onDestroy unregisters them.
 */
package com.torravel.health.wristband.view.activity

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver
import com.torravel.foreign.wristband.adapter.WristSettingAdapter
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.measure.mapper.DeviceInfoModelMapper
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.model.WristSettingHead
import com.torravel.health.wristband.model.WristSettingModel
import com.torravel.health.wristband.repository.WristBandInfoRepositoryImpl
import com.torravel.health.wristband.result.LinkInfoResult
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.util.disconnectWrist
import com.torravel.health.wristband.util.getWristBleState
import com.torravel.health.wristband.util.setWristState
import com.torravel.health.wristband.view.presenter.WristSettingPresenter
import com.torravel.health.wristband.view.presenter.WristSettingView
import com.dravanex.qnble.blemanage.profile.BleProfileService
import com.dravanex.wrist.constant.WristCmdConst
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile
import com.tencent.mm.sdk.openapi.WXAPIFactory

import com.google.gson.JsonObject

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class WristSettingActivity : KotlinActivityWithPresenter<WristSettingPresenter, WristSettingView>(),
        WristSettingView
{
    // Declared before wristSwitchStatus on purpose: property initializers run top to bottom, and
    // wristSwitchStatus reads from this helper while the object is being built.
    val spHelper = SpHelper.getInstance()

    val bleCase: BleCase by lazy { BleCase() }

    val mTorraVelDeviceRepository by lazy {
        TorraVelDeviceRepositoryImpl()
    }

    val mDeviceInfoRepository by lazy {
        DeviceInfoRepositoryImpl()
    }

    val mDeviceInfoModelMapper by lazy {
        DeviceInfoModelMapper()
    }

    // Created on first use, so showDialog, hideDialog and the timeout action all share this one
    // dialog.
    val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    // The no-argument Handler binds to the looper of the thread that builds the activity, the main
    // thread, so posted runnables can touch views. It is only used to post and cancel
    // timeOutAction.
    internal var mHandler: Handler = object : Handler()
    {
        override fun handleMessage(msg: Message)
        {
            super.handleMessage(msg)
        }
    }

    // Fires TIME_OUT_MILLIS after showDialog unless hideDialog removes it first. It then shows a
    // failure toast and closes the dialog.
    val timeOutAction = object : Runnable
    {
        override fun run()
        {
            ToastMaker.show(this@WristSettingActivity, "设置失败，请重试")
            progressDialog.dismiss()
        }
    }

    // Starts from the saved preference, default false. switchStatus overwrites it before sending
    // the command, and the command-success handler writes it back to preferences.
    var wristSwitchStatus = spHelper.getWristbandBoolean("key_wrist_recognition", false)

    // Registered through LocalBroadcastManager, so it only receives broadcasts sent inside this
    // process.
    val wristBleListener = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent?)
        {
            if (intent == null)
            {
                return
            }
            val action = intent.action
            if (action == null)
            {
                return
            }
            when (action)
            {
                "action_ble_state" ->
                {
                    // A missing extra reads as 0. Connecting and connected both count as connected
                    // for the presenter; every other value reports disconnected.
                    val state = intent.getIntExtra("extra_ble_state", 0)
                    when (state)
                    {
                        BleProfileService.STATE_CONNECTED, BleProfileService.STATE_CONNECTING ->
                        {
                            presenter.connectStatus(true)
                        }
                        else ->
                        {
                            presenter.connectStatus(false)
                        }
                    }
                }
                "action_wrist_init_start" ->
                {
                    // The start and the end of wristband initialisation both count as connected.
                    presenter.connectStatus(true)
                }
                "action_wrist_init_finish" ->
                {
                    presenter.connectStatus(true)
                }
                "action_wrist_dfu_state" ->
                {
                    val hasNew = intent.getBooleanExtra("extra_wrist_dfu_state", false)
                    LogUtils.log("WristSettingActivity", "ACTION_WRIST_DFU_STATE--hasNew:" + hasNew)
                    // The flag is stored on the presenter, and notifyDataSetChanged redraws the
                    // current rows without rebuilding the list.
                    presenter.hasUpdate = hasNew
                    adapter.notifyDataSetChanged()
                }
                "action_wrist_info_refresh" ->
                {
                    LogUtils.log("WristSettingActivity", "ACTION_WRIST_INFO_REFRESH")
                    // Builds a new header from the stored name and sync time plus the repository's
                    // firmware version and battery. If the repository has nothing for the master
                    // user, the header is left as it was. The !! requires a master user to be
                    // logged in.
                    val wristBandName = spHelper.getString("key_wrist_band_name", "QN-Band")
                    //同步时间
                    val syncTime = spHelper.getWristBandLong("key_sys_wrist_time", 0)
                    val wristbandInfo = WristBandInfoRepositoryImpl.fetchWristBandInfo(CurUser.masterUser!!.serverId)
                    if (wristbandInfo == null)
                    {
                        return
                    }
                    val version = wristbandInfo.getFirmwareVersion().toString()
                    val energy = wristbandInfo.getBatteryInfo().toString()
                    val wristHead = WristSettingHead(wristBandName, syncTime, version, energy)
                    setAdapterData(wristHead)

                }
                "action_wrist_sync_wx" ->
                {
                    // Saves whatever the presenter's sync flag holds when the broadcast arrives;
                    // switchStatus sets that flag before asking the presenter to sync.
                    var edit = spHelper.getWristBandEditor()
                    edit.putBoolean("key_wrist_sync_wx", presenter.wristSyncWXStatus)
                    edit.commit()
                }
            }
        }
    }

    private val mCMDStateReceiver: WristCMDStateReceiver by lazy {
        WristCMDStateReceiver()
    }

    override fun navigate(intent: Intent)
    {
        super<WristSettingView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent)
    {
        super<WristSettingView>.navigateAndFinish(intent)
    }

    // Built eagerly with this activity as its view, so it exists before initView or any broadcast
    // can use it.
    override val presenter: WristSettingPresenter = WristSettingPresenter(this)

    // Lazy, so themeColor is read on first access, normally when initView attaches the adapter to
    // the list.
    val adapter: WristSettingAdapter by lazy { WristSettingAdapter(themeColor, presenter) }

    override fun onFetchDeviceInfo(settingHead: WristSettingHead)
    {
        setAdapterData(settingHead)
    }

    private fun showDialog()
    {
        progressDialog.show()
        mHandler.postDelayed(timeOutAction, TIME_OUT_MILLIS)
    }

    // Removing the pending timeout matters: without it, a command that succeeded would still show
    // the failure toast 15 seconds later.
    private fun hideDialog()
    {
        progressDialog.dismiss()
        mHandler.removeCallbacks(timeOutAction)
    }

    override fun initView()
    {
        val filter: IntentFilter = IntentFilter()
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
        filter.addAction("action_ble_state")
        //添加dfu初始化监听
        filter.addAction("action_wrist_init_start")
        filter.addAction("action_wrist_init_finish")
        filter.addAction("action_wrist_dfu_state")
        filter.addAction("action_wrist_info_refresh")
        //同步微信信息
        filter.addAction("action_wrist_sync_wx")
        LocalBroadcastManager.getInstance(this@WristSettingActivity).registerReceiver(wristBleListener, filter)
        // The listener is set before the receiver is registered, so no command-state broadcast can
        // reach a receiver with no listener.
        mCMDStateReceiver.onCMDStateListener = (object : WristCMDStateReceiver.OnCMDStateListener
        {
            override fun onCMDSuccess(cmd: Int, intent: Intent?)
            {
                hideDialog()
                when (cmd)
                {
                    // Saves the value switchStatus stored just before sending the command, so the
                    // preference only changes once the wristband confirms.
                    WristCmdConst.CMD_TYPE_PALMING_RECOGNITION -> //保存设置的状态
                    {
                        val edit = spHelper.getWristBandEditor()
                        edit.putBoolean("key_wrist_recognition", wristSwitchStatus)
                        edit.commit()
                    }
                }
            }

            override fun onCMDFailure(cmd: Int)
            {
            }
        })
        val cmdFilter = IntentFilter("action_cmd_state")
        // LocalBroadcastManager.getInstance returns one instance per application, so unregistering
        // through the activity in onDestroy reaches the same manager.
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).registerReceiver(mCMDStateReceiver, cmdFilter)
        //获取手环当前连接的状态
        this@WristSettingActivity.getWristBleState()

        // The root is a full-screen vertical layout: a title bar in the theme colour, then the
        // settings list.
        verticalLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            backgroundColor = resources.getColor(R.color.color_gray_f4f4f4)

            titleBar {
                backgroundColor = themeColor
                showWithThemeColor(Color.WHITE)
            }

            recyclerView {
                isVerticalScrollBarEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(context)
                //添加分割线
                addItemDecoration(object : RecyclerView.ItemDecoration()
                {

                    val paint: Paint = Paint()
                    // Positions follow setAdapterData: 0 is the header and gets no gap, 1..n map
                    // to wristSetDataList[position - 1], and n + 1 is the unbind row. For example,
                    // with 3 rows, positions 1 to 3 get 20dp if they start a group or 1dp
                    // otherwise, and position 4 gets 20dp.
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
                    {
                        super.getItemOffsets(outRect, view, parent, state)
                        val position = parent.getChildAdapterPosition(view)
                        if (position <= 0)
                        {
                            return
                        }
                        // This reads the field when layout runs, so it must match the list given
                        // to the adapter; setAdapterData builds that list from this same field.
                        if (position <= wristSetDataList.size)
                        {
                            val wristSettingModel = wristSetDataList[position - 1]
                            if (wristSettingModel.groupStart)
                            {
                                outRect.top = dip(20)
                            }
                            else
                            {
                                outRect.top = dip(1)
                            }
                        }
                        else if (position == wristSetDataList.size + 1)
                        { //解绑分割线
                            outRect.top = dip(20)
                        }
                    }

                    // Paints a 1dp band just above each child, inside the gap made by
                    // getItemOffsets. Group starts and the unbind row get a full-width gray line.
                    // Other rows except position 1 get gray from 50dp to the right edge and white
                    // from 0 to 50dp, which gives an indented line.
                    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State)
                    {
                        val divider = resources.getColor(R.color.color_gray_f4f4f4)
                        // Only attached children are visited, so rows scrolled off screen cost
                        // nothing.
                        for (i in 0..parent.childCount - 1)
                        {
                            val child = parent.getChildAt(i)
                            val position = parent.getChildAdapterPosition(child)
                            if (position <= 0)
                            {
                                continue
                            }
                            if (position <= wristSetDataList.size)
                            {
                                val wristSettingModel = wristSetDataList[position - 1]
                                var left = dip(0)
                                if (wristSettingModel.groupStart)
                                {   //分组起始项，整行分割线
                                    paint.color = divider
                                    c.drawRect(left.toFloat(), child.top.toFloat() - dip(1), parent.width.toFloat(), child.top.toFloat(), paint)
                                }
                                else
                                {
                                    //第一项没有分割线
                                    if (position == 1)
                                    {

                                    }
                                    else
                                    {
                                        left = dip(50)
                                        // 第一个分割线
                                        paint.color = divider
                                        c.drawRect(left.toFloat(), child.top.toFloat() - dip(1), parent.width.toFloat(), child.top.toFloat(), paint)
                                        // 第二个白色分割线
                                        paint.color = Color.WHITE
                                        c.drawRect(0f, child.top.toFloat() - dip(1), left.toFloat(), child.top.toFloat(), paint)
                                    }
                                }
                            }
                            else if (position == wristSetDataList.size + 1)
                            {  //解绑分割线
                                paint.color = divider
                                left = dip(0)
                                c.drawRect(left.toFloat(), child.top.toFloat() - dip(1), parent.width.toFloat(), child.top.toFloat(), paint)
                            }
                        }
                    }
                })
                adapter = this@WristSettingActivity.adapter
            }
        }
    }

    // Tells the wristband layer that the settings screen is in front, using the fetch-device-info
    // command.
    override fun initData()
    {
        //设置手环处于设置页面状态
        this@WristSettingActivity.setWristState(WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO)
    }

    // Runs on every resume. The version for the update check is the stored new version, else the
    // stored firmware version (default "0"), replaced by the repository's firmware version when
    // that exists. For example, new="" and firmware="1.2" with no repository info gives "1.2".
    override fun onResume()
    {
        super.onResume()
        var version = spHelper.getString("sp_wrist_band_version_new", "")
        val defV = spHelper.getWristbandString("key_firmware_version", "0")
        if (version.isEmpty())
        {
            version = defV
        }
        val wristbandInfo = WristBandInfoRepositoryImpl.fetchWristBandInfo(CurUser.masterUser!!.serverId)
        if (wristbandInfo != null)
        {
            version = wristbandInfo.getFirmwareVersion().toString()
        }
        presenter.getUpdate(version, false, false)
        presenter.initData()
        //拉取设备信息
        presenter.fetchDeviceInfo()
    }

    // The setting rows from the last rendView call. setAdapterData and the item decoration both
    // read it.
    var wristSetDataList = ArrayList<WristSettingModel>()

    // Each header field prefers the repository's wristband info and falls back to preferences; the
    // name prefers the device-info show name over the scale name.
    override fun rendView(setDataList: ArrayList<WristSettingModel>)
    {
        val currentWrist = mTorraVelDeviceRepository.currentWrist
        val deviceInfoModel = mDeviceInfoModelMapper.transform(mDeviceInfoRepository.getDeviceInfoWithScaleName(currentWrist.scaleName, currentWrist.internalModel))

        val wristbandInfo = WristBandInfoRepositoryImpl.fetchWristBandInfo(CurUser.masterUser!!.serverId)
        //同步时间
        val syncTime = if (wristbandInfo != null) wristbandInfo.timestamp else spHelper.getWristBandLong("key_sys_wrist_time", 0)
        val name = if (deviceInfoModel != null) deviceInfoModel.showName else currentWrist.scaleName
        val energy = if (wristbandInfo != null) wristbandInfo.getBatteryInfo().toString() else spHelper.getWristbandString("key_energy", "100")
        val versionNew = if (wristbandInfo != null) wristbandInfo.getFirmwareVersion().toString() else spHelper.getString("sp_wrist_band_version_new", "")
        val version = if (wristbandInfo != null) wristbandInfo.getFirmwareVersion().toString() else spHelper.getWristbandString("key_firmware_version", "0")
        // Must be set before setAdapterData, which copies this field into the adapter list.
        wristSetDataList = setDataList

        // With repository info, versionNew and version are the same. Without it, a stored
        // non-empty new version wins over the stored firmware version.
        val currentVersion = if (versionNew.isNotEmpty()) versionNew else version
        val wristSetHead = WristSettingHead(name, syncTime, currentVersion, energy)
        setAdapterData(wristSetHead)
    }

    // Builds [header, rows..., unbind text] and resets the adapter. Both decoration methods rely
    // on this exact order.
    fun setAdapterData(wristSetHead: WristSettingHead)
    {
        val setDataList = ArrayList<Any>()
        setDataList.add(wristSetHead)
        setDataList.addAll(wristSetDataList)
        setDataList.add(ctx.resources.getString(R.string.wristbandCancelBind))
        adapter.reset(setDataList)
    }

    override fun refreshView()
    {
        adapter.notifyDataSetChanged()
    }

    // Cancels any pending timeout so it cannot fire after the activity is gone, and unregisters
    // both receivers added in initView.
    override fun onDestroy()
    {
        super.onDestroy()
        mHandler.removeCallbacks(timeOutAction)
        LocalBroadcastManager.getInstance(this@WristSettingActivity).unregisterReceiver(wristBleListener)
        LocalBroadcastManager.getInstance(this@WristSettingActivity).unregisterReceiver(mCMDStateReceiver)
    }

    // Steps in order: mark the unbind state, disconnect by MAC, remove the stored MAC and
    // current-wristband config keys, close the screen, then toast the same text the unbind row
    // shows.
    fun initAfterDelete(mac: String)
    {
        //设置手环设置界面离开状态
        setWristState(WristCmdConst.CMD_TYPE_UNBIND_DEVICE)
        //断开连接
        this@WristSettingActivity.disconnectWrist(mac)
        val configEditor = spHelper.getConfigEditor()
        configEditor.remove("key_current_device_mac")
        configEditor.remove("current_wrist_band")
        configEditor.commit()
        finish()

        toast(resources.getString(R.string.wristbandCancelBind))
    }

    // Does nothing without a current MAC. The local cleanup runs only from onCompleted in this
    // override, after the delete finishes.
    override fun unBindWristBand()
    {
        val mac = CurrentWristUtil.getCurrentWristMac()
        if (StringUtils.isNotEmpty(mac))
        {
            BleCase().deleteDevice(mac).subscribe(object : ProgressSubscriber<JsonObject>(ctx)
            {
                override fun onCompleted()
                {
                    super.onCompleted()
                    initAfterDelete(mac)
                }


            })
        }
    }

    // Type 0 is palm recognition: it shows the dialog with its timeout, records the wanted state
    // and sends it to the wristband. Any other type stores the sync flag on the presenter and asks
    // it to sync WeChat.
    override fun switchStatus(status: Boolean, type: Int)
    {
        if (type == 0)
        {
            showDialog()
            wristSwitchStatus = status
            this@WristSettingActivity.setWristState(WristCmdConst.CMD_TYPE_PALMING_RECOGNITION, wristSwitchStatus)
        }
        else
        {
            presenter.wristSyncWXStatus = status
            presenter.setSyncWX(status)
        }
    }

    // Checks that the WeChat client is installed and supports the API; each failed check shows a
    // toast and returns. Otherwise it sends a biz-profile jump request carrying the result's
    // qrticket as extMsg.
    override fun rendInfo(t: LinkInfoResult)
    {
        var api = WXAPIFactory.createWXAPI(this@WristSettingActivity, "WX_APP_ID_PLACEHOLDER")
        api.registerApp("WX_APP_ID_PLACEHOLDER")
        if (!api.isWXAppInstalled())
        {
            ToastMaker.show(this@WristSettingActivity, "您还没有安装微信客户端")
            return
        }

        if (!api.isWXAppSupportAPI())
        {
            ToastMaker.show(this@WristSettingActivity, "您微信客户端的版本太低了，不支持登录")
            return
        }
        val req = JumpToBizProfile.Req()
        req.toUserName = "BIZ_USERNAME_PLACEHOLDER"
        req.profileType = 1
        req.extMsg = t.qrticket
        api.sendReq(req)
    }

    companion object
    {

        //发送失败
        const val ACTION_SEND_CMD_FAIL = "action_send_cmd_fail"
        const val EXTRA_SEND_STATUS_TYPE = "extra_send_status_type"

        // 15000 ms, so 15 seconds, is how long showDialog waits before the timeout action reports
        // failure.
        const val TIME_OUT_MILLIS: Long = 15000
        const val KEY_SEND_CMD_STATUS = "key_send_cmd_status"

        // Builds the explicit intent callers use to open this screen.
        fun getCallIntent(context: Context): Intent
        {
            return Intent(context, WristSettingActivity::class.java)
        }

        //三种类型的列表项
        const val HEAD_ITEM = 1

        // These constants, with HEAD_ITEM and UN_BAND_ITEM, name the three kinds of entry that
        // setAdapterData puts in the list.
        const val COMMON_ITEM = 0

        const val UN_BAND_ITEM = 2
    }

}

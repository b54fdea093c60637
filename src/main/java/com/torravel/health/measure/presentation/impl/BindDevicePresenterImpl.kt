/*
 * Drives the screen that scans for Bluetooth scales and wristbands to bind: it starts and stops a
 * shared scan service keyed by scan_id, receives found devices as local broadcasts, filters them,
 * resolves each one's device info and hands it to the view. Device appearances pass through
 * scanReceiver into onScan, then either go straight to gotDevice for already bound devices or pass
 * through buildScanDevice and deviceInfoObservable for new ones. scanDevices keeps one entry per
 * MAC so repeated advertisements are dropped. Lifecycle calls toggle isVisible, and found devices
 * are ignored unless the screen is visible and this screen's scan is running. Tapping a device
 * saves it, records it as current and routes to a measuring screen, while a device advertising as
 * DfuTarg instead offers a firmware update.
 */
package com.torravel.health.measure.presentation.impl

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager

import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.measure.constant.BleConst
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.measure.model.DeviceInfoModel
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.model.ble.ScanDevice
import com.torravel.health.measure.view.activity.BabyMeasureActivity
import com.torravel.health.measure.view.activity.DoubleScaleMeasureTipsActivity
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.measure.view.behavior.IBindDeviceView
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.result.NewVersionResult
import com.torravel.health.wristband.stroe.WristBandStore
import com.torravel.health.wristband.util.CurrentWristUtil
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity
import com.dravanex.qnble.scanner.BleScanService
import com.dravanex.qnble.scanner.ScanFilter
import com.dravanex.qnble.scanner.ScanRecord
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.utils.BleUtils

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.toast

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 正在扫描可绑定设备的界面
 */
class BindDevicePresenterImpl(private val bindDeviceView: IBindDeviceView) : Presenter<IBindDeviceView>(bindDeviceView) {
    /**
     * Clears isVisible first so broadcasts still queued are ignored, then stops the scan and
     * removes the receivers, including broadCaseReceiver from both the local manager and the
     * context to match the two registrations made in initData. An exception from any unregister
     * call is printed, and the rest of the block, including the log upload, is then skipped.
     */
    override fun onDestroy() {
        isVisible = false
        doStopBleScan()
        try {
            LocalBroadcastManager.getInstance(view.ctx).unregisterReceiver(broadCaseReceiver)
            LocalBroadcastManager.getInstance(view.ctx).unregisterReceiver(scanReceiver)
            view.ctx.unregisterReceiver(broadCaseReceiver)
            LogUtils.saveBleLog("退出绑定设备界面")
            LogUtils.bleLogger.uploadLog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val TAG="BindDevicePresenterImpl"
    lateinit var spHelper: SpHelper
    lateinit var bleCase: BleCase
    val deviceInfoCase = DeviceInfoCase()
    /**
     * Bound devices fetched from bleCase.allDevice on first access and kept for the presenter's
     * lifetime; getBoundedDevice searches this value.
     */
    val devices : List<TorraVelDeviceModel> by lazy {
    bleCase.allDevice
}
    /**
     * While non-null, onScan ignores every new result; doStartBleScan resets it to null each time
     * a scan starts.
     */
    var connectingDevice: ScanDevice? = null

    /**
     * Set while the no-device dialog is up so resumeScan does not start a scan underneath it.
     */
    var dialogIsShown = false      // 是否显示对话框
    /**
     * Keyed by MAC; an entry means the device is already shown or is being resolved, which is how
     * onScan drops repeated advertisements. resumeScan empties it so devices can reappear.
     */
    val scanDevices: MutableMap<String, ScanDevice> = HashMap()
    /**
     * Raw scan results of devices shown to the user, kept so newJumpActivity can pass one to the
     * double-scale tips screen.
     */
    val scanResults: MutableMap<String, ScanResult> = HashMap()
    /**
     * Makes the no-network toast in onScan appear at most once per presenter.
     */
    var netWorkShow = false

    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first use by buildScanFilters and tested with match for each appearing device.
     */
    val scanFilters  by lazy { buildScanFilters() }
    /**
     * Time of the last handled Bluetooth state change; because it starts at 0, the first change
     * always passes the 500 ms check.
     */
    var lastEnableBleDialogTime = 0L

    /**
     * Sent to the scan service and compared with extra_scan_id on start and stop broadcasts, so
     * this screen reacts only to its own scan.
     */
    var scan_id = "BindDevicePresenterImpl"



    /**
     * True between onResume and onPause; found devices and Bluetooth state changes are ignored
     * while it is false.
     */
    var isVisible = false

    init {
        spHelper = SpHelper.getInstance()
        bleCase = BleCase()
    }

    /**
     * Each name in BleConst.LOCAL_SCALE_NAME_STRS becomes an exact-name filter, and the extra
     * filters match name prefixes, with the two Yolanda filters and the QN-Band one also requiring
     * a service UUID. A result is accepted if any single filter matches, so the list acts as an OR
     * of these conditions.
     */
    fun buildScanFilters(): List<ScanFilter> {
        val LOCAL_SCALE_NAME_STRS = BleConst.LOCAL_SCALE_NAME_STRS//筛选蓝牙设备
        var scanFilters: MutableList<ScanFilter> = ArrayList()
        for (scale_name in LOCAL_SCALE_NAME_STRS) {
            var scanFilter = ScanFilter.Builder().setDeviceName(scale_name).build()
            scanFilters.add(scanFilter)
        }
        scanFilters.add(ScanFilter.Builder().setDeviceNamePrefix("Yolanda").setServiceUuid(ParcelUuid(BleConst.UUID_IBT_SERVICES)).build())
        scanFilters.add(ScanFilter.Builder().setDeviceNamePrefix("Yolanda").setServiceUuid(ParcelUuid(BleConst.NEW_WRIST_SERVICES)).build())
        scanFilters.add(ScanFilter.Builder().setDeviceNamePrefix("QN-Band").setServiceUuid(ParcelUuid(BleConst.NEW_WRIST_SERVICES)).build())
        scanFilters.add(ScanFilter.Builder().setDeviceNamePrefix("DfuTarg").build())
        scanFilters.add(ScanFilter.Builder().setDeviceNamePrefix("QN-S3").build())

        return scanFilters
    }

    /**
     * Looks up device info from the scale name, internal model and MAC. When the lookup yields
     * null, the device is only logged as unsupported. Otherwise it is shown, stored in
     * scanDevices, and its bound record, if any, is refreshed.
     */
    fun gotConnectDevice(scanDevice: ScanDevice){
        deviceInfoCase.getDeviceInfoWithScaleName(scanDevice.scaleName, scanDevice.internalModel,scanDevice.mac)
                .subscribe(object: DefaultSubscriber<DeviceInfoModel>(){
                    override fun onNext(t: DeviceInfoModel?) {
                        super.onNext(t)
                        scanDevice.deviceInfo=t
                        if(scanDevice.deviceInfo==null){
                            LogUtils.saveBleLog("当前设备不支持")
                            return
                        }
                        view.deviceAppear(scanDevice)
                        scanDevices.put(scanDevice.mac, scanDevice)
                        updateBoundDevice(scanDevice.mac,scanDevice.scaleName,scanDevice.internalModel)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        LogUtils.saveBleLog("初始化设备信息出错")
                    }
                })
    }
    /**
     * 广播接受者
     */
    private val broadCaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val scanDevice = this@BindDevicePresenterImpl.connectingDevice
            when (intent.action) {
                // The receiver is registered with both the local broadcast manager and the
                // context, so one state change can be delivered more than once, and the 500 ms
                // window keeps only the first delivery. For example, with deliveries at 10,000,
                // 10,300 and 10,600 ms, the second is dropped because 300 < 500, and the third
                // passes because it is 600 ms after the last handled one.
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    //加了个缓冲时间,500毫秒内只处理一次
                    var nowtime = System.currentTimeMillis()
                    val timelen = nowtime - lastEnableBleDialogTime
                    if(timelen <500) {
                        return;
                    }
                    lastEnableBleDialogTime=nowtime

                    LogUtils.saveBleLog("蓝牙状态变化", BleUtils.getBluetoothAdapter(view.ctx).isEnabled,bindDeviceView.javaClass.`package`)
                    // Only a visible screen restarts scanning; resumeScan itself decides between
                    // scanning and reporting Bluetooth as closed.
                    if(isVisible) {
                        resumeScan()
                    }
                }
                else -> {
                    // Any other action retries the info lookup for the device held in
                    // connectingDevice, if one is set.
                    if (scanDevice != null) {
                        gotConnectDevice(scanDevice)
                    }
                }

            }
        }
    }

    /**
     * Registers scanReceiver for the scan service's three local actions and broadCaseReceiver for
     * Bluetooth state both locally and on the context. It then asks for Bluetooth permission and
     * starts the first scan from the permission callback. The DFU dialog is also created here, on
     * first access of its lazy value, and is set to ignore touches outside it.
     */
    override fun initData() {
        val intent_filter = IntentFilter()
        intent_filter.addAction("action_device_appear")
        intent_filter.addAction("action_start_scan")
        intent_filter.addAction("action_stop_scan")

        LocalBroadcastManager.getInstance(view.ctx).registerReceiver(scanReceiver,intent_filter)

        val ble_filter = IntentFilter()
        ble_filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

        LocalBroadcastManager.getInstance(view.ctx).registerReceiver(broadCaseReceiver,ble_filter)
        view.ctx.registerReceiver(broadCaseReceiver,ble_filter)

        AndroidPermissionCenter.doBlePermission(view.ctx, true) {
            resumeScan()
        }

        dialogForDFU.setOnCancelListener(DialogInterface.OnCancelListener {

        })
        dialogForDFU.setCanceledOnTouchOutside(false)

    }


    /**
     * Posted 6 s after a scan starts, but only when location still has to be enabled. It is
     * removed whenever any device appears or the scan stops, so it runs only after a silent scan.
     * It pauses scanning and shows the settings dialog. Scanning resumes right away when no dialog
     * is returned, and otherwise when the dialog is dismissed, with dialogIsShown covering the
     * time in between.
     */
    val noneDeviceFoundAction: Runnable by lazy {
        Runnable {
            LogUtils.saveBleLog("没有扫描到任何设备,弹出对话框")
            onPause()
            dialogIsShown = true
            val dialog = AndroidPermissionCenter.showNoneDeviceFoundSetting(view.ctx)
            if (dialog == null) {
                dialogIsShown = false
                onResume()
            } else {
                dialog.setOnDismissListener {
                    dialogIsShown = false
                    onResume()
                }
            }
        }
    }

    /**
     * 扫描接受者
     */
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "action_device_appear" ->{//发现设备
                    // Results arriving while the screen is hidden, or before this screen's start
                    // broadcast, are dropped.
                    if(!isVisible) return
                    if(!isScanning) return
                    var scanResult =  intent.getParcelableExtra<ScanResult>("extra_device_appear")
                    LogUtils.log(TAG,"绑定界面出现设备: "+scanResult.mac+"--"+scanResult.scanRecord)
                    // Any appearance, matching or not, counts as a device found and cancels the
                    // pending no-device dialog.
                    uiHandler.removeCallbacks(noneDeviceFoundAction)
                    if(scanResult.scanRecord!=null && scanFilters.match(scanResult)){
                        LogUtils.log(TAG,"正在执行扫描的界面: "+scan_id)
                        // Handling of the result is moved onto the main thread through uiHandler.
                        uiHandler.post() {
                            // A device named DfuTarg is waiting for firmware. The update dialog is
                            // offered only when no update is already starting and no wristband is
                            // currently recorded, and the device's address is kept in dfuMac for
                            // startOTA.
                            if(scanResult.device?.name != null && scanResult.device.name.equals("DfuTarg")){
                                if (!isStartingOTA && CurrentWristUtil.getCurrentWristMac().isEmpty()) {
                                    dfuMac=scanResult.device.address
                                    showOTADialog()
                                }
                            }else{
                                onScan(scanResult)
                            }
                        }
                    }else{
                        LogUtils.saveBleLog("绑定界面扫描到设备中不匹配的设备:",scanResult)
                    }
                }
                "action_start_scan" ->{
                    //只执行当前界面的扫描
                    if(intent.getStringExtra("extra_scan_id") == scan_id){
                        LogUtils.log(TAG,"启动扫描: "+scan_id)
                        // Start and stop broadcasts from other screens carry a different scan id
                        // and leave isScanning unchanged.
                        isScanning=true
                    }
                }
                "action_stop_scan" ->{
                    //只停止当前界面的扫描
                    if(intent.getStringExtra("extra_scan_id") == scan_id){
                        LogUtils.log(TAG,"停止扫描: "+scan_id)
                        uiHandler.removeCallbacks(noneDeviceFoundAction)
                        isScanning=false
                    }
                }
                else -> {

                }
            }
        }

    }

    /**
     * Ignores results while connectingDevice is set, results whose advertisement has no name, and
     * MACs already in scanDevices. A bound device is shown at once from its stored record. An
     * unknown device is decoded from its advertisement and looked up asynchronously before being
     * shown.
     */
    fun onScan(scanResult: ScanResult){
        if (connectingDevice == null && scanResult.scanRecord?.deviceName != null) {

            var deviceName: String =scanResult.scanRecord!!.deviceName
            val mac = scanResult.device.address
            if (getScanDevices(mac) != null) {
                return
            }
            val device = getBoundedDevice(mac)
            if (device != null) {//绑定的设备,直接使用
                val scanDevice = ScanDevice()
                // Stored records without info get the unknown-device info so gotDevice does not
                // reject them.
                if(device.deviceInfo == null ) {
                    device.deviceInfo =deviceInfoCase.getUnknownDeviceInfo()
                }

                // Bound QN-Band devices are forced to device type 1, and their show name falls
                // back to the scale name when it is empty or the generic Scale.
                if (device.scaleName == "QN-Band") {
                    device.deviceInfo!!.deviceType=1
                    var showName=device.deviceInfo!!.showName
                    if(showName.isEmpty() || showName.equals("Scale",true)) {
                        device.deviceInfo!!.showName = device.scaleName
                    }
                }
                scanDevice.deviceInfo = device.deviceInfo
                scanDevice.internalModel=device.internalModel
                scanDevice.mac=device.mac
                scanDevice.hasBind = true
                scanDevice.alias = device.alias
                scanDevice.scaleName = device.scaleName
                LogUtils.saveBleLog("找到了已绑定的设备",scanDevice)
                scanDevices.put(scanDevice.mac, scanDevice)
                scanResults.put(mac,scanResult)
                gotDevice(scanDevice)
            } else {
                // Missing network is only reported here; the info lookup below still runs.
                if (!Api.checkNetwork(view.ctx)  && !netWorkShow) {
                    ToastMaker.show(view.ctx, "网络不给力")
                    netWorkShow=true
                }
                // An empty placeholder is stored before the asynchronous lookup so that
                // advertisements arriving meanwhile from the same MAC are skipped. onError removes
                // it so the device can be found again.
                var scanDevice = ScanDevice()
                scanDevices.put(mac, scanDevice)
                buildScanDevice(deviceName, mac,scanResult.rssi, scanResult.scanRecord!!)
                        .deviceInfoObservable()
                        .subscribe(object: DefaultSubscriber<ScanDevice>(){
                            override fun onNext(t: ScanDevice?) {
                                if (t == null) return
                                // A device is shown only when no internal-model read is pending
                                // and its info scale name is not UNKNOW. Otherwise the placeholder
                                // stays in scanDevices until the next resumeScan clears the map.
                                if (!t.needReadInternalModel) {//已经读过内部型号
                                    if(t.deviceInfo!!.scaleName != "UNKNOW"){
                                        scanResults.put(mac,scanResult)
                                        gotDevice(t)
                                    }
                                }
                                LogUtils.saveBleLog("buildScanDevice最终",t.toString())
                            }

                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                scanDevices.remove(mac)
                            }
                        })

            }

        }

    }



    /**
     * Shared final step for bound and newly resolved devices: a device without info is rejected,
     * otherwise it is handed to the view and its bound record is refreshed.
     */
    fun gotDevice(scanDevice: ScanDevice){
        if(scanDevice.deviceInfo==null){
            LogUtils.saveBleLog("当前设备不支持")
            return
        }
        view.deviceAppear(scanDevice)
        //有新设备出现，更新数据库
        updateBoundDevice(scanDevice.mac,scanDevice.scaleName,scanDevice.internalModel)
    }

    /**
     * Does nothing for MACs missing from devices. For a bound device, the stored scale name and
     * internal model are overwritten and saved, then info is fetched so its logo, when present,
     * can be downloaded. A BizErrorException shows its own message, and any other error shows a
     * generic binding-failure toast.
     */
    fun updateBoundDevice(mac:String,scaleName:String,internalModel:String){
        //有新设备出现，更新数据库
        var curdevice = getBoundedDevice(mac)
        if (curdevice != null) {
            curdevice.scaleName=scaleName;
            curdevice.internalModel=internalModel
            bleCase.saveDevice(curdevice)
                    .flatMap { deviceInfoCase.getDeviceInfoWithScaleName(scaleName, internalModel,mac) }
                    .subscribe(object: DefaultSubscriber<DeviceInfoModel>() {
                        override fun onNext(t: DeviceInfoModel?) {
                            if(t==null) return
                            if (StringUtils.isNotEmpty(t.logo)) {
                                ImageUtils.downloadImage(t.logo)
                            }
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            //当网络出错时，弹出绑定失败提示
                            if (e is BizErrorException) {
                                ToastMaker.show(view.ctx, e.message)
                            } else {
                                ToastMaker.show(view.ctx, "网络异常，绑定秤失败")
                            }
                        }
                    })
        }

    }



    /**
     * Derives the scale name and internal model from the advertisement and wraps the result for
     * deviceInfoObservable. Each model is two bytes printed as four upper-case hex digits, and a
     * negative byte prints as its unsigned value, so bytes 0x01 and -1 give 01FF.
     */
    fun buildScanDevice(deviceName: String, mac:String,rssi:Int, scanRecord: ScanRecord ) : Observable<ScanDevice>{

        val scanDevice = ScanDevice()
        scanDevice.mac = mac
        scanDevice.rssi = rssi
        LogUtils.log("scanDevice:$scanDevice")

        if("QN-Scale" == deviceName || "QN-Scale1" == deviceName || "BH-ScaleA" == deviceName){
            scanDevice.scaleName = deviceName
            // Only manufacturer data under id 65535 with at least 11 bytes is used, and its first
            // two bytes form the model; shorter data leaves internalModel as it was.
            var data = scanRecord.getManufacturerSpecificData(65535)
            if (data != null && data.size >= 11) {
                var model = String.format("%02X%02X", data[0], data[1])
                scanDevice.internalModel = model
                LogUtils.saveBleLog("广播中识别内部型号:", scanDevice.internalModel,mac)
            }
        }else if ("QN-S3" == deviceName ) {
            scanDevice.scaleName = deviceName
            // For QN-S3 the model comes from the raw advertisement bytes, byte 28 first and then
            // byte 27, and only when at least 31 bytes are present.
            var data = scanRecord.bytes
            if (data.size >= 31) {
                var internal = String.format("%02X%02X", data[28], data[27])
                if (internal.isNotEmpty()) {
                    scanDevice.internalModel = internal
                } else {
                    scanDevice.internalModel = "0000"
                }
                LogUtils.saveBleLog("广播中识别广播秤内部型号:", scanDevice.internalModel,mac)
            }
        }else if ( "QN-Band" == deviceName && scanRecord.manufacturerSpecificData != null) {//嵌入式云康宝手环

            // Only the first manufacturer data entry is read, and it must hold more than two
            // bytes; otherwise neither the scale name nor the model is set here.
            var byteArray = scanRecord.manufacturerSpecificData
            var data = byteArray.valueAt(0)
            if (data != null && data.size >2) {
                scanDevice.scaleName = "QN-Band"
                var internal = String.format("%02X%02X", data[0], data[1])
                scanDevice.internalModel = internal//需要根据这个字段筛选出要用的升级文件
                LogUtils.saveBleLog("广播中识别手环型号:", scanDevice.internalModel,mac)
            }


        } else {
            scanDevice.internalModel = "0000"
            // A 19-character name starting with Yolanda is mapped to Yolanda-CS10C. Any other name
            // is used unchanged as the scale name, and every device on this branch gets model
            // 0000.
            if (deviceName.startsWith("Yolanda") && deviceName.length == 19) {//YolandaGXBXXXX0XXXXXXXXX
                scanDevice.scaleName = "Yolanda-CS10C"
            } else {
                scanDevice.scaleName = deviceName
            }
            LogUtils.saveBleLog("老设备:", scanDevice.scaleName + "--" + scanDevice.internalModel + "--" + mac)
        }

        return Observable.just(scanDevice)

    }

    /**
     * Maps each ScanDevice to the same object carrying its looked-up info, or to null when it
     * should not be shown. A scaleFlag of 0 hides the device. Missing info for a QN-Band name is
     * replaced with unknown info rewritten as a wristband (type 1) with the band's own name and
     * model. Any other missing info becomes the plain unknown info, which onScan still rejects if
     * its scale name is UNKNOW.
     */
    fun Observable<ScanDevice>.deviceInfoObservable(): Observable<ScanDevice> {
        return this.flatMap() { scanDevice ->
            if (scanDevice == null) {
                return@flatMap null
            } else {
                deviceInfoCase.getDeviceInfoWithScaleName(scanDevice.scaleName, scanDevice.internalModel, scanDevice.mac)
                        .map() { deviceInfo ->
                            var info = deviceInfo
                            if (info != null && info.scaleFlag == 0) {
                                return@map null
                            } else if (info == null &&  scanDevice.scaleName.startsWith("QN-Band") ) {//手环都需要显示给用户
                                info = deviceInfoCase.getUnknownDeviceInfo()
                                var showName=info.showName
                                if(showName.isEmpty() || showName.equals("Scale",true)) {
                                    info.showName = scanDevice.scaleName
                                }
                                info.deviceType=1
                                info.internalModel=scanDevice.internalModel
                                info.scaleName=scanDevice.scaleName
                            } else if (info == null)  {//不支持的设备，不显示
                                info = deviceInfoCase.getUnknownDeviceInfo()
                            }
                            if (info == null) {//不支持的设备，不显示
                                LogUtils.saveBleLog("找不到对应型号:", scanDevice.scaleName,scanDevice.internalModel)
                                return@map null
                            } else {
                                scanDevice.deviceInfo = info
                                return@map scanDevice
                            }
                        }
            }
        }
    }


    fun getScanDevices(mac: String ): ScanDevice? {
        return scanDevices.get(mac)

    }

    /**
     * Linear search of the bound devices by exact MAC; returns null when none matches.
     */
    fun getBoundedDevice(mac: String): TorraVelDeviceModel? {
        for (device in devices) {
            if (device.mac == mac) {
                return device
            }
        }
        return null
    }

    var firstResume = true
    var isScanning = false
    /**
     * The first call only marks the screen visible, since the first scan is started from the
     * permission callback in initData. Later calls restart scanning.
     */
    override fun onResume() {
        isVisible =true

        if (firstResume) {
            firstResume = false
            return;
        }

        resumeScan()

    }


    /**
     * Runs after the permission check and does nothing if permission is denied. It empties
     * scanDevices so every device is reported again, then scans only when Bluetooth is on and no
     * no-device dialog is shown. Otherwise it cancels the pending dialog, stops any scan, and
     * tells the view when Bluetooth is off.
     */
    fun resumeScan() {
        AndroidPermissionCenter.doBlePermission(view.ctx, true) { granted ->
            if (!granted) {
                return@doBlePermission
            }
            clearScanDevice()
            LogUtils.log("ScanDevicePresenter","resumeScan")
            if (BleUtils.isEnable(view.ctx) && !dialogIsShown) {
                view.startScan()
                doStartBleScan()
            } else {
                uiHandler.removeCallbacks(noneDeviceFoundAction)
                view.stopScan()
                doStopBleScan()
                if (!BleUtils.isEnable(view.ctx)) {
                    view.bleClosed()
                }
            }
        }

    }

    fun clearScanDevice() {
        scanDevices.clear()
    }

    /**
     * Marks the screen hidden and stops the scan, so appearances arriving afterwards are dropped
     * by scanReceiver.
     */
    override fun onPause() {
        isVisible =false
        bindDeviceView.stopScan()
        view.stopScan()
        doStopBleScan()
    }

    /**
     * Set by doStopBleScan so that a start still waiting out its 500 ms delay does not fire after
     * a stop.
     */
    private var isStopScan = false
    /**
     * Clears connectingDevice so onScan accepts results again, and cancels any earlier no-device
     * timer. The scan service is started after 500 ms, and a stop within that window leaves
     * isStopScan true so the delayed start does nothing. The no-device dialog is scheduled for 6 s
     * later only when location still needs enabling.
     */
    fun doStartBleScan() {
        connectingDevice = null
        uiHandler.removeCallbacks(noneDeviceFoundAction)
        LogUtils.saveBleLog("启动蓝牙扫描")
        isStopScan=false
        uiHandler.postDelayed(Runnable {
            if(!isStopScan){
                view.startScan()
                BleScanService.startScan(view.ctx,scan_id)
            }
        }, 500)

        if (AndroidPermissionCenter.needEnableLocation(view.ctx)) {
            uiHandler.postDelayed(noneDeviceFoundAction, 6000);//6秒后弹出来对话框
        }
    }

    /**
     * Sets isStopScan before stopping the service so that a delayed start cannot follow it, and
     * cancels the no-device dialog.
     */
    fun doStopBleScan() {
        LogUtils.saveBleLog("停止蓝牙扫描")
        isStopScan = true
        uiHandler.removeCallbacks(noneDeviceFoundAction)
        BleScanService.stopScan(view.ctx,scan_id)
    }

    /**
     * Turns the tapped scan entry into a device record. An already bound device is made current in
     * preferences right away, a wristband through saveWristSpInfo and a scale under
     * current_device, before navigating. A new wristband is refused while one is already recorded.
     * Otherwise the device is saved and its info fetched on an IO thread, and then on the main
     * thread it is made current, announced, its logo downloaded and the next screen opened.
     */
    fun clickDevice(device: ScanDevice) {
        //点击绑定设备
        var kingDevice = TorraVelDeviceModel()
        kingDevice.mac = device.mac
        kingDevice.internalModel = device.internalModel
        kingDevice.scaleName = device.scaleName
        kingDevice.scaleType = device.scaleType
        kingDevice.bindTime = DateUtils.getCurrentTime()
        kingDevice.deviceType=device.deviceType
        kingDevice.deviceInfo = device.deviceInfo
        if (device.hasBind) {//该设备已经绑定，直接进入

            //保存可以直接称量的设备信息
            if (kingDevice.isWristband) {
                if (device.scaleName!!.startsWith("QN-Band")) {
                    saveWristSpInfo(device.mac, device.scaleName)
                } else {
                    saveWristSpInfo(device.mac, device.scaleName)
                }
            } else if (kingDevice.isBleScale) {
                with(spHelper.getPersistentEditor()){
                    putString("current_device", device.mac)
                    apply()
                }
            }
            newJumpActivity(kingDevice)
        } else {
            if (kingDevice.isWristband) {
                if (CurrentWristUtil.getCurrentWristMac().isNotEmpty()) {
                    ToastMaker.show(view.ctx, "只能绑定一个手环,可以解绑之后再重新绑定")
                    return
                }
            }
            bleCase.saveDevice(kingDevice)
                    .flatMap { deviceInfoCase.getDeviceInfoWithScaleName(kingDevice.scaleName, kingDevice.internalModel, kingDevice.mac) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : ProgressBarSubscriber<DeviceInfoModel?>(view.ctx) {
                        override fun onNext(t: DeviceInfoModel?) {
                            //保存可以直接称量的设备信息
                            if (kingDevice.isWristband) {
                                // The wristband's internal model saved here is read back by
                                // startOTA to choose the update package.
                                spHelper.getPersistentEditor().putString("sp_key_internal_model", device.internalModel).commit()//记录升级文重要信息
                                saveWristSpInfo(device.mac, device.scaleName)
                            } else if (kingDevice.isBleScale) {
                                var editor = spHelper.getPersistentEditor()
                                editor.putString("current_device", device.mac)
                                editor.apply()
                                LogUtils.log(javaClass.simpleName, "clickDevice:" + device.mac)
                            }
                            // Other screens listening locally learn the new current device from
                            // this broadcast, which carries the record as a Parcelable.
                            LocalBroadcastManager.getInstance(view.ctx.applicationContext).sendBroadcast(Intent("intent_current_device_change").putExtra("key_current_device", kingDevice as Parcelable))

                            if (StringUtils.isNotEmpty(t?.logo)) {
                                ImageUtils.downloadImage(t?.logo)
                            }
                            newJumpActivity(kingDevice)
                        }

                    })

        }

    }


    /**
     * Both keys are written together and committed synchronously to the config preferences.
     */
    private fun saveWristSpInfo(address: String, scaleName: String) {
        SpHelper.getInstance().getConfigEditor()
                .putString("key_current_device_mac", address)
                .putString("key_wrist_band_name", scaleName)
                .commit()
    }


    /**
     * Double scales go to the tips screen only when their scan result was recorded in onScan;
     * without one, or for any other device, the role-based jumpActivity is used.
     */
    private fun newJumpActivity(device: TorraVelDeviceModel) {
        val scanResult = scanResults[device.mac]
        if (device.deviceInfo?.isDoubleScale == true && scanResult != null) doNewDoubleScaleProcess(device, scanResult)
        else
                jumpActivity()

    }

    /**
     * Clears both maps before leaving, then opens the tips screen with the device and its scan
     * result and finishes this screen.
     */
    private fun doNewDoubleScaleProcess(device: TorraVelDeviceModel, scanResult: ScanResult) {
        scanDevices.clear()
        scanResults.clear()
        view.navigateAndFinish(DoubleScaleMeasureTipsActivity.getCallIntent(view.ctx, device, scanResult))
        view.stopScan()
    }


    /**
     * Routes by the current user's role: a master opens the main screen at tab 0 with
     * key_clear_fragment set, a friend or family member opens the family measuring screen, and a
     * baby opens the baby measuring screen. Any other role just ends this screen. The !! calls
     * throw when there is no current user or a checked role flag is null.
     */
    fun jumpActivity(): Unit {
        var curUser = CurUser.curUser!!
        val intent: Intent

        if (curUser.isMaster) {
            intent = MainActivity.getCallIntent(view.ctx, 0).putExtra("key_clear_fragment", true)//跳到测量页
        } else if (curUser.isFriendOrRemoteFamily || curUser.isLocalFamily!!) {
          intent = FamilyMeasureActivity.getCallIntent(view.ctx)
        } else if (curUser.isBaby!!) {
            intent = BabyMeasureActivity.getCallIntent(view.ctx)
        } else {
            view.end()
            return
        }
        view.ctx.startActivity(intent)
        view.end()
    }

    /**
     * True as soon as one filter matches; an empty list matches nothing.
     */
    fun List<ScanFilter>.match(scanResult: ScanResult): Boolean {
        for (filter in this) {
            if (filter.matches(scanResult)) {
                return true
            }
        }
        return false
    }

    /**
     * Shows a toast when the device has no Bluetooth adapter; otherwise asks the adapter to turn
     * on, and the resulting state change reaches broadCaseReceiver.
     */
    @SuppressLint("MissingPermission")
    fun openBle() {
        val adapter = BleUtils.getBluetoothAdapter(view.ctx)
        if (adapter == null) {
            view.ctx.toast("当前设备不支持蓝牙")
            return
        }
        adapter.enable()
    }

    /**
     * Button 0 cancels and clears isStartingOTA; any other button starts the update.
     */
    private val dialogForDFU by lazy {
        MessageDialog.Builder()
                .setMessage("有设备处于待升级模式，需要完成升级！")
                .setButtonTexts(arrayOf("取消", "确定"))
                .setContext(view.ctx)
                .setDialogButtonClickListener(BaseDialog.DialogButtonClickListener {
                    when (it) {
                        0 -> {
                            isStartingOTA = false
                        }
                        else -> {//开始下载升级包，开始升级
                            startOTA()
                        }
                    }
                })
                .build()
    }
    /**
     * Address of the last device seen advertising as DfuTarg, passed to the update screen.
     */
    var dfuMac = ""
    /**
     * Guards startOTA against running twice; it is reset on cancel, on failure and after the
     * update screen opens.
     */
    var isStartingOTA = false// 是否开始升级

    /**
     * Skips showing while the dialog is already up, so repeated DfuTarg advertisements open it
     * only once.
     */
    fun showOTADialog() {
        if (!dialogForDFU.isShowing()) {
            dialogForDFU.show()
        }
    }


    /**
     * Fetches the update for the internal model saved when a wristband was bound, falling back to
     * 0001. An empty version means no package and shows a failure toast. Otherwise the update
     * screen opens with the download URL, version and dfuMac, and this screen closes.
     */
    fun startOTA() {
        if (isStartingOTA) {
            return
        }
        isStartingOTA = true
        val internalmodel=spHelper.getString("sp_key_internal_model", "0001",true)
        WristBandStore.getUpdate("云康宝" , internalmodel, "1")
                .subscribe(object : ProgressSubscriber<NewVersionResult>(view.ctx) {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isStartingOTA = false
                    }

                    override fun onNext(t: NewVersionResult) {
                        super.onNext(t)
                        if (t.version.isEmpty() ) {
                            ToastMaker.show(view.ctx, "获取升级包失败")
                            isStartingOTA = false
                        } else {
                            view.ctx.startActivity(NewDeviceUpdateActivity.getCallIntent(view.ctx, t.downloadUrl, true, t.version,dfuMac))
                            dialogForDFU.dismiss()
                            view.end()
                            isStartingOTA = false
                        }
                    }
                })

    }

}

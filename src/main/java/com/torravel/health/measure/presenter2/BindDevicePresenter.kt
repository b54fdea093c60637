/*
 * Scans for Bluetooth LE scales and bands, finds out each new device's name and internal model,
 * looks up its product features, and then binds it or opens the matching measure screen. onStart
 * registers the broadcast receiver, starts loading the MAC-to-name table and asks for location
 * permission before the first scan. onResume restarts scanning on every later resume, and onPause
 * and onStop stop it. Scan results, the delayed scan start and the no-device timer all go through
 * one main-looper handler. scanDevices and internalModelSubscriber keep a device from being
 * handled twice and pause result handling while a connection reads a model, and bindReceiver
 * finishes that pending read from local broadcasts.
 */
package com.torravel.health.measure.presenter2

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.support.v4.content.LocalBroadcastManager
import com.ble.core.util.LocationUtils
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.core.exception.BusinessException
import com.torravel.health.domain.config.ApiConfig
import com.torravel.health.domain.measure.ble.BleUuids
import com.torravel.health.domain.measure.device.DeviceMacAddresses
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.ble.BindBleService
import com.torravel.health.measure.model.DeviceInfo
import com.torravel.health.measure.model.PermissionUtils
import com.torravel.health.measure.model.ProductFeatures
import com.torravel.health.measure.model.scan.ScanDevice
import com.torravel.health.measure.service.AppInfoService
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.measure.view.activity.BabyMeasureActivity
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.measure.view.contract.DeviceListView
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.user.model.UserManager
import com.torravel.health.wristband.ble.BandCommandSender
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.ble.WristBleService
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.jetbrains.anko.toast
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import rx.functions.Func1

class BindDevicePresenter(private val bindDeviceView: DeviceListView) : BasePresenter<DeviceListView>(bindDeviceView) {
    /**
     * Supplies default product features and the remote feature lookup by scale name, internal
     * model and MAC, used by the scan path and by both bind paths.
     */
    val bindModel = AppInfoService()

    /**
     * Non-null only while resolveScanDevice waits for BindBleService to read a name or model;
     * handleScanResult skips every result while it is set, and startScanning sets it back to null.
     */
    var internalModelSubscriber: Subscriber<in String>? = null

    //记录Mac地址和广播中的设备名的映射表
    var measureConfig: DeviceMacAddresses? = null

    /**
     * True while the scan-error dialog is up; startScan then shows the empty state instead of
     * scanning, and onScanFailed does not re-arm the no-device timer.
     */
    var dialogShowing = false

    /**
     * Limits the offline toast in handleScanResult to once per presenter.
     */
    private var networkToastShown = false

    var preferenceManager = PrefsManager.getInstanceOrNull()
        private set

    var deviceApi = MeasureService()
        private set

    /**
     * Bound devices, read from deviceApi on first use by findBoundDevice and kept for the
     * presenter's lifetime.
     */
    val devices: List<DeviceInfo> by lazy { deviceApi.listRecords() }

    //按Mac地址记录扫描到的设备
    val scanDevices: MutableMap<String, ScanDevice> = hashMapOf()

    /**
     * Main-looper handler, so handleScanResult, the delayed scan start and the no-device dialog
     * all run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    val scanner = BluetoothLeScannerCompat.getScanner()!!

    /**
     * Built on first use; the scanner is started with no filters, so these are applied by
     * matchesFilters inside onScanResult.
     */
    val scanFilters: List<ScanFilter> by lazy { buildScanFilters() }

    val scanSettings = ScanSettings.Builder().build()

    private var firstResume = true

    val scanCallback = object : ScanCallback() {
        override fun onScanFailed(i: Int) {
            BleLogger.logInfo("扫描失败:", i)
            // On Android M or later a failed scan re-arms the no-device dialog after 3000 ms,
            // unless the dialog is already showing.
            if(PermissionUtils.isAndroidMOrLater(view.context2)&&!dialogShowing){
                handler.postDelayed(noneDeviceFoundAction, 3000)
            }
        }

        override fun onScanResult(i: Int, result: ScanResult) {
            BleLogger.logInfo("扫描到设备:", result)
            //检查过滤
            handler.removeCallbacks(noneDeviceFoundAction)
            // Results without a scan record are dropped before the filters are checked; matching
            // ones are handed over to the main thread.
            if (result.scanRecord != null && scanFilters.matchesFilters(result)) {
                handler.post {
                    handleScanResult(result)
                }
            } else {
                BleLogger.logInfo("扫描到设备中不匹配的设备:", result)
            }
        }
    }

    /**
     * Stops scanning and shows the scan-error dialog; if no dialog is returned, or once it is
     * dismissed, the flag is cleared and onResume restarts scanning.
     */
    val noneDeviceFoundAction: Runnable by lazy {
        Runnable {
            BleLogger.logInfo("没有扫描到任何设备,弹出对话框")
            // onPause stops the scanner and clears both pending runnables before the dialog
            // appears.
            onPause()
            dialogShowing = true
            var dialog = PermissionUtils.createScanErrorDialog(view.context2)
            if (dialog == null) {
                dialogShowing = false
                onResume()
            } else {
                dialog.setOnDismissListener { dialog ->
                    dialogShowing = false
                    onResume()
                }
            }
        }
    }

    @TargetApi(23)
    public override fun onStart() {
        //注册广播
        val bindFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction("com.hdr.broadcast_bind_ble_error")
            addAction("com.hdr.bind_read_name")
            addAction("com.hdr.bind_read_internal_model")
        }
        LocalBroadcastManager.getInstance(view.context2).registerReceiver(bindReceiver, bindFilter)
        val bluetoothStateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        view.context2.registerReceiver(bindReceiver, bluetoothStateFilter)
        //在开始界面的时候 准备好测量配置对象
        loadMeasureConfig()
        // The first scan starts only from this permission callback; onResume skips its first call
        // so that it does not start a second scan.
        PermissionUtils.requestLocationPermission(view.context2, true, {
            startScan()
        })
    }

    /**
     * True when at least one filter matches; an empty filter list matches nothing.
     */
    fun List<ScanFilter>.matchesFilters(scanResult: ScanResult): Boolean {
        return any { scanFilter ->
            scanFilter.matches(scanResult)
        }
    }

    /**
     * Handles a matching result once per MAC: a bound device is selected at once from its stored
     * record, while an unknown one gets a placeholder entry and has its name, model and features
     * resolved asynchronously. Results are ignored while a connection is reading a model, or when
     * the advertisement carries no name.
     */
    private fun handleScanResult(scanResult: ScanResult) {
        if (internalModelSubscriber == null
                && scanResult.scanRecord?.deviceName != null) {// 广播中拥有设备名 则直接处理
            val deviceName = scanResult.scanRecord?.deviceName ?: return
            val macAddress = scanResult.device.address
            if (findScanDevice(macAddress) == null) {//说明是一个新设备
                //如果是已绑定设备 则直接显示已绑定
                val boundDevice = findBoundDevice(macAddress)
                if (boundDevice != null) {
                    var scanDevice = ScanDevice()
                    if (boundDevice.model == null) {
                        boundDevice.model = bindModel.defaultScaleData()
                    }
                    // Bands get fixed values: unpaidFlag 1, productCode "0001", and the scale name
                    // as language when the stored language is empty or "Yolanda" in any case;
                    // fetchProductFeatures applies the same values to a band that has no looked-up
                    // features.
                    if (boundDevice.scaleName.contains("QN-Band")) {
                        boundDevice.model.unpaidFlag = 1
                        boundDevice.model.productCode = "0001"
                        var language = boundDevice.model.language
                        if (language.isEmpty() || language.equals("Yolanda", true)) {
                            boundDevice.model.language = boundDevice.scaleName
                        }
                    }
                    // Copies the stored features, model, MAC, demo flag and name, marks the device
                    // bound and registers it under its MAC before selecting it.
                    scanDevice.productFeatures = boundDevice.model
                    scanDevice.internalModel = boundDevice.internalModel
                    scanDevice.mac = boundDevice.mac
                    scanDevice.bound = true
                    scanDevice.demo = boundDevice.demo
                    scanDevice.scaleName = boundDevice.scaleName
                    BleLogger.logInfo("找到了已绑定的设备", scanDevice)
                    scanDevices.put(scanDevice.mac, scanDevice)
                    selectDevice(scanDevice)
                    return
                } else {
                    //未绑定的设备
                    if (!ApiConfig.isNetworkAvailable(view.context2) && !networkToastShown) {
                        ToastUtil.showToast(view.context2, "网络不给力")
                        networkToastShown = true
                    }
                    // The placeholder claims the MAC, so repeated advertisements skip this branch
                    // while the lookup is pending; onError removes it so a later advertisement can
                    // retry.
                    scanDevices[macAddress] = ScanDevice()
                    var rssi = scanResult.rssi
                    var record = scanResult.scanRecord

                    resolveScanDevice(deviceName, macAddress, rssi, record!!)
                            .fetchProductFeatures()
                            .subscribe(object : SimpleSubscriber<ScanDevice>() {
                                override fun onNext(t: ScanDevice?) {
                                    if (t != null) {
                                        // Selects the device when isResolved() is false and
                                        // productModel is not "UNKNOW"; any other result stops
                                        // scanning.
                                        if (!t.isResolved() && t.productFeatures!!.productModel != "UNKNOW") {
                                            selectDevice(t)
                                        } else {
                                            stopScanning()
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    scanDevices.remove(macAddress)
                                }
                            })

                }


            }
        }
    }

    /**
     * Only a device with product features reaches the view and bindDevice; any other device is
     * only logged.
     */
    fun selectDevice(scanDevice: ScanDevice) {
        if (scanDevice.productFeatures == null) {
            BleLogger.logInfo("当前设备不支持")
        } else {
            view.setPresenter(scanDevice)
            bindDevice(scanDevice.mac, scanDevice.scaleName, scanDevice.internalModel)
        }
    }

    /**
     * Updates only a record that is already bound: if the MAC is not in devices, nothing is saved.
     * After saving, it looks up the features and preloads the vendor image when present; a failure
     * toasts the business message or a generic network error.
     */
    fun bindDevice(mac: String, scaleName: String, internalModel: String) {
        var deviceInfo = findBoundDevice(mac)
        if (deviceInfo != null) {
            deviceInfo.scaleName = scaleName
            deviceInfo.internalModel = internalModel
            deviceApi.saveRecord(deviceInfo)
                    .flatMap { bindModel.fetchMeasureData(scaleName, internalModel, mac) }
                    .subscribe(object : SimpleSubscriber<ProductFeatures>() {
                        override fun onNext(t: ProductFeatures?) {
                            if (t != null) {
                                if (StringUtils.isNotBlank(t.vendor)) {
                                    ImageLoader.load(t.vendor)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (e is BusinessException) {
                                ToastUtil.showToast(view.context2, e.message)
                            } else {
                                ToastUtil.showToast(view.context2, "网络异常，绑定秤失败")
                            }
                        }
                    })
        }

    }

    //决定连接设备以将设备内型号解析到deviceName
    fun resolveScanDevice(deviceName: String, mac: String, rssi: Int, scanRecord: ScanRecord): Observable<ScanDevice> {
        // Builds the device from the advertisement and returns it at once, or returns a deferred
        // observable that connects through BindBleService when the advertisement alone cannot give
        // the model.
        var device = ScanDevice()
        var needConnect = false
        device.mac = mac
        device.rssi = rssi
        //以下是判断固定型号扫描出的特别名字
        if ("QN-Scale" == deviceName
                || "QN-Scale1" == deviceName
                || "BH-ScaleA" == deviceName) {
            device.scaleName = deviceName
            // For the three fixed names, manufacturer data under ID 0xFFFF that is at least 11
            // bytes long gives the model from its first two bytes; shorter or missing data forces
            // a connection.
            val cert = scanRecord.getManufacturerSpecificData(0xFFFF)
            if (cert != null && cert.size >= 11) {
                // Each byte prints as two uppercase hex digits, e.g. bytes 0x12 and 0xAB give
                // "12AB".
                device.internalModel = String.format("%02X%02X", cert[0], cert[1])
                BleLogger.logInfo("广播中识别内部型号:", device.internalModel, mac)
                needConnect = false
            } else {
                needConnect = true
            }
        } else {//从记录中搜索到的mac地址映射关系找到设备名
            // Every other name gets model "0000", or "0001" when it contains "QN-Band" in any
            // case.
            device.internalModel = "0000"
            if (deviceName.contains("QN-Band", true)) {
                device.internalModel = "0001"
            }
            // measureConfig is null until the background load finishes, and a MAC missing from the
            // table also gives null; either way the advertised name is used.
            val name = measureConfig?.lookup(mac)
            val finalName = name ?: deviceName
            // A name that contains "Yolanda" and is exactly 19 characters long needs a connection;
            // any other name is kept as the scale name.
            if (finalName.contains("Yolanda") && finalName.length == 19) {
                needConnect = true
            } else {
                device.scaleName = finalName
                needConnect = false
            }
        }
        return if (needConnect) {// 等待需要连接的任务收结果 并将结果映射
            // Subscribing stores the subscriber and starts BindBleService with the MAC;
            // bindReceiver later passes it one string, which ModelNameMapper writes into the
            // device.
            Observable.create(object : Observable.OnSubscribe<String> {
                override fun call(t: Subscriber<in String>) {
                    internalModelSubscriber = t
                    BleLogger.logInfo("需要连接设备 以确定设备型号", device)
                    val intent = Intent(view.context2, BindBleService::class.java)
                    intent.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS", mac)
                    view.context2.startService(intent)
                }
            }).map(ModelNameMapper(device))
        } else {
            Observable.just(device)
        }
    }

    //查询设备型号详情
    fun Observable<ScanDevice>.fetchProductFeatures(): Observable<ScanDevice> {
        // Maps each device to itself with its features filled in, or to null when the lookup
        // returns features with reportType 0. A null lookup result falls back to defaultScaleData,
        // plus the band values for names containing "QN-Band".
        return flatMap { scanDevice ->
            if (scanDevice == null) {
                null
            } else {
                bindModel.fetchMeasureData(scanDevice.scaleName
                        , scanDevice.internalModel
                        , scanDevice.mac)
                        .map {
                            var featuresModel = it
                            if (featuresModel != null && featuresModel.reportType == 0) {
                                null
                            } else {
                                if (featuresModel == null && scanDevice.scaleName.contains("QN-Band")) {
                                    featuresModel = bindModel.defaultScaleData()
                                    var language = featuresModel.language
                                    if (language.isEmpty() || language.equals("Yolanda", true)) {
                                        featuresModel.language = scanDevice.scaleName
                                    }
                                    featuresModel.productCode = "0001"
                                    featuresModel.unpaidFlag = 1
                                } else if (featuresModel == null) {
                                    featuresModel = bindModel.defaultScaleData()
                                }

                                if (featuresModel == null) {
                                    BleLogger.logInfo("找不到对应型号:", scanDevice.scaleName, scanDevice.mac)
                                    null
                                } else {
                                    scanDevice.productFeatures = featuresModel
                                    scanDevice
                                }
                            }

                        }
            }
        }
    }

    fun findScanDevice(mac: String): ScanDevice? {
        return scanDevices[mac]
    }

    /**
     * Linear search over the stored list by exact MAC string; returns the first match, or null.
     */
    fun findBoundDevice(mac: String): DeviceInfo? {
        for (device in devices) {
            if (device.mac == mac) {
                return device
            }
        }
        return null
    }

    /**
     * A bound device is switched to directly: type one sends the band bind command, type zero
     * stores its MAC as current_device, and both open the main screen. An unbound device is saved
     * and looked up first, unless a band is being added while one is already present.
     */
    fun clickDevice(device: ScanDevice) {
        val deviceInfo = DeviceInfo()
        deviceInfo.mac = device.mac
        deviceInfo.internalModel = device.internalModel
        deviceInfo.scaleName = device.scaleName
        deviceInfo.scaleType = device.scaleType
        deviceInfo.measureTime = DateUtils.currentTime()
        deviceInfo.deviceType = device.deviceType
        if (device.bound) {
            if (deviceInfo.isTypeOne) {
                val isBand = device.scaleName.contains("QN-Band")
                BandCommandSender.sendBindCommand(view.context2, device.mac, device.scaleName, isBand)
            } else if (deviceInfo.isTypeZero) {
                preferenceManager.editPersistent()
                        .putString("current_device", device.mac)
                        .apply()
            }
            navigateToMain()
        } else {
            // A new band is refused when the manager string of WristBleService or the command
            // string of IdoWristBleService is non-empty.
            if (deviceInfo.isTypeOne && (WristBleService.getBleManager().length != 0 || IdoWristBleService.cmdGetTodaySportData.length > 0)) {
                ToastUtil.showToast(view.context2, "只能绑定一个手环,可以解绑之后再重新绑定")
            } else {
                deviceApi.saveRecord(deviceInfo)
                        .flatMap { bindModel.fetchMeasureData(deviceInfo.scaleName, deviceInfo.internalModel, deviceInfo.mac) }
                        .subscribe(object : ProgressSubscriber<ProductFeatures>(view.context2) {
                            override fun onNext(t: ProductFeatures?) {
                                val isBand = device.scaleName.contains("QN-Band")
                                // With no features, only a type-one band is still bound and
                                // navigated; for anything else the screen stays and the attempt is
                                // logged.
                                if (t == null) {
                                    if (isBand && deviceInfo.isTypeOne) {//找不到型号时 当前绑定的是手环则按手环处理
                                        BandCommandSender.sendBindCommand(view.context2, device.mac, device.scaleName, isBand)
                                        navigateToMain()
                                    }
                                    BleLogger.logInfo("BindDevicePresenterImpl", "clickDevice--model:" + deviceInfo.scaleName + "," + deviceInfo.internalModel + "," + deviceInfo.mac)
                                } else {
                                    if (deviceInfo.isTypeOne) {
                                        BandCommandSender.sendBindCommand(view.context2, device.mac, device.scaleName, isBand)
                                    } else if (deviceInfo.isTypeZero) {
                                        preferenceManager.editPersistent()
                                                .putString("current_device", device.mac)
                                                .apply()
                                        BleLogger.logDebug(javaClass.simpleName, "clickDevice:" + device.mac)
                                    }
                                    // The new DeviceInfo is announced with a local broadcast
                                    // before navigating.
                                    LocalBroadcastManager.getInstance(view.context2).sendBroadcast(Intent("intent_current_device_change")
                                            .putExtra("key_current_device", deviceInfo))
                                    if (StringUtils.isNotBlank(t.vendor)) {
                                        ImageLoader.load(t.vendor)
                                    }
                                    navigateToMain()
                                }
                            }
                        })

            }
        }
    }

    /**
     * Chooses the destination from the current user's role, checked in this order: primary,
     * managed or adult profile, baby. Any other role only hides the loading view. A current user
     * is required, because !! throws when it is null.
     */
    fun navigateToMain() {
        val currentUser = UserManager.currentUser!!
        val intent: Intent
        if (currentUser.isPrimary) {
            intent = MainActivity.getCallIntent(view.context2, 0)
        } else if (currentUser.isManagedUser || currentUser.isAdultProfile) {
            intent = FamilyMeasureActivity.newIntent(view.context2)
        } else if (currentUser.isBaby) {
            intent = BabyMeasureActivity.newIntent(view.context2)
        } else {
            view.hideLoading()
            return
        }
        view.context2.startActivity(intent)
        view.hideLoading()
    }

    //静态列表
    fun buildScanFilters(): List<ScanFilter> {
        // One name-only filter for each known device name, then three filters on name plus service
        // UUID; a result passes when any one of them matches.
        val names = BleUuids.deviceNames
        val scanFilters = ArrayList<ScanFilter>()

        for (name in names) {
            val scanFilter = ScanFilter.Builder().setDeviceName(name).build()
            scanFilters.add(scanFilter)
        }
        scanFilters.add(ScanFilter.Builder().setDeviceName("Yolanda").setServiceUuid(ParcelUuid(BleUuids.alternateServiceUuid)).build())
        scanFilters.add(ScanFilter.Builder().setDeviceName("Yolanda").setServiceUuid(ParcelUuid(BleUuids.serviceUuid)).build())
        scanFilters.add(ScanFilter.Builder().setDeviceName("QN-Band").setServiceUuid(ParcelUuid(BleUuids.serviceUuid)).build())
        return scanFilters
    }

    //在后台加载Mac地址与设备名的映射表
    fun loadMeasureConfig() {
        // Emits a new table on the IO scheduler and stores it; until then measureConfig stays
        // null.
        Observable.create(MeasureConfigSource)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(Action1<DeviceMacAddresses> {
                    measureConfig = it
                })
    }

    /**
     * The first resume comes right after onStart, whose permission callback starts scanning, so
     * only later resumes restart it; Bluetooth state broadcasts also arrive here.
     */
    public override fun onResume() {
        if (firstResume) {
            firstResume = false
        } else {
            startScan()
        }
    }

    /**
     * Scans only with Bluetooth on and no dialog showing; clearing scanDevices lets every device
     * be handled again. Otherwise the no-device timer is cancelled and the empty state is shown.
     */
    fun startScan() {
        if (LocationUtils.isBluetoothEnabled(view.context2) && !dialogShowing) {
            scanDevices.clear()
            view.showLoading()
            startScanning()
        } else {
            handler.removeCallbacks(noneDeviceFoundAction)
            view.showEmpty()
        }
    }

    public override fun onPause() {
        bindDeviceView.showDevices()
        view.showDevices()
        stopScanning()
    }

    /**
     * Null filters make the scan report every device; matching happens in onScanResult.
     */
    private val startScanAction = Runnable { scanner.startScan(null, scanSettings, scanCallback) }

    /**
     * Clearing internalModelSubscriber resumes result handling. The scan starts after 500 ms and,
     * on Android M or later, the no-device dialog fires after 6000 ms unless a result cancels it
     * first.
     */
    fun startScanning() {
        internalModelSubscriber = null
        handler.removeCallbacks(noneDeviceFoundAction)

        handler.postDelayed(startScanAction, 500)

        if (PermissionUtils.isAndroidMOrLater(view.context2)) {
            handler.postDelayed(noneDeviceFoundAction, 6000)
        }
    }

    /**
     * Cancels both pending runnables before stopping, so neither a delayed start nor the dialog
     * can fire afterwards.
     */
    fun stopScanning() {
        handler.removeCallbacks(noneDeviceFoundAction)
        handler.removeCallbacks(startScanAction)
        scanner.stopScan(scanCallback)
    }

    /**
     * Undoes both registrations made in onStart, stops the connection service and flushes the log
     * listener.
     */
    public override fun onStop() {
        LocalBroadcastManager.getInstance(view.context2).unregisterReceiver(bindReceiver)
        view.context2.unregisterReceiver(bindReceiver)
        view.context2.stopService(Intent(view.context2, BindBleService::class.java))
        BleLogger.logInfo("退出绑定设备界面")
        BleLogger.listener.flush()
    }

    fun enableBluetooth() {
        // Shows a toast when the phone has no Bluetooth adapter; otherwise asks the adapter to
        // turn Bluetooth on.
        val adapter = LocationUtils.getBluetoothAdapter(view.context2)
        if (adapter == null) {
            view.context2.toast("当前设备不支持蓝牙")
        } else {
            adapter.enable()
        }

    }

    private val bindReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            // The pending subscriber is read before startScanning clears the field, so each branch
            // below can still deliver to it.
            val h = internalModelSubscriber
            when (intent.action ?: return) {
                // Goes through onResume, so on every call after the first, startScan either scans
                // or shows the empty state, depending on the adapter.
                BluetoothAdapter.ACTION_STATE_CHANGED -> onResume()
                "com.hdr.broadcast_bind_ble_error" -> {
                    // On a connection failure, scanning restarts and the pending lookup errors;
                    // the error reaches the subscriber in handleScanResult, whose onError removes
                    // the placeholder.
                    startScanning()
                    h?.onError(RuntimeException("bind ble error"))
                }
                "com.hdr.bind_read_name" -> {
                    // A name or model that was read completes the pending lookup with that single
                    // value; a missing extra leaves the lookup pending.
                    startScanning()
                    val sca = intent.getStringExtra("extra_bind_name")
                    if (sca != null) {
                        h?.onNext(sca)
                        h?.onCompleted()
                    }
                }
                "com.hdr.bind_read_internal_model" -> {
                    startScanning()
                    val internalModel = intent.getStringExtra("extra_bind_internal_model")
                    if (internalModel != null) {
                        h?.onNext(internalModel)
                        h?.onCompleted()
                    }
                }
            }
        }
    }

    /**
     * Writes the connection's string into the device: for a device named "QN-Scale" it becomes the
     * internal model, and for any other device it replaces the scale name; e.g. "0A01" read from a
     * "QN-Scale" device becomes its model.
     */
    private class ModelNameMapper(private val device: ScanDevice) : Func1<String, ScanDevice> {

        override fun call(s: String): ScanDevice {
            return applyModel(s)
        }

        private fun applyModel(s: String): ScanDevice {
            if (device.scaleName == "QN-Scale") {
                device.internalModel = s
            } else {
                device.scaleName = s
            }
            return device
        }
    }

    /**
     * Emits one new DeviceMacAddresses and completes; loadMeasureConfig subscribes to it on the IO
     * scheduler.
     */
    private object MeasureConfigSource : Observable.OnSubscribe<DeviceMacAddresses> {
        override fun call(t: Subscriber<in DeviceMacAddresses>) {
            t.onNext(DeviceMacAddresses())
            t.onCompleted()
        }

    }
}

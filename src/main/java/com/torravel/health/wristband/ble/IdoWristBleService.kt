/*
 * Keeps one bound wristband connected as an Android service: the band's MAC address is stored in
 * shared preferences, startScan looks for that address and for the address one higher in its last
 * byte, and a match either connects through wristBleManager or, when the second address advertises
 * as "DfuTarg", triggers a firmware-update broadcast. Connection state travels as a local
 * broadcast that this service also receives, so broadcastConnectionState updates connectionState
 * through stateReceiver before it returns. Commands arrive as intents in onStartCommand and go to
 * bandManager, which exists only after the base-class hook m() creates it and is cleared again on
 * reset. Bluetooth adapter changes, disconnects and scan failures all lead back to startScan
 * unless stopRequested is set.
 */
package com.torravel.health.wristband.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.ble.support.BleChecker
import com.torravel.health.domain.base.file.StorageUtil
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.base.sp.SpHelper
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.domain.session.DaoManager
import com.torravel.health.wristband.command.BaseBleCommander
import com.torravel.health.wristband.command.CommandSenderFactory
import com.torravel.health.wristband.model.BandSettingsPacket
import com.torravel.health.wristband.model.PhoneNotificationModel
import com.torravel.health.wristband.model.WristBandSedentary
import com.torravel.health.wristband.service.InterceptService
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity
import com.dravanex.health.R
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import java.util.UUID

/**
 * Runs as a started service, so each action is a separate startService intent; the class also
 * implements WristBleNotifier.Listener, whose onDataReceived is overridden below.
 */
class IdoWristBleService : no.nordicsemi.android.c.b.c_2(), WristBleNotifier.Listener {

    /**
     * Mirrors the last state broadcast for the current MAC; stateReceiver writes it, so startScan
     * and connectDevice read back what broadcastConnectionState just sent.
     */
    private var connectionState: Int = 0
    /**
     * Cleared when a scan starts and set on the first match, so later scan results posted to h are
     * ignored until the next startScan.
     */
    private var deviceFound: Boolean = false
    private var targetFound: Boolean = false
    /**
     * When true, resetConnection does not rescan; disconnectDevice and cmdPrepareOta set it, while
     * onCreate and m() clear it.
     */
    private var stopRequested: Boolean = false
    /**
     * Set once the first connection completes in m(); it decides whether a command sent while
     * disconnected shows the "unconnected" toast.
     */
    private var serviceStarted: Boolean = false
    /**
     * Non-null only between m() and resetConnection, so action_send_cmd treats null as "not
     * connected".
     */
    private var bandManager: BaseBleCommander? = null
    private var dfuInProgress: Boolean = false
    /**
     * Guards the DFU broadcast in gotDevice so it is sent once; only the cancel and finish
     * broadcasts in stateReceiver clear it.
     */
    private var restartingForDfu: Boolean = false

    val scanner: BluetoothLeScannerCompat by lazy { BluetoothLeScannerCompat.getScanner() }
    val scanSettings: ScanSettings by lazy { ScanSettings.Builder().build() }
    val wristBleManager: IdoWristBleManager by lazy { IdoWristBleManager(this) }

    private val scanCallback = object : ScanCallback() {
        override
        fun onScanResult(callbackType: Int, result: ScanResult) {
            BleLogger.log("IdoWristBleService", "onScanResult ${result.device.address} ${result.device.name} ${result.rssi}")
            StorageUtil.writeLog("IdoWristBleService" + "onScanResult ${result.device.address} ${result.device.name} ${result.rssi}")
            // The result is handed to h before the isDeviceFound check, so that check and
            // gotDevice run in the order h processes them rather than on the scanner's callback
            // thread.
            h.post {
                if (!isDeviceFound()) this@IdoWristBleService.gotDevice(result)
            }
        }

        override
        fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            BleLogger.log("IdoWristBleService", "onScanFailed--" + "errorCode $errorCode")
            // Code 1 is the Android scan API's "already started" failure; the scan is stopped, the
            // link dropped and the state reset to 0 so that the delayed startScan is not skipped
            // by its state check.
            if (errorCode == 1) {
                stopScan()
                disconnectDevice()
                connectionState = 0
                h.postDelayed({ startScan() }, 500)
            }
        }
    }

    companion object {

        /**
         * Broadcast by startScan when a scan begins, and one of the states in which startScan
         * declines to start another scan.
         */
        val defaultState: Int = 4
        /**
         * Broadcast by bluetoothReceiver when the adapter reports it is not enabled.
         */
        val alternateState: Int = 5
        val keyResult = "key_result"
        val actionBindIdo = "action_bind_ido"
        val actionUnbind = "action_unbind"
        val actionSynWristData = "action_syn_wrist_data"
        val cmdSynTime = "cmd_syn_time"
        val cmdPrepareOta = "cmd_prepare_ota"
        val cmdTodaySynData = "cmd_today_syn_data"
        val cmdGetDeviceInfo = "cmd_get_device_info"
        val cmdGetTodaySportData = "cmd_get_today_sport_data"
        val cmdTimeOut = "cmd_time_out"
        val wristBindSync = "wrist_bind_sync"
        val cmdGetSleepData = "cmd_get_sleep_data"
        val cmdGetHeartRateData = "cmd_get_heart_rate_data"
        val cmdMsgEvt = "cmd_msg_evt"
        val cmdSetAlarmClock = "cmd_set_alarm_clock"
        val cmdSetSedentary = "cmd_set_sedentary"
        val cmdSysHistorySport = "cmd_sys_history_sport"
        val cmdSysHistorySleep = "cmd_sys_history_sleep"
        val cmdSysHistoryHeartRate = "cmd_sys_history_heart_rate"
        val cmdSmartReminder = "cmd_smart_reminder"
        val cmdHeartRateType = "cmd_heart_rate_type"
        val cmdAntiLostReminder = "cmd_anti_lost_reminder"
        val cmdFindPhone = "cmd_find_phone"
        val cmdHeartRateInterval = "cmd_heart_rate_interval"
        val cmdRestartDevice = "cmd_restart_device"
        val cmdRealTimeWristData = "cmd_real_time_wrist_data"

        @JvmStatic
        fun getCurrentDeviceMac(): String {
            // An empty string means no band is bound; most entry points stop the service in that
            // case.
            return SpHelper.getInstance().getString("key_current_device_mac", "")
        }

        fun setCurrentDeviceMac(mac: String) {
            // commit() writes synchronously, so a following getCurrentDeviceMac() in startScan
            // already sees the new value.
            SpHelper.getInstance().editConfig().apply {
                putString("key_current_device_mac", mac)
                commit()
            }
        }
    }

    fun getBandManagerInstance() = bandManager

    /**
     * Supplies the lazily created wristBleManager to the base class.
     */
    public override fun a(): no.nordicsemi.android.c.b.a_2 = getBandCommander()

    protected fun getBandCommander() = wristBleManager

    fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter() returns null on devices without Bluetooth, which counts as disabled
        // here.
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    fun setConnectionState(str: Int) {
        connectionState = str
    }

    fun getConnectionState() = connectionState

    fun isDeviceFound() = deviceFound

    fun gotDevice(result: ScanResult) {
        BleLogger.log("IdoWristBleService", "gotDevice--" + "currentAddress" + getCurrentDeviceMac())
        StorageUtil.writeLog("IdoWristBleService" + "gotDevice--" + "currentAddress" + getCurrentDeviceMac())
        // stopSelf does not return from this method, so matching continues; with an empty MAC the
        // next address is also empty and neither branch matches a real address.
        if (getCurrentDeviceMac().isEmpty()) {
            stopSelf()
        }
        // Example: for a bound MAC ending in "3F" the other scanned address ends in "40"; a device
        // there advertising the name "DfuTarg" is taken as the band waiting for a firmware update.
        val nextAddress = nextDeviceAddress(getCurrentDeviceMac())
        if (result.device.address == getCurrentDeviceMac()) {
            targetFound = true
            deviceFound = true
            stopScan()
            // The scan is stopped before connecting, and deviceFound stays true, so queued results
            // for the same device do nothing.
            connectDevice(result.device)
        } else if (result.device.address == nextAddress) {
            if (getCurrentDeviceMac().isNotEmpty() && !restartingForDfu && nextAddress == result.device.address && result.device.name == "DfuTarg") {
                BleLogger.logWithTag("IdoWristBleService", "gotDevice--" + "重启固件升级:" + getCurrentDeviceMac())
                restartingForDfu = true
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_wrist_dfu"))
            }
        } else {
            // Reached only for an address that matches neither filter; the state is reset to 0 so
            // the restarted scan passes startScan's state check.
            BleLogger.logWithTag("IdoWristBleService", "gotDevice--" + "重启扫描:" + getCurrentDeviceMac())
            connectionState = 0
            stopScan()
            startScan()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.action) {
                "action_disconnect" -> {
                    stopScan()
                    disconnectDevice()
                }
                actionUnbind -> {
                    // Clearing the MAC first makes any later startScan or m() stop the service
                    // instead of reconnecting.
                    setCurrentDeviceMac("")
                    connectionState = 0
                    bandManager?.onSyncFinished()
                    sendBindState(false)
                    // The delay lets the unbind broadcast and onSyncFinished run before the
                    // service stops itself.
                    h?.postDelayed({
                        stopSelf()
                    }, 500)
                }
                "action_connect" -> startScan()
                "action_get_ble_state" -> {
                    broadcastConnectionState(connectionState)
                    if (getCurrentDeviceMac().isEmpty()) {
                        stopSelf()
                    }
                }
                actionBindIdo -> {
                    // A missing extra stores an empty MAC, and the startScan that follows then
                    // stops the service.
                    val data = it.getStringExtra("key_data") ?: ""
                    setCurrentDeviceMac(data)
                    startScan()
                    sendBindState(true)
                }
                "action_send_cmd" -> {
                    val cmd = it.getStringExtra("key_cmd")
                    val commander = bandManager
                    // No commander yet: the band is not connected, so reconnect instead of sending
                    if (commander == null) {
                        if (StringUtils.isNotEmpty(getCurrentDeviceMac()) && serviceStarted) {
                            toast(getText(R.string.unconnectedDevice))
                        }
                        disconnectDevice()
                        // disconnectDevice sets stopRequested, but startScan does not check it, so
                        // the delayed rescan still runs.
                        h.postDelayed({ startScan() }, 500)
                    } else when {
                        cmd == cmdTodaySynData -> commander.onConnected()
                        cmd == cmdSynTime -> commander.onConnected()
                        cmd == cmdGetTodaySportData -> commander.onDeviceReady()
                        cmd == cmdGetHeartRateData -> commander.onPairingStart()
                        cmd == cmdGetSleepData -> commander.onReadyToSend()
                        cmd == cmdPrepareOta -> {
                            // Set before the disconnect so that resetConnection does not start a
                            // new scan while the firmware update takes over the link.
                            stopRequested = true
                            commander.onDisconnected()
                        }
                        cmd == cmdGetDeviceInfo -> commander.onServicesDiscovered()
                        cmd == "cmd_wrist_recognition" -> commander.onCodeReceived(it.getIntExtra("key_data", 0))
                        cmd == "cmd_call_phone" -> {
                            val phoneNotificationModel = it.getParcelableExtra<PhoneNotificationModel>("key_data")
                            commander.onPairResult(phoneNotificationModel.getContact(), phoneNotificationModel.getPhone())
                        }
                        cmd == cmdMsgEvt -> {
                            val phoneNotificationModel = it.getParcelableExtra<PhoneNotificationModel>("key_data")
                            commander.onDeviceInfo(phoneNotificationModel.getType(),
                                    phoneNotificationModel.getContent(), phoneNotificationModel.getPhone(),
                                    phoneNotificationModel.getContact())
                        }
                        cmd == cmdSetAlarmClock -> {
                            commander.onItemsReceived(it.getParcelableArrayListExtra("key_data"))
                        }
                        cmd == cmdSetSedentary -> {
                            val sedentary = it.getParcelableExtra<WristBandSedentary>("key_data")
                            // The sedentary interval is split big-endian into two bytes; for
                            // example a time space of 300 (0x012C) is sent as 0x01 then 0x2C, and
                            // hours and minutes are truncated to one byte each.
                            commander.sendData(byteArrayOf(
                                    0x03,
                                    0x20,
                                    sedentary.getStartHour().toByte(),
                                    sedentary.getStartMinute().toByte(),
                                    sedentary.getEndHour().toByte(),
                                    sedentary.getEndMinute().toByte(),
                                    (sedentary.getTimeSpace() shr 8).toByte(),
                                    (sedentary.getTimeSpace() and 0xff).toByte(),
                                    sedentary.getRepeatTime()
                            ))
                        }
                        cmd == "cmd_unbind" -> {
                            // Deletes every stored band row before telling the commander,
                            // regardless of which band is currently bound.
                            DaoManager.getDaoSession().getBandDao().deleteAll()
                            commander.onSyncFinished()
                        }
                        cmd == "cmd_camera_model" -> commander.onStatusCode(it.getIntExtra("key_data", 0))
                        cmd == "cmd_set_goal" -> {
                            val bytes = it.getParcelableExtra<BandSettingsPacket>("key_data").multiTargetSettingsCmd
                            commander.onRawReceived(bytes)
                        }
                        cmd == "cmd_set_unit" -> commander.sendUnit()
                        cmd == cmdFindPhone -> commander.onCountReceived(it.getIntExtra("key_data", 0))
                        cmd == cmdSmartReminder -> commander.onPairingFinished()
                        cmd == cmdHeartRateType -> commander.onProgress(it.getIntExtra("key_data", 0))
                        cmd == cmdAntiLostReminder -> commander.onStepReady(it.getIntExtra("key_data", 0))
                        cmd == cmdHeartRateInterval -> commander.onResultCode(it.getIntExtra("key_data", 0))
                        cmd == cmdRestartDevice -> commander.onTimeoutReached()
                        cmd == cmdRealTimeWristData -> commander.onReset()
                    }
                }
            }
        }
        // If the system kills the service, it restarts it and redelivers the last intent, so a
        // pending command or bind is replayed.
        return Service.START_REDELIVER_INTENT
    }

    fun sendBindState(isBind: Boolean) {
        val intent = Intent("action_bind_wrist_band")
        intent.putExtra("key_data", isBind)
        // Sent locally only; receivers elsewhere in the app read the boolean from key_data.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onCreate() {
        super.onCreate()
        // System Bluetooth adapter changes go to bluetoothReceiver; the local filter below
        // includes this service's own connection-state action, which is how connectionState gets
        // updated.
        registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        val intentFilter = IntentFilter()
        intentFilter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
        intentFilter.addAction("action_wrist_dfu_update")
        intentFilter.addAction("action_wrist_dfu_cancle")
        intentFilter.addAction("action_wrist_dfu_finish")
        intentFilter.addAction("action_wrist_init_finish")
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter)
        // A fresh service instance starts with rescanning allowed.
        stopRequested = false
    }

    override fun onDestroy() {
        super.onDestroy()
        BleLogger.log("新版手环服务销毁")
        // Called while stateReceiver is still registered, so the 0 broadcast below also updates
        // connectionState.
        disconnectDevice()
        connectionState = 0
        // With no bound band, the remembered previous MAC is cleared as well, the same as
        // startScan does.
        if (getCurrentDeviceMac().isEmpty()) {
            BleLogger.logWithTag(this.javaClass.simpleName, "onDestroy--" + "清空前一次的绑定设备")
            SpHelper.getInstance().editBand().apply {
                remove("key_before_device_mac")
                commit()
            }
        }
        broadcastConnectionState(connectionState)
        unregisterReceiver(bluetoothReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver)
    }

    /**
     * Reports stopRequested to the base class.
     */
    override fun l() = stopRequested

    override fun onDataReceived(uuid: UUID, values: ByteArray) {
        // values must hold at least one byte; payloads whose first byte is 0 are dropped, and the
        // rest are written back through bandManager when a band is connected.
        if (values[0].toInt() != 0) {
            bandManager?.writeCharacteristic(uuid, values)
        }
    }

    override fun k() {
        super.k()
        BleLogger.logWithTag(this.javaClass.simpleName, "onDeviceConnected")
    }

    override fun m() {
        super.m()
        val dfuIntent = Intent("action_wrist_dfu_has_new")
        LocalBroadcastManager.getInstance(this).sendBroadcast(dfuIntent)
        // Broadcasting 1 also sets connectionState to 1 through stateReceiver, which blocks
        // further startScan and connectDevice calls until a reset.
        broadcastConnectionState(1)
        if (getCurrentDeviceMac().isEmpty()) {
            stopSelf()
        } else {
            sendBindState(true)
            serviceStarted = true
            stopRequested = false
            startService(Intent(this, InterceptService::class.java))
            // The commander exists from here on; the one-second delay separates creating it from
            // the init-start broadcast and onReady.
            bandManager = CommandSenderFactory(this, wristBleManager)
            h.postDelayed({
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_wrist_init_start"))
                // Read through the getter at run time, so if resetConnection cleared bandManager
                // during the delay, onReady is not called.
                getBandManagerInstance()?.onReady()
            }, 1000)
        }
    }

    override fun n() {
        super.n()
        // Both n() and b() go through resetConnection, so they clear the commander and rescan
        // unless a stop was requested.
        resetConnection()
    }

    override fun b() {
        super.b()
        resetConnection()
    }

    override fun a(str: String?, i: Int) {
        super.a(str, i)
        BleLogger.log(this.javaClass.simpleName, "蓝牙状态错误：", i)
        broadcastConnectionState(0)
        // The toast is posted to h after the disconnect has been requested.
        disconnectDevice()
        h.post {
            toast("蓝牙连接出现错误，请尝试重启蓝牙")
        }
    }

    fun resetConnection() {
        broadcastConnectionState(0)
        connectionState = 0
        // Dropping the commander makes later action_send_cmd intents take the reconnect path.
        bandManager = null
        if (!stopRequested) startScan()
    }

    private fun broadcastConnectionState(state: Int) {
        val broadcast = Intent("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
        broadcast.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", state)
        broadcast.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS", getCurrentDeviceMac())
        // sendBroadcastSync delivers to receivers before returning, so stateReceiver has already
        // stored the state when this method returns.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(broadcast)
    }

    fun startScan() {
        // Bluetooth off or no bound MAC ends the service instead of scanning; bluetoothReceiver or
        // a new intent has to start it again.
        if (!isBluetoothEnabled() || getCurrentDeviceMac().isEmpty()) {
            connectionState = 0
            if (getCurrentDeviceMac().isEmpty()) {
                BleLogger.logWithTag(this.javaClass.simpleName, "清空前一次的绑定设备")
                SpHelper.getInstance().editBand().apply {
                    remove("key_before_device_mac")
                    commit()
                }
            }
            stopSelf()
            return
        }
        // States 1, 2 and 4 mean a connection or scan is already in progress, so repeated calls do
        // nothing; broadcasting 4 sets connectionState to 4 and blocks further scans until a reset
        // to 0.
        if (connectionState != 2 && connectionState != 1 && connectionState != defaultState) {
            broadcastConnectionState(defaultState)
            deviceFound = false
            BleLogger.log("IdoWristBleService", "doScan:" + getCurrentDeviceMac())
            StorageUtil.writeLog("IdoWristBleService" + "doScan:" + getCurrentDeviceMac())
            if (getCurrentDeviceMac().isNotEmpty()) {
                // The two address filters make the scanner report only the bound band and its +1
                // neighbour, which are the only cases gotDevice treats as matches.
                scanner.startScan(listOf(
                        ScanFilter.Builder()
                                .setDeviceAddress(getCurrentDeviceMac())
                                .build(),
                        ScanFilter.Builder()
                                .setDeviceAddress(nextDeviceAddress(getCurrentDeviceMac()))
                                .build()
                ), scanSettings, scanCallback)
            } else {
                stopSelf()
            }
        }
    }

    private fun openUpdateActivity(url: String, version: String) {
        // Resetting to 0 and stopping the scan leaves the link to the update activity; no rescan
        // is triggered here.
        connectionState = 0
        stopScan()
        BleLogger.logWithTag(this.javaClass.simpleName, "getUpdate--" + "url:$url;version:$version")
        startActivity(NewDeviceUpdateActivity.intentFor(this, url, true, version)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // Returns the address with its last byte (two hex digits) incremented by one
    private fun nextDeviceAddress(address: String): String {
        // Example: "…:09" becomes 0x0A, which Integer.toHexString gives as "A" and is padded to
        // "0A"; "…:FF" becomes "100" and wraps to "00" without carrying into the byte before it.
        // Lowercase input is accepted, and the new byte is always uppercase.
        if (address.isEmpty()) {
            return ""
        } else {
            val substring = address.substring(address.length - 2, address.length)
            var nextInt = Integer.parseInt(substring, 16) + 1
            var str = Integer.toHexString(nextInt)
            str = str.toUpperCase()
            if (str.length == 1) {
                val num = str + "0"
                val num2 = "0" + str
                if (Integer.parseInt(num, 16) == nextInt) {
                    str = num
                } else if (Integer.parseInt(num2, 16) == nextInt) {
                    str = num2
                }
            } else if (str == "100") {
                str = "00"
            }
            return address.substring(0, address.length - 2) + str
        }
    }

    fun stopScan() {
        scanner.stopScan(scanCallback)
    }

    fun disconnectDevice() {
        // Set even when no disconnect is issued, so a following reset does not rescan unless a
        // later path clears the flag or calls startScan directly.
        stopRequested = true
        // Disconnect is requested only for states other than 0, 3 and -1.
        if (connectionState != 0 && connectionState != 3 && connectionState != -1) {
            BleLogger.logWithTag("IdoWristBleService", "wristBleManager.disconnect()")
            wristBleManager.disconnect()
        }
    }

    fun connectDevice(btd: BluetoothDevice?) {
        // Skips when already in state 1 or 2, so a second match or command cannot start a parallel
        // connect.
        if (BleChecker.isReady(this) && getCurrentDeviceMac().isNotEmpty() && connectionState != 2 && connectionState != 1) {
            broadcastConnectionState(2)
            // With a null device, one is built from the stored MAC; the connect call runs on a
            // background thread through doAsync.
            val device = btd ?: BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getCurrentDeviceMac())
            doAsync {
                wristBleManager.connect(device)
            }
        }
    }

    private val stateReceiver = object : BroadcastReceiver() {
        override
        fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action == "action_wrist_dfu_update") {
                val url = intent.getStringExtra("extra_wrist_dfu_url")
                val version = intent.getStringExtra("extra_wrist_dfu_version")
                BleLogger.log(this.javaClass.simpleName, "bleConnectStateReceiver--" + "开始OTA:$url;$version")
                openUpdateActivity(url, version)
            } else if (intent.action == "action_wrist_dfu_cancle") {
                // Clearing the guard lets gotDevice send the DFU broadcast again the next time the
                // "DfuTarg" address is seen.
                restartingForDfu = false
                BleLogger.log(this.javaClass.simpleName, "bleConnectStateReceiver--" + "用户手动取消强制升级")
            } else if (intent.action == "action_wrist_dfu_finish") {
                restartingForDfu = false
                BleLogger.log(this.javaClass.simpleName, "bleConnectStateReceiver--" + "OTA升级界面关闭时发送")
            } else {
                // Every other registered action ends here; an intent without an address extra
                // equal to the bound MAC, such as an init-finish broadcast without one, changes
                // nothing.
                val mac = intent.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS")
                if (mac != null && mac == getCurrentDeviceMac()) {
                    val oldState = getConnectionState()
                    // A missing state extra is stored as 0, which later lets startScan run.
                    setConnectionState(intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", 0))
                    if (getConnectionState() != 1) {
                        dfuInProgress = false
                    }
                    BleLogger.log(this.javaClass.simpleName, "蓝牙状态变化", oldState, "->", getConnectionState())
                }
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override
        fun onReceive(context: Context?, intent: Intent?) {
            // Runs on every adapter state change, including intermediate ones; isEnabled is read
            // when the broadcast arrives, and the two-second delay gives the adapter time before
            // startScan checks it again.
            if (isBluetoothEnabled()) {
                broadcastConnectionState(0)
                h.postDelayed({ startScan() }, 2000)
            } else {
                broadcastConnectionState(alternateState)
            }
        }
    }
}

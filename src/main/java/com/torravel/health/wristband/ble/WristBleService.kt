/*
 * An Android service that keeps one saved wristband address, scans for that device, connects to it
 * through XrzWristBleManager and passes commands and incoming data to a command handler. Intents
 * handled in onStartCommand drive scanning, connecting, binding, unbinding, reconnecting and
 * sending commands. Scan and connect timeouts, Bluetooth on/off broadcasts and the overridden
 * hooks m, b, k and p_ restart scanning or advance the state. Every state change goes out as a
 * local broadcast carrying the saved address. The service's own connectionStateReceiver reads that
 * broadcast back into connectionState, so startScan and reconnect act on the last state that came
 * back. The shutdown flag decides whether a disconnection stops the service or schedules another
 * scan.
 */
package com.torravel.health.wristband.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.wristband.model.NotificationSettings
import java.util.UUID
import no.nordicsemi.android.d.a.a.k

class WristBleService : no.nordicsemi.android.c.b.c_2(), BleStateListener.ConnectionEvents {

    companion object {

        /**
         * An empty string means no wristband is bound; most paths below check isEmpty to stop the
         * service or to broadcast -2.
         */
        @JvmStatic
        fun getSavedAddress(): String = PrefsManager.getInstanceOrNull().getString("current_wrist_band", "")

        fun setSavedAddress(value: String) {
            val editor = PrefsManager.getInstanceOrNull().edit()
            editor.putString("current_wrist_band", value)
            editor.commit()
        }

        /**
         * Status 1 is the code onStartCommand sends when a command arrives while commandHandler is
         * null; any code outside 0 to 4 gives the unknown text.
         */
        fun getStatusMessage(status: Int): String = when (status) {
            0 -> "未绑定手环"
            1 -> "手环未连接,请检查蓝牙开关状态"
            2 -> "您操作过于频繁,请稍后重试"
            3 -> "暂无运动数据"
            4 -> "操作异常"
            else -> "未知"
        }
    }


    // 扫描 callback
    val scanCallback = object : no.nordicsemi.android.d.a.a.h() {

        // Each hit is logged and then posted through h. The connecting flag drops any result that
        // arrives after one has been taken, since several results can be queued before the first
        // posted block runs.
        override fun a(callbackType: Int, result: k) {
            // 扫描到指定手环
            BleLogger.logInfo("WristBleService", "wrist ${result.a().address} ${result.a().name} ${result.b()}")
            h.post({
                if (!connecting) {
                    handleScanResult(result)
                }
            })
        }

        override fun a(callbackType: Int) {
            super.a(callbackType)
        }
    }


    /**
     * Sets connecting first so that later queued results are ignored. It cancels the 10 s scan
     * timeout, makes the same scanner.a(scanCallback) call that the timeout and reconnect paths
     * make, broadcasts 2, hands the device to wristBleManager.a and arms a 35 s timeout that only
     * k() cancels.
     */
    fun handleScanResult(result: k) {
        connecting = true
        h.removeCallbacks(scanTimeoutTask)
        scanner.a(scanCallback)
        broadcastState(2)
        wristBleManager.a(result.a())
        h.postDelayed(connectTimeoutTask, 35000)
    }

    /**
     * The a() override returns this same instance, so the base class and this service work on one
     * manager.
     */
    val wristBleManager by lazy {
        XrzWristBleManager(this)
    }

    val scanner by lazy { no.nordicsemi.android.d.a.a.a_2.a() }
    val scanSettings by lazy { no.nordicsemi.android.d.a.a.l.a_2().a() }

    // 连接状态: -2 未绑定, 0 未连接, 2 连接中, 4 扫描中, 5 蓝牙关闭
    var connectionState = 0

    /**
     * 重连次数
     */
    private var retryCount = 0

    /**
     * Runs 10 s after startScan if no result was taken. Broadcasting 0 before the 1 s delayed
     * rescan matters: startScan skips while connectionState is 4, and connectionState only leaves
     * 4 when this broadcast comes back through connectionStateReceiver.
     */
    val scanTimeoutTask = Runnable {
        // 扫描超时,没找到手环,重新启动扫描
        scanner.a(scanCallback)
        val needRestartScan = isBluetoothEnabled && !getSavedAddress().isEmpty()
        if (needRestartScan) {
            broadcastState(0)
            BleLogger.logInfo("停止扫描,准备重启扫描")
            h.postDelayed({
                BleLogger.logInfo("重启扫描")
                startScan()
            }, 1000)
        }
    }

    /**
     * Fires when 35 s pass without k(). With the state usually still 2, reconnect takes its 1, 2
     * branch.
     */
    val connectTimeoutTask = Runnable {
        BleLogger.logInfo("连接超时,启动重连")
        reconnect()
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {

        // ACTION_STATE_CHANGED also arrives for the turning-on and turning-off steps. The current
        // adapter state is read through isBluetoothEnabled rather than from the intent. When it is
        // on, 0 is broadcast and a scan follows 2 s later. When it is off, both timeouts are
        // cancelled and 5 is broadcast.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isBluetoothEnabled) {
                broadcastState(0)
                // 蓝牙打开
                h.postDelayed(Runnable { startScan() }, 2000)
            } else {
                j_2 = false;
                h.removeCallbacks(scanTimeoutTask)
                h.removeCallbacks(connectTimeoutTask)
                broadcastState(5)
            }
        }

    }


    /**
     * 连接状态变化
     */
    private val connectionStateReceiver = object : BroadcastReceiver() {
        // This is the only place after onCreate that writes connectionState. A state is accepted
        // only if its address equals the saved one, and broadcastState always attaches the saved
        // address. While unbound, both sides are empty, so -2 is accepted too. A missing extra
        // yields 0.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                var state = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", 0)
                val address = intent.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS")
                if (!getSavedAddress().isEmpty()) {
                    BleLogger.logInfo(javaClass.simpleName, "蓝牙状态变化:", address, state)
                }
                if (address != null && address == getSavedAddress()) {
                    connectionState = state
                }
            }

        }
    }

    /**
     * Set in m() and cleared in b(). While it is null, action_send_cmd answers with result 1
     * instead of sending anything.
     */
    private var commandHandler: CommandHandler? = null

    override fun a(): no.nordicsemi.android.c.b.a_2 = createManager()

    protected fun createManager(): XrzWristBleManager = wristBleManager

    /**
     * 启动扫描
     */
    fun startScan() {
        // Does nothing when Bluetooth is off. It also does nothing when the state is 1, 2 or 4, so
        // a new scan never starts over a connection, a connection attempt or a running scan.
        if (getSavedAddress().isEmpty()) {
            // 数据被清空时关闭服务
            stopSelf()
        } else if (isBluetoothEnabled) {

            if (connectionState != 2 && connectionState != 1 && connectionState != 4) {
                broadcastState(4)
                // Cleared here so that the first result of this scan is handled again.
                connecting = false;
                // The scan is filtered by the saved address; its timeout is armed right after.
                scanner.a(listOf(no.nordicsemi.android.d.a.a.i.a_2().c(getSavedAddress()).a()), scanSettings, scanCallback)
                h.postDelayed(scanTimeoutTask, 10 * 1000)
            }

        }

    }


    /**
     * When true, the next b() stops the service instead of rescanning. It is set by disconnect and
     * by the OTA command, and cleared by the connect, bind and reconnect actions and by onCreate.
     */
    var shutdown = false

    var connecting = false;
    /**
     * START_REDELIVER_INTENT makes the system redeliver the last intent if the process is killed.
     * A null intent or an unknown action is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            when (intent.getAction()) {
                // 手动断开
                "action_disconnect" -> {
                    disconnect()
                }
                // 手动连接
                "action_connect" -> {
                    shutdown = false
                    startScan()
                }
                "action_bind" -> {
                    shutdown = false
                    // Nothing in this class clears bound, so every later m() pushes notification
                    // settings and a time sync again.
                    bound = true;
                    // A missing extra saves an empty string, which makes reconnect stop the
                    // service.
                    WristBleService.setSavedAddress(intent.getStringExtra("key_data") ?: "")
                    sendBindBroadcast(true)
                    reconnect()
                }
                // 解除绑定
                "action_unbind" -> {
                    // The address is cleared before disconnect, so disconnect and later b() calls
                    // broadcast -2.
                    WristBleService.setSavedAddress("")
                    sendBindBroadcast(false)
                    // 直接断开
                    disconnect()
                }
                "action_reconnect" -> {
                    shutdown = false
                    reconnect()
                }
                "action_get_ble_state" -> {
                    broadcastState(connectionState)
                    if (getSavedAddress().isEmpty()) {
                        stopSelf()
                    }
                }
                "action_send_cmd" -> {
                    // 发送命令
                    val cmd = intent.getStringExtra("key_cmd")
                    if (commandHandler == null) {
                        // 没连接
                        BandCommandSender.sendResult(this, cmd, 1)
                    } else {
                        // Marks shutdown so that the disconnection that follows stops the service
                        // instead of scanning again.
                        if (cmd == "cmd_prepare_ota") {
                            // OTA 做升级前要关闭服务
                            shutdown = true
                        }
                        commandHandler?.handleCommand(cmd, intent)
                    }
                }
            }
        }
        return Service.START_REDELIVER_INTENT
    }


    fun reconnect() {
        if (getSavedAddress().isEmpty()) {
            stopSelf()
        } else if (!isBluetoothEnabled) {
            // 蓝牙未开启
            broadcastState(5)
        } else {
            // Example: a connect timeout with state 2 and ad() false calls n() and then b(), which
            // broadcasts 0 and rescans after 1 s unless shutdown is set. State 5, or any value not
            // listed, does nothing.
            when (connectionState) {
                -2, -1, 0, 3 -> {
                    startScan()
                }
                1, 2 -> {
                    if (ad()) {
                        wristBleManager.l()
                    } else {
                        wristBleManager.n()

                        b()

                    }
                }
                // 0 is broadcast first so that the delayed startScan passes its guard once the
                // state has come back.
                4 -> {
                    // 停止扫描
                    broadcastState(0)
                    scanner.a(scanCallback)
                    h.postDelayed({
                        startScan()
                    }, 1000)
                }
            }
        }
    }

    fun disconnect() {

        // Set first so that the b() that follows the teardown stops the service.
        shutdown = true
        scanner.a(scanCallback)
        h.removeCallbacks(scanTimeoutTask)
        h.removeCallbacks(connectTimeoutTask)
        // States 1, 2, 4, 5 and -2 all take the first branch; only 0, 3 and -1 can reach the
        // unbound check.
        if (connectionState != 0 && connectionState != 3 && connectionState != -1) {
            wristBleManager.l()
        } else if (getSavedAddress().isEmpty()) {
            // 解绑之后,再次蓝牙打开也不需要继续重连了,事件传出去
            broadcastState(-2)
        }
    }


    /**
     * true is sent on bind and on every m() while bound; false is sent on unbind.
     */
    fun sendBindBroadcast(value: Boolean) {
        var intent = Intent("action_bind_wrist_band")
        intent.putExtra("key_data", value)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    // 是否绑定
    var bound = false;

    /**
     * Read fresh on each access, not cached.
     */
    val isBluetoothEnabled: Boolean
        get() = com.a.a.a.a_2.b(this)

    override fun onCreate() {
        super.onCreate()
        // Set directly because no broadcast has come back yet. onCreate registers the receivers
        // but starts no scan; scanning waits for an intent.
        connectionState = if (getSavedAddress().isEmpty()) {
            -2
        } else {
            0
        }
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        val filter = IntentFilter().apply {
            addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionStateReceiver, filter)
        shutdown = false
        if (!getSavedAddress().isEmpty()) {
            BleLogger.logInfo("手环服务已启动")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnect()
        unregisterReceiver(bluetoothStateReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionStateReceiver)
        if (!getSavedAddress().isEmpty()) {
            BleLogger.logInfo("手环服务已停止")
        }
    }

    override fun l(): Boolean {
        return shutdown

    }

    /**
     * value must be non-empty, as value[0] is read unchecked. Payloads whose first byte is 0, and
     * any payload while commandHandler is null, are dropped.
     */
    override fun onDataReceived(uuid: UUID, value: ByteArray) {
        if (value[0].toInt() != 0) {
            commandHandler?.handleData(uuid, value)
        }
    }

    /**
     * Resets retryCount. If no address is saved it disconnects; otherwise it creates the handler
     * and queues commands. The message push settings are sent before cmd_get_message_push_status,
     * so the read-back follows the write.
     */
    override fun m() {
        super.m()
        retryCount = 0
        if (getSavedAddress().isEmpty()) {
            // 没手环信息,关闭连接
            this.disconnect()
        } else {
            commandHandler = WristBandCommandHandler(this, wristBleManager)
            sendBindBroadcast(true)
            if (bound) {
                val notificationSettings = NotificationSettings()
                notificationSettings.smsStatus = 1
                notificationSettings.smsStatusBackup = 0x0
                notificationSettings.otherAppNotice = 0
                notificationSettings.bleDisconnectionNotice = 0
                notificationSettings.turnWristNotice = 1

                BandCommandSender.sendCommand(this, "cmd_set_message_push_status", notificationSettings)
                commandHandler?.sendCommand("cmd_syn_time")
            }

            commandHandler?.sendCommand("cmd_get_current_date")
            commandHandler?.sendCommand("cmd_get_version")

            commandHandler?.sendCommand("cmd_syn_data")
            commandHandler?.sendCommand("cmd_get_message_push_status")
        }
    }

    override fun b() {

        // A -2 sent next arrives after this 0, so connectionState ends at -2 while unbound.
        broadcastState(0)
        if (getSavedAddress().isEmpty()) {
            // 解绑之后,再次蓝牙打开也不需要继续重连了,事件传出去
            broadcastState(-2)
        }
        // From here, action_send_cmd answers with result 1 until m() runs again.
        commandHandler = null
        if (shutdown) {
            stopSelf();
        } else {
            retryCount++
            h.postDelayed(Runnable {
                startScan()
            }, 1000)
        }

    }

    /**
     * Cancels the 35 s timeout armed in handleScanResult.
     */
    override fun k() {
        h.removeCallbacks(connectTimeoutTask)
        broadcastState(1)
    }

    override fun p_() {
        broadcastState(3)
    }

    /**
     * The error is treated like a disconnection, so it rescans or stops according to shutdown.
     */
    override fun a(message: String?, errorCode: Int) {
        // 出错时按断开处理
        b()
    }

    // 广播当前连接状态
    private fun broadcastState(intState: Int) {
        // Attaching the saved address is what lets connectionStateReceiver accept this service's
        // own broadcasts.
        val wristBandAddress = getSavedAddress()
        // 广播
        val intent = Intent("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
        intent.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", intState)
        intent.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS", wristBandAddress)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


}

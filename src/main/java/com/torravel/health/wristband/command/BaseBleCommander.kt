/*
 * Runs BLE commands one at a time from a FIFO queue, handing each command's payloads in order to
 * the BleDataListener and arming a main-thread timeout after each hand-off. enqueue starts work
 * only when no command is current. pollNext moves to the next queued command, and sendCurrent
 * sends the current command's next payload or advances once it has none. A fired timeout reports
 * CODE_TIMEOUT through onStatusCode and drops the rest of that command's payloads. Subclasses
 * supply the timeout length and the device event callbacks.
 */
package com.torravel.health.wristband.command

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.wristband.ble.BandCommandSender
import com.torravel.health.wristband.ble.BleDataListener
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.model.WristAlarm
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue
import java.util.UUID

/**
 * 手环蓝牙命令控制
 */
abstract class BaseBleCommander(val context: Context,
                                private val commandSender: BleDataListener) {
    /**
     * Commands waiting to run; currentCmd is the one being sent, taken off this queue by pollNext.
     */
    private val cmdQueue: Queue<BleCommand<*>> = LinkedList<BleCommand<*>>()
    var currentCmd: BleCommand<*>? = null//当前执行的命令
        private set

    val localBroadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(this.context)
    }
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whatever thread
     * enqueued the command.
     */
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Does nothing once clearCommands or a drained queue has left currentCmd null; otherwise it
     * skips the remaining payloads of the stalled command and moves on.
     */
    private var timeoutRunnable = Runnable {
        if (currentCmd != null) {
            onStatusCode(IdoWristBleService.CODE_TIMEOUT)
            BleLogger.logDebug("IWristDecoder", "timeoutAction--手环命令超时")
            pollNext()
        }
    }

    /**
     * 获取超时时间
     */
    abstract fun getTimeout(): Long

    /**
     * Pending timeouts are cancelled here so they cannot fire for a later command.
     */
    fun clearCommands() {
        this.cancelTimeout()
        this.cmdQueue.clear()
        // With currentCmd null, the next enqueue call starts sending immediately.
        this.currentCmd = null
    }

    fun cancelTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable)
    }

    open fun sendBytes(value: ByteArray) {
        this.enqueue(BleCommand<Any>(value))
    }

    fun enqueue(cmdGroup: BleCommand<*>) {
        this.cmdQueue.add(cmdGroup)
        // Example: enqueuing A then B while idle sends A's first payload at once, and B waits
        // until A finishes or times out.
        if (this.currentCmd == null) {
            this.sendCurrent()
        }
    }

    protected open fun sendCurrent() {
        val cmd = this.currentCmd
        if (cmd != null) {
            val bs = cmd.pollPayload()
            // Blocks the calling thread for 200 ms whenever a command is current, before handing
            // over its next payload and also when it has none left.
            Thread.sleep(200L)
            if (bs != null) {
                this.commandSender.onDataReceived(cmd.uuid, bs)
                this.mainHandler.postDelayed(timeoutRunnable, getTimeout())
                return
            }
        }
        this.pollNext()
    }

    protected fun pollNext() {
        this.currentCmd = this.cmdQueue.poll()
        val cmd = this.currentCmd
        if (cmd != null) {
            val bs = cmd.pollPayload()
            // A command with no payloads falls through to sendCurrent, which finds none either and
            // polls the next command, so empty commands are skipped.
            if (bs == null) {
                this.sendCurrent()
            } else {
                this.commandSender.onDataReceived(cmd.uuid, bs)
                this.mainHandler.postDelayed(this.timeoutRunnable, this.getTimeout())
            }
        }
    }

    fun <T : Any> sendBroadcastWithData(cmd: String, data: T) {
        val intent = Intent(cmd)
        BandCommandSender.putExtra(intent, "key_data" to data)
        BandCommandSender.putExtra(intent, IdoWristBleService.KEY_RESULT to 1)
        this.localBroadcastManager.sendBroadcast(intent)
    }

    fun saveString(key: String, data: String) {
        val editor = PrefsManager.getInstanceOrNull().editBand()
        editor.putString(key, data)
        editor.apply()
    }

    fun sendBroadcast(cmd: String) {
        val intent = Intent(cmd)
        BandCommandSender.putExtra(intent, IdoWristBleService.KEY_RESULT to 1)
        this.localBroadcastManager.sendBroadcast(intent)
    }

    abstract fun writeCharacteristic(uuid: UUID?, sendBytes: ByteArray)

    abstract fun onConnected()

    abstract fun onDisconnected()

    abstract fun onServicesDiscovered()

    abstract fun onDeviceReady()

    abstract fun onProgress(progress: Int)

    abstract fun onSyncStart()

    abstract fun onSyncFinished()

    abstract fun onFinish()

    abstract fun onDeviceInfo(flag: Int, unit: String, desc: String, message: String)

    abstract fun onStepReady(flag: Int)

    abstract fun onReadyToSend()

    abstract fun onPairingStart()

    abstract fun onPairingFinished()

    abstract fun onTimeoutReached()
    abstract fun onStatusCode(code: Int)
    abstract fun onRawReceived(data: ByteArray)
    abstract fun onReset()
    abstract fun onPairResult(name: String, value: String)
    abstract fun onItemsReceived(items: ArrayList<WristAlarm>)
    abstract fun onDataReceived(hour: ByteArray)
    abstract fun onCountReceived(count: Int)
    abstract fun onCodeReceived(code: Int)
    abstract fun onResultCode(code: Int)

    /**
     * 命令
     */
    class BleCommand<T>(private var type: String = "") {
        var uuid: UUID? = null
            private set

        private val payloads: Queue<ByteArray> = LinkedList<ByteArray>()
        private var lastPayload: ByteArray? = null

        constructor(cmd: ByteArray) : this(cmd, null)

        constructor(cmd: ByteArray, uuid: UUID?) : this() {
            this.uuid = uuid
            this.addPayloadWithUuid(cmd, uuid)
        }

        fun addPayloadWithUuid(cmd: ByteArray, characteristicId: UUID?) {
            // Replaces the command's single UUID, so every payload goes to the characteristic
            // given by the last call.
            this.uuid = characteristicId
            this.payloads.add(cmd)
        }

        fun addPayload(cmd: ByteArray) {
            this.payloads.add(cmd)
        }

        // Removes and returns the oldest payload, or null once all have been taken.
        fun pollPayload(): ByteArray? {
            this.lastPayload = this.payloads.poll()
            return this.lastPayload
        }
    }
}

/*
 * Starts IdoWristBleService with an action and typed extras, using putExtras to choose the
 * putExtra overload from each value's runtime type. Also provides byte-to-unsigned and
 * little-endian conversions and a view id generator.
 */
package com.torravel.health.wristband.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.wristband.ble.IdoWristBleService
import org.jetbrains.anko.AnkoException
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

//With IdoWristBleService
/**
 * 使用IdoWristBleService的启动手环服务
 */
fun Context.startBleService(action: String) {
    val intent = Intent(this, IdoWristBleService::class.java)
    intent.action = action
    startService(intent)
}

/**
 * 使用IdoWristBleService的启动传送命令服务
 */
fun Context.startCmdService(cmd: String) {
    val intent = Intent(this, IdoWristBleService::class.java)
    intent.action = "action_send_cmd"
    intent.putExtra("key_cmd", cmd)
    startService(intent)
}

fun Context.startBleStateQuery(){
    startBleService("action_get_ble_state")
}

/**
 * 使用IdoWristBleService的传送手环MAC
 */
fun Context.startMacAddressService(address: String) {
    val intent = Intent(this, IdoWristBleService::class.java)
    intent.action = IdoWristBleService.ACTION_BIND_BAND
    intent.putExtras("key_data" to address)
    startService(intent)
}

fun Context.startDisconnectService() {
    startBleService(IdoWristBleService.ACTION_DISCONNECT)
}

/**
 * 使用IdoWristBleService的传送数据
 */
fun Context.sendBleData(cmd: String, data: Any) {
    sendIdoCmd(cmd,
            "key_data" to data,
            "key_data" to data,
            "key_data" to data,
            "key_data" to data)
}

/**
 * 使用IdoWristBleService的传送命令
 */
fun Context.sendIdoCmd(cmd: String, vararg args: Pair<String, Any>) {
    val intent = Intent(this, IdoWristBleService::class.java)
    intent.action = "action_send_cmd"
    intent.putExtra("key_cmd", cmd)
    // Pairs are applied in order, so a later pair with the same key overwrites the earlier value
    // in the intent's extras.
    args.forEach { intent.putExtras(it) }
    BleLogger.log("FunctionUtils", "wristSendIdoCmd--cmd:" + cmd)
    startService(intent)
}


/**
 * byte转无符号byte
 */
fun toUnsignedByte(b: Byte) = (b + 256) % 256

/**
 * byte高低字节转无符号short
 */
fun toUnsignedShort(b1: Byte, b2: Byte) = toUnsignedByte(b1) * 256 + toUnsignedByte(b2);

/**
 * 字节数组 转到 小端模式int
 */
fun bytesToIntLE(bytes: ByteArray, offset: Int, length: Int): Int  {
    // The loop reads from the last byte backward, so bytes[offset+length-1] becomes the most
    // significant byte. For example, [0x34,0x12] with offset 0 and length 2 gives 0x1234. A length
    // of 0 returns 0, and a length above 4 shifts the high bytes out.
    var n = 0

    var e = offset + length - 1

    for (i in 0..length - 1) {
        n = (n shl 8) or (bytes[e].toInt() and 0xff)
        e--
    }

    return n
}



//////////////////////////////////////////////////////////////////////////////////
//          putExtras 传输Bundle
/////////////////////////////////////////////////////////////////////////////////
fun Intent.putExtras(vararg params: Pair<String, Any>) {
    for (param in params) {
        val (key, value) = param
        // The first matching branch wins, so the order of checks decides which overload is used.
        // Any type that no branch accepts throws AnkoException.
        when (value) {
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is String -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Char -> putExtra(key, value)
            is Short -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is Array<*> -> when {
                value.isArrayOf<CharSequence>() -> putExtra(key, value)
                value.isArrayOf<String>() -> putExtra(key, value)
                value.isArrayOf<Parcelable>() -> putExtra(key, value)
                else -> throw AnkoException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
            is IntArray -> putExtra(key, value)
            is LongArray -> putExtra(key, value)
            is FloatArray -> putExtra(key, value)
            is DoubleArray -> putExtra(key, value)
            is CharArray -> putExtra(key, value)
            is ShortArray -> putExtra(key, value)
            is BooleanArray -> putExtra(key, value)
            else -> throw AnkoException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}

//////////////////////////////////////////////////////////////////////////////////
//          view生成新ViewId
/////////////////////////////////////////////////////////////////////////////////
private val id_counter = AtomicInteger(1)

/**
 * Generates a value suitable for use in [setId].
 *
 * @return a generated ID value
 */
fun newViewId(): Int {
    // Below API 17, a compare-and-set loop hands out the current counter value and advances it,
    // wrapping back to 1 past 0x00FFFFFF. The loop retries when another thread changes the counter
    // first, so concurrent callers get distinct values. On API 17 and later, the call delegates to
    // the platform.
    if (Build.VERSION.SDK_INT < 17) {
        var result: Int
        do {
            result = id_counter.get()
            var newValue = result + 1
            if (newValue > 0x00FFFFFF) newValue = 1
        } while (!id_counter.compareAndSet(result, newValue))

        return result
    } else {
        return View.generateViewId()
    }
}

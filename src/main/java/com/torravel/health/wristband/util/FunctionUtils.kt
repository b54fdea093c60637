package com.torravel.health.wristband.util

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import org.jetbrains.anko.AnkoException
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

// From API 17 onwards, we can generate view IDs using a View method. Below that, we have to do our own implementation.
val sNextGeneratedId = AtomicInteger(1)
/**
 * Generates a value suitable for use in {@link #setId(int)}.
 * This value will not collide with ID values generated at build time by aapt for R.id.
 *
 * @return a generated ID value
 */
fun viewId(): Int {
    // Below API 17 a shared counter stands in for View.generateViewId. The compareAndSet loop
    // retries when another thread moved the counter between get and set. Ids cycle through
    // 1..0x00FFFFFF.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        while (true) {
            val result = sNextGeneratedId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            var newValue = result + 1
            if (newValue > 0x00FFFFFF)
                newValue = 1 // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result
            }
        }
    } else {
        return View.generateViewId()
    }
}


/**
 * Each value goes to the putExtra overload for its runtime type. Any other type throws
 * AnkoException.
 */
fun Intent.put(vararg params: Pair<String, Any>) {
    for ((key, value) in params) {
        when (value) {
            is Int -> {
                putExtra(key, value)
            }
            is Long -> {
                putExtra(key, value)
            }
            is CharSequence -> {
                putExtra(key, value)
            }
            is String -> {
                putExtra(key, value)
            }
            is Float -> {
                putExtra(key, value)
            }
            is Double -> {
                putExtra(key, value)
            }
            is Char -> {
                putExtra(key, value)
            }
            is Short -> {
                putExtra(key, value)
            }
            is Boolean -> {
                putExtra(key, value)
            }
            is Serializable -> {
                putExtra(key, value)
            }
            is Bundle -> {
                putExtra(key, value)
            }
            is Parcelable -> {
                putExtra(key, value)
            }
            is Array<*> -> {
                when {
                    value.isArrayOf<CharSequence>() -> {
                        putExtra(key, value)
                    }
                    value.isArrayOf<String>() -> {
                        putExtra(key, value)
                    }
                    value.isArrayOf<Parcelable>() -> {
                        putExtra(key, value)
                    }
                    else -> {
                        throw AnkoException("Intent extra $key has wrong type ${value.javaClass.name}")
                    }
                }
            }
            is IntArray -> {
                putExtra(key, value)
            }
            is LongArray -> {
                putExtra(key, value)
            }
            is FloatArray -> {
                putExtra(key, value)
            }
            is DoubleArray -> {
                putExtra(key, value)
            }
            is CharArray -> {
                putExtra(key, value)
            }
            is ShortArray -> {
                putExtra(key, value)
            }
            is BooleanArray -> {
                putExtra(key, value)
            }
            else -> throw AnkoException("Intent extra $key has wrong type ${value.javaClass.name}")
        }.let { }
    }
}

/**
 * Maps a signed byte to 0..255. For example, -1 gives (-1+256)%256=255, and 5 gives 5.
 */
fun Byte.convertInt(): Int {
    return ((this + 256) % 256);
}

/**
 * The receiver is the high byte: 0x01 then 0x02 gives 1*256+2=258.
 */
fun Byte.convertInt(b1: Byte): Int {
    return convertInt() * 16 * 16 + b1.convertInt()
}

/**
 * The receiver is the high byte, with weights of powers of 256: receiver×16777216, b3×65536,
 * b2×256, b1×1. For example, bytes 1,1,1,1 give 16843009. A receiver of 0x80 or more gives
 * Int.MAX_VALUE.
 */
fun Byte.convertInt(b3: Byte, b2: Byte, b1: Byte): Int {
    return (convertInt() * Math.pow(256.0, 3.0) + b3.convertInt() * Math.pow(256.0, 2.0) + b2.convertInt() * Math.pow(
        256.0,
        1.0
    ) + b1.convertInt()).toInt()
}

// Reads valueLength bytes starting at subscriptValue as an integer, last byte most significant
fun toRevInt(paramArrayOfByte: ByteArray, subscriptValue: Int, valueLength: Int): Int {
    var i = 0
    var index = subscriptValue + valueLength - 1
    var result = 0
    while (i < valueLength) {
        // For example, bytes [0x34,0x12] at offset 0 with length 2 give 0x1234=4660. With more
        // than four bytes, the earliest ones are shifted out of the Int. Reading past the array
        // throws.
        result = result shl 8 or (paramArrayOfByte[index].toInt() and 0xFF)
        ++i
        --index
    }
    return result
}

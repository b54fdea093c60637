/*
 * Shared helpers for view IDs and dates. View IDs come from View.generateViewId on API 17 and up,
 * and from a private atomic counter on older devices. Dates are formatted through DateUtils and
 * parsed with a pattern chosen by the input's length.
 */
package com.torravel.health.di

import android.os.Build
import android.view.View
import com.torravel.health.domain.other.date.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * Version of [View.generateViewId] that works on API < 17.
 */
private val nextViewId = AtomicInteger(1)

fun generateViewId(): Int {
    // Below API 17 a compare-and-set loop returns the current counter and advances it; if another
    // thread moved the counter first, the set fails and the loop retries with the new value.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        while (true) {
            val result = nextViewId.get()
            // Clamp to the range up to 0x00FFFFFF.
            var newValue = result + 1
            // For example, a counter at 0x00FFFFFF returns that ID and stores 1, so zero is never
            // handed out.
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            if (nextViewId.compareAndSet(result, newValue)) {
                return result
            }
        }
    } else {
        return View.generateViewId()
    }
}

fun Date.formatDate(format: String): String {
    return DateUtils.format(this, format)
}

fun String.parseDate(): Date {
    // Only the length picks the pattern: a 10-character input uses the date-only pattern, a
    // 19-character one uses the date-time pattern, and any other length throws.
    if (this.length == "yyyy-MM-dd".length) {
        return SimpleDateFormat("yyyy-MM-dd").parse(this)
    } else if (this.length == "yyyy-MM-dd HH:mm:ss".length) {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this)
    }
    throw UnsupportedOperationException("转化时间出错")
}

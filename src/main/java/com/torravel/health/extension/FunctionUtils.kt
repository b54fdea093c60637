/*
 * Small helpers: view id generation, Date formatting through DateUtils, an age in whole calendar
 * years, and parsing of two fixed date string layouts.
 */
package com.torravel.health.extension

import android.os.Build
import android.view.View
import com.torravel.health.domain.other.date.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

//-----生成view的id
val sNextGeneratedId = AtomicInteger(1)
/**
 * Below API 17, ids come from a compare-and-set loop that retries when another thread changed the
 * counter first. From API 17 on, View.generateViewId is used.
 */
fun viewId(): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        while (true) {
            val result = sNextGeneratedId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            var newValue = result + 1
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result
            }
        }
    } else {
        return View.generateViewId()
    }
}

val Date.shortFormat:String
    get(){
        return DateUtils.dateToString(this)
    }
fun Date.format(format:String) = DateUtils.dateToString(this, format)

val Date.toAge:Int
    get(){
        // Date.year counts from 1900 on both sides, so the offset cancels. Only calendar years are
        // compared, not month or day.
        return Date().year - year
    }

val String.toDate:Date
    get(){
        // Length alone picks the pattern: 10 characters parse as yyyy-MM-dd, 19 as yyyy-MM-dd
        // HH:mm:ss, and any other length throws. Text that fails to parse throws ParseException.
        return if(length == 10){
            SimpleDateFormat("yyyy-MM-dd").parse(this)
        } else if(length == 19){
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this)
        } else{
            throw  UnsupportedOperationException("转化时间出错")
        }
    }

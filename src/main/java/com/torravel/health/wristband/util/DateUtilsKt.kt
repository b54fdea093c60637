/*
 * Date formatting helpers built on a new SimpleDateFormat for each call, using the default locale
 * and time zone. truncateToDay formats and then parses back, which drops the time of day and
 * yields local midnight.
 */
package com.torravel.health.wristband.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日期转换成字符串 yyyy-MM-dd
 */
fun Date.formatDay(): String {
    return formatDate("yyyy-MM-dd");
}

/**
 * 日期转换成字符串 yyyy-MM-dd HH:mm:ss
 */
fun Date.formatDateTime(): String {
    return formatDate("yyyy-MM-dd HH:mm:ss");
}

fun Date.formatDate(format: String): String {
    return SimpleDateFormat(format).format(this);
}

/**
 * 截断到天
 */
fun Date.truncateToDay(): Date {
    val format = SimpleDateFormat("yyyy-MM-dd");
    return format.parse(format.format(this));
}

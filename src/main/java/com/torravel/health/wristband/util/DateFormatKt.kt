package com.torravel.health.wristband.util

import java.util.Date

/**
 * The two date strings the server takes: the long form "yyyy-MM-dd HH:mm:ss" and the short form
 * "yyyy-MM-dd". Callers use both the extension and the plain-function form.
 */
fun Date.getLongFormat(): String = formatDateTime()

@JvmName("longFormatOf")
fun getLongFormat(date: Date): String = date.formatDateTime()

fun getShortFormat(date: Date): String = date.formatDay()

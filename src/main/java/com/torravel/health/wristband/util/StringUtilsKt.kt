/*
 * Date extensions that render dates with SimpleDateFormat patterns in the default locale and time
 * zone.
 */
@file:JvmName("StringUtilsKt")

package com.torravel.health.wristband.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

fun Date.format(format:String):String{
    return SimpleDateFormat(format).format(this)
}

/**
 * 返回形式为 "yyyy-MM-dd" 的日期
 */
val Date.shortFormat:String
    get() = format("yyyy-MM-dd")

/**
 * 返回形式为 "yyyy-MM-dd HH:mm:ss"
 */
val Date.longFormat:String
    get() = format("yyyy-MM-dd HH:mm:ss")


val Date.formatToDay:Date
  @Throws(ParseException::class)
  get() {
      // Formatting and then parsing with the day-only pattern drops the time of day, giving
      // midnight of that date.
      val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
      return simpleDateFormat.parse(simpleDateFormat.format(this))
  }

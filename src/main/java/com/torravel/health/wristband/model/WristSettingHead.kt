package com.torravel.health.wristband.model

/**
 * wristName -> 绑定的手环名称
 * synTimeStamp -> 同步数据的时间
 * version -> 软件版本
 * batteryMargin -> 电池余量值
 */
data class WristSettingHead (
  val wristName:String ,
  val synTimeStamp:Long ,
  val version:String,
  val batteryMargin:String
)

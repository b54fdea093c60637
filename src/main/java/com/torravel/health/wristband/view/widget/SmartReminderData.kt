package com.torravel.health.wristband.view.widget

/**
 * 指定模式绑定数据
 */
data class SmartReminderData(val key:String,var value:Boolean)

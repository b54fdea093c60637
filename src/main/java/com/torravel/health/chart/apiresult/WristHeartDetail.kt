/*
 * Immutable value pairing an hour, a minute and a day string with one integer reading.
 */
package com.torravel.health.chart.apiresult

data class WristHeartDetail (val hourNum:Int,val minuteNum:Int,val dayStr:String,val heartNum:Int)

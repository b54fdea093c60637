/*
 * Gson-mapped response body: the JSON keys current_heart_rate, average_heart_rate and
 * rest_heart_rate fill three Int fields, and heart_record arrives as one string that is not parsed
 * here.
 */
package com.torravel.health.chart.apiresult

import com.google.gson.annotations.SerializedName

data class WristHeartDetailResult(@SerializedName("current_heart_rate")
                                  val curHeartRate:Int,@SerializedName("average_heart_rate")
                                  val avgHeartRate:Int, @SerializedName("rest_heart_rate")
                                  val restHeartRate:Int,@SerializedName("heart_record")
                                  val heartRecord:String)

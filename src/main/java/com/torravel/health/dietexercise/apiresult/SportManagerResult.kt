/*
 * Holds a parsed response: Gson fills a list of sport-entry lists from sport_ary and an integer
 * from consume_calorie.
 */
package com.torravel.health.dietexercise.apiresult

import com.google.gson.annotations.SerializedName
import com.torravel.health.clubcircle.apiresult.SportData

data class SportManagerResult(@SerializedName("sport_ary") val sportAry:MutableList<MutableList<SportData>>,
                                   @SerializedName("consume_calorie") val consumeCal:Int)

/*
 * Holds a parsed response: Gson fills a list of food-entry lists from food_ary and an integer from
 * intake_calorie.
 */
package com.torravel.health.dietexercise.apiresult

import com.google.gson.annotations.SerializedName
import com.torravel.health.clubcircle.apiresult.FoodData

data class PictureManagerResult(@SerializedName("food_ary") val foodAry:MutableList<MutableList<FoodData>>,
                                @SerializedName("intake_calorie") val intakeCal:Int)

/*
 * Holds one food record that Gson maps from JSON by its serialized names. The category index and
 * category name are not part of the JSON mapping. setCategoryString derives them from the food
 * code.
 */
package com.torravel.health.clubcircle.apiresult

import com.google.gson.annotations.SerializedName
import com.torravel.health.dietexercise.constant.FoodQueryConstant

data class FoodData(
    @SerializedName("id")
    var recordId: Long = 0,
    @SerializedName("calorie")
    var calories: Int = 0,
    @SerializedName("demo")
    var demo: String = "1个",//热量单位，比如“个”，“碗”以及采用的重量单位，“g”，“ml”等
    @SerializedName("image_url")
    var imageUrl: String = "",
    var uploadImageUrl :String? = imageUrl,
    @SerializedName("food_id")
    var foodId: Long = 0,
    @SerializedName("food_type")
    var foodType: Int = 0,
    var category:Int = 0,
    var categoryName:String = "",
    @SerializedName("code")
    var foodCode: String = "",//食物在数据库里面的名字
    var updateFlag : Int? = null,
    var deleteFlag : Int? = null,
    @SerializedName("name") var foodName: String = "") {

    /**
     * Searches the English category names in a straight line for an exact match with foodCode. On
     * a hit it stores that index and the name at the same position in categoryFoodsNames, so a
     * match at index 2 sets category to 2. With no match, both fields keep their previous values.
     */
    fun setCategoryString() {
        val size = FoodQueryConstant.categoryNamesEn.size - 1
        for (i in 0..size) {
            if (foodCode == FoodQueryConstant.categoryNamesEn[i]) {
                category = i
                categoryName = FoodQueryConstant.categoryFoodsNames[i]
                break
            }
        }
    }
}

/*
 * Holds one sport record that Gson fills from the JSON keys named in SerializedName.
 * setCategoryString maps sportCode through FoodQueryConstant.categoryNamesEn to a category index
 * and sport name. sportDataToFoodModel then copies id, calories, category and name into a
 * FoodModel, so it should run after the category is set.
 */
package com.torravel.health.clubcircle.apiresult

import com.google.gson.annotations.SerializedName
import com.torravel.health.dietexercise.constant.FoodQueryConstant
import com.torravel.health.dietexercise.model.FoodModel

data class SportData(
    @SerializedName("id") var recordId: Long = 0,
    @SerializedName("calorie") var calories: Int = 0, //千卡

    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("sport_id") var sportId: Long = 0,

    @SerializedName("code") var sportCode: String = "", //sportType

    var category: Int = 6,
    var categoryName: String = "",

    @SerializedName("duration_value") var durationValue: String = "",
    var updateFlag: Int? = null,
    var deleteFlag: Int? = null,
    @SerializedName("name") var sportName: String = ""
) {
    // Index of sportCode in FoodQueryConstant.categoryNamesEn, or 6 when it is not listed
    fun buildCategory(): Int {
        val sportCodes = FoodQueryConstant.categoryNamesEn
        // An empty code list gives -1 here, so the loop is skipped and 6 is returned.
        val lastIndex = sportCodes.size - 1
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                if (sportCode == sportCodes[i])
                    return i
                if (i == lastIndex) return 6
                i++
            }
        } else return 6
    }

    fun setCategoryString() {
        val sportCodes = FoodQueryConstant.categoryNamesEn
        val lastIndex = sportCodes.size

        // When no code matches, category and categoryName keep whatever they held before.
        loop@ for (i in 0..lastIndex - 1) {
            if (sportCode == sportCodes[i]) {
                // For a match at index 7, category becomes 7 and the name is read from
                // categorySportNames[1].
                category = i
                // sport names start at category index 6
                categoryName = FoodQueryConstant.categorySportNames[category - 6]
                break@loop
            }
        }
    }

    fun sportDataToFoodModel(): FoodModel {
        //赋值
        val foodModel = FoodModel()
        foodModel.recordId = recordId
        foodModel.recordCal = calories
        // Copied as-is, so it stays 6 unless setCategoryString or an assignment changed it.
        foodModel.category = category
        foodModel.name = sportName
        return foodModel
    }
}

/*
 * Maps a JSON object to PlanWheelData. current_weight and food_sport_record_id are optional. The
 * "foods" array of arrays is required, and each inner array becomes one List<Food> through
 * FoodJsonMapper in the outer order.
 */
package com.torravel.health.domain.twentyoneplan.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.mapper.FoodJsonMapper;
import com.torravel.health.domain.twentyoneplan.PlanWheelData;

import java.util.ArrayList;
import java.util.List;

public class PlanWheelDataJsonMapper extends BaseJsonMapper<PlanWheelData>{

    FoodJsonMapper foodJsonMapper=new FoodJsonMapper();

    @Override
    public PlanWheelData transform(JsonObject jsonObject) {
        PlanWheelData planWheelData=new PlanWheelData();
        if(jsonObject.has("current_weight")){
            planWheelData.weight=jsonObject.get("current_weight").getAsFloat();
        }

        List<List<Food>> categoryFoodList=new ArrayList<>();
        // A missing "foods" key throws. For example, [[a,b],[],[c]] yields three lists of sizes 2,
        // 0 and 1.
        JsonArray categoryArray=jsonObject.get("foods").getAsJsonArray();
        for(int i=0;i<categoryArray.size();i++){
            JsonArray foodArray=categoryArray.get(i).getAsJsonArray();
            List<Food> foods=foodJsonMapper.transformFoodList(foodArray);
            categoryFoodList.add(foods);
        }
        planWheelData.categoryFoodList=categoryFoodList;

        if(jsonObject.has("food_sport_record_id")){
            // When absent, perDayRecordId keeps whatever PlanWheelData's constructor gave it.
            planWheelData.perDayRecordId=jsonObject.get("food_sport_record_id").getAsInt();
        }
        return planWheelData;
    }
}

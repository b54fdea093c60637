/*
 * Parses food and sport lists from server JSON into DietFood objects. parseFoodList handles both
 * foods and sports by accepting either food_id or sport_id and either food_type or sport_type, and
 * it reads the full field set only for entries with a non-zero id. parseGroupedFoodLists applies
 * it to an array of arrays and stamps each food with its group's position. parseSportList reads
 * every entry with the stricter parseSportItem.
 */
package com.torravel.health.dietexercise.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.dietexercise.model.FoodWeightUnit;

import java.util.ArrayList;
import java.util.List;

public class FoodJsonParser {

    public List<DietFood> parseFoodList(JsonArray dataArray) {
        List<DietFood> foodList=new ArrayList<>();
        for(int i=0;i<dataArray.size();i++) {
            JsonObject foodObject = (JsonObject)dataArray.get(i);
            DietFood item=new DietFood();
            // When both ids are present, sport_id is read second and wins; the same holds for
            // sport_type over food_type below.
            if (foodObject.has("food_id")){
                item.foodId = foodObject.get("food_id").getAsLong();
            }

            if(foodObject.has("sport_id")){
                item.foodId = foodObject.get("sport_id").getAsLong();
            }

            // An id of 0, including when neither key exists, marks an entry that carries only a
            // name plus the optional fields read after this branch.
            if(item.foodId==0){
                item.name = foodObject.get("name").getAsString();
            }else {

                if(foodObject.has("food_type")){
                    item.type = foodObject.get("food_type").getAsInt();
                }

                if(foodObject.has("sport_type")){
                    item.type = foodObject.get("sport_type").getAsInt();
                }
                item.name = foodObject.get("name").getAsString();
                // These keys are required for a non-zero id: a missing one makes get return null
                // and throws NullPointerException.
                item.unitType = foodObject.get("collect_flag").getAsInt();
                if(foodObject.has("health_type")){
                    item.unitDo = foodObject.get("health_type").getAsInt();
                }
                item.status=foodObject.get("user_show_flag").getAsInt();
                item.brand=foodObject.get("user_account_name").getAsString();
                // getAsInt truncates a fractional number, so 12.7 is stored as 12.
                item.speed = foodObject.get("per_calorie").getAsInt();
                if (foodObject.has("per_intake")){
                    item.durationValue = foodObject.get("per_intake").getAsInt();
                }
                item.standard = foodObject.get("description").getAsString();
                item.category = foodObject.get("remote_image").getAsString();
                item.imageUrl = foodObject.get("local_image").getAsString();
            }

            if(foodObject.has("data_id")){
                item.dataId=foodObject.get("data_id").getAsInt();
            }
            if(foodObject.has("intake_value")){
                item.intakeValue=foodObject.get("intake_value").getAsInt();
            }
            if(foodObject.has("calorie")){
                item.calorie=foodObject.get("calorie").getAsInt();
            }

            if(foodObject.has("food_practice")){
                item.remark=foodObject.get("food_practice").getAsString();
            }

            // Each nutrition entry needs name and value; value is kept as a string and health_type
            // is optional.
            if(foodObject.has("nutritions")){
                JsonArray nutritionArray=foodObject.get("nutritions").getAsJsonArray();
                List<DietDayItem> nutritionList=new ArrayList<>();
                for(int j=0;j<nutritionArray.size();j++){
                    JsonObject nutritionObject=(JsonObject)nutritionArray.get(j);
                    DietDayItem itemNutrition=new DietDayItem();
                    itemNutrition.name=nutritionObject.get("name").getAsString();
                    itemNutrition.value=nutritionObject.get("value").getAsString();
                    if(nutritionObject.has("health_type")){
                        itemNutrition.healthType = nutritionObject.get("health_type").getAsInt();
                    }
                    nutritionList.add(itemNutrition);
                }
                item.items=nutritionList;
            }

            // unit_type is an array of weight units, not a number: per_intake is stored as ratio
            // and per_calorie as weight.
            if(foodObject.has("unit_type")){
                JsonArray nutritionArray=foodObject.get("unit_type").getAsJsonArray();
                List<FoodWeightUnit> unitList=new ArrayList<>();
                for(int j=0;j<nutritionArray.size();j++){
                    JsonObject nutritionObject=(JsonObject)nutritionArray.get(j);
                    FoodWeightUnit  unit = new FoodWeightUnit();
                    unit.unitName = nutritionObject.get("name").getAsString();
                    unit.ratio = nutritionObject.get("per_intake").getAsInt();
                    unit.weight = nutritionObject.get("per_calorie").getAsInt();
                    unitList.add(unit);
                }
                item.units=unitList;
            }

            // Materials read only name and value, so tagRemark keeps its default here.
            if(foodObject.has("food_materials")){
                JsonArray materialArray=foodObject.get("food_materials").getAsJsonArray();
                List<DietTag> materialList=new ArrayList<>();
                for(int j=0;j<materialArray.size();j++){
                     JsonObject nutritionObject=materialArray.get(j).getAsJsonObject();
                    DietTag material=new DietTag();
                    material.tagName=nutritionObject.get("name").getAsString();
                    material.tagCode=nutritionObject.get("value").getAsString();
                    materialList.add(material);
                }
                item.tags=materialList;
            }


            foodList.add(item);
        }
        return  foodList;
    }

    /**
     * Each inner array is one group, and its index becomes the codeIndex of every food in it. For
     * example, [[a,b],[],[c]] gives a and b index 0 and c index 2; the empty group still takes its
     * slot, so later indexes stay aligned.
     */
    public List<List<DietFood>> parseGroupedFoodLists(JsonArray dataArray){
        List<List<DietFood>> groupList=new ArrayList<>(dataArray.size());
        for(int i=0;i<dataArray.size();i++){
            // The cast throws ClassCastException if an element is not itself an array.
            List<DietFood> foodList=parseFoodList((JsonArray)dataArray.get(i));
            for(int j=0;j<foodList.size();j++){
                foodList.get(j).codeIndex=i;
            }
            groupList.add(foodList);
        }
        return groupList;
    }

    public List<DietFood> parseSportList(JsonArray dataArray){
        List<DietFood> foodList=new ArrayList<>();
        for(int i=0;i<dataArray.size();i++){
            DietFood sport = parseSportItem(dataArray.get(i).getAsJsonObject());
            foodList.add(sport);
        }
        return foodList;
    }

    /**
     * Unlike parseFoodList, every key is required here, and per_duration rather than per_intake
     * fills durationValue.
     */
    public DietFood parseSportItem(JsonObject data){
        DietFood item=new DietFood();
        item.foodId = data.get("sport_id").getAsLong();
        item.name = data.get("name").getAsString();
        item.speed = data.get("per_calorie").getAsInt();
        item.type = data.get("sport_type").getAsInt();
        item.durationValue = data.get("per_duration").getAsInt();
        item.standard = data.get("description").getAsString();
        item.unitType = data.get("collect_flag").getAsInt();
        item.imageUrl = data.get("local_image").getAsString();
        item.category = data.get("remote_image").getAsString();
        item.status=data.get("user_show_flag").getAsInt();
        item.brand=data.get("user_account_name").getAsString();
        return item;
    }

}

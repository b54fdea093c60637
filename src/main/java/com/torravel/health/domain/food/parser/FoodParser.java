/*
 * Builds Food objects from record JSON, taking flat fields first and then, when a nested food
 * object is present, overwriting name and the show flag and adding per-unit calories, health type,
 * image, description, ingredients and nutrients. Ingredients and nutrients are copied by hand into
 * FoodMaterial and FoodDetail, keeping only id, name, value and unit. parseList applies parseFood
 * to each element in array order.
 */
package com.torravel.health.domain.food.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodDetail;
import com.torravel.health.domain.food.FoodMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：食物Parser，解析Food及Details、Materials
 */
public class FoodParser {
    FoodDetailParser detailParser = new FoodDetailParser();
    FoodMaterialParser materialParser = new FoodMaterialParser();

    public List<Food> parseList(JsonArray jsonArray) {
        List<Food> foods = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            foods.add(parseFood(element.getAsJsonObject()));
        }
        return foods;
    }

    /**
     * name, id, calorie, upload_flag and check_status are required at the top level; a missing one
     * throws before any optional key is looked at.
     */
    public Food parseFood(JsonObject jsonObject) {
        Food food = new Food();
        //默认name解析
        food.setName(jsonObject.get("name").getAsString());
        // An id of 0 counts as no id, so setDataId is skipped and Food keeps whatever value it
        // already holds.
        if(jsonObject.get("id").getAsLong()!=0) {
            food.setDataId(jsonObject.get("id").getAsLong());
        }
        food.setCalorie(jsonObject.get("calorie").getAsInt());
        food.setUploadFlag(jsonObject.get("upload_flag").getAsInt());
        // check_status sets the show flag only until a nested food object replaces it with
        // user_show_flag.
        food.setUserShowFlag(jsonObject.get("check_status").getAsInt());

        //从接口获取的数据中解析food_id
        if(jsonObject.has("food_id")) {
            food.setFoodId(jsonObject.get("food_id").getAsLong());
        }
        //有food_type则取其值，否则默认为2
        if(jsonObject.has("food_type")) {
            food.setFoodType(jsonObject.get("food_type").getAsInt());
        }else{
            // Records without food_type get type 2, for example a flat record holding only the
            // five required keys.
            food.setFoodType(2);
        }
        //如果有food字段的话，重写解析数据
        if(jsonObject.has("food")) {
            // Once a nested food object exists, its name, per_calorie, health_type,
            // user_show_flag, local_image and description are all required; any missing key throws
            // and the whole parse fails.
            JsonObject foodJson = jsonObject.get("food").getAsJsonObject();

            food.setName(foodJson.get("name").getAsString());
            food.setPerCalorie(foodJson.get("per_calorie").getAsInt());
            food.setHealthType(foodJson.get("health_type").getAsInt());
            food.setUserShowFlag(foodJson.get("user_show_flag").getAsInt());
            food.setLocalImage(foodJson.get("local_image").getAsString());
            food.setDescription(foodJson.get("description").getAsString());

            if(foodJson.has("materials")){
                JsonArray materialJsonArray = foodJson.get("materials").getAsJsonArray();
                // An empty materials array leaves materials unset on Food instead of storing an
                // empty list.
                if(materialJsonArray!=null&&materialJsonArray.size()!=0) {
                    List<FoodMaterial> materials = new ArrayList<>(materialJsonArray.size());
                    for (int i = 0; i < materialJsonArray.size(); i++) {
                        FoodMaterial material = new FoodMaterial();
                        JsonObject materialJson = materialJsonArray.get(i).getAsJsonObject();
                        // Only these four keys are read; any ordinal in the JSON is ignored.
                        material.setId(materialJson.get("id").getAsLong());
                        material.setName(materialJson.get("name").getAsString());
                        material.setValue(materialJson.get("value").getAsString());
                        material.setUnit(materialJson.get("unit").getAsString());
                        materials.add(material);
                    }
                    food.setMaterials(materials);
                }
            }

            if(foodJson.has("details")){
                JsonArray detailsJsonArray = foodJson.get("details").getAsJsonArray();
                // As with materials, an empty details array leaves the field unset.
                if(detailsJsonArray!=null&&detailsJsonArray.size()!=0) {
                    List<FoodDetail> details = new ArrayList<>(detailsJsonArray.size());
                    for (int j = 0; j < detailsJsonArray.size(); j++) {
                        FoodDetail detail = new FoodDetail();
                        JsonObject detailsJson = detailsJsonArray.get(j).getAsJsonObject();
                        // nutritionId, serialNumber and healthType are not copied, so they stay
                        // null on these FoodDetail objects.
                        detail.setId(detailsJson.get("id").getAsLong());
                        detail.setName(detailsJson.get("name").getAsString());
                        detail.setValue(detailsJson.get("value").getAsString());
                        detail.setUnit(detailsJson.get("unit").getAsString());
                        details.add(detail);
                    }
                    food.setDetails(details);
                }
            }
        }

        return food;
    }
}

/*
 * Converts food JSON into Food entities in two shapes. transformFoodList reads full catalogue
 * entries with required base fields and optional record, nutrition, practice and material data,
 * and transformList applies it to an array of arrays. transformQuickFoodModel reads a record-style
 * entry whose optional nested "food" object overrides or adds details, building materials and
 * nutritions by hand.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodMaterial;
import com.torravel.health.domain.food.FoodNutrition;

import java.util.ArrayList;
import java.util.List;

public class FoodJsonMapper {

    /**
     * Both child mappers are per-instance and used only by transformFoodList.
     */
    FoodNutritionJsonMapper foodNutritionJsonMapper = new FoodNutritionJsonMapper();
    FoodmaterialJsonMapper foodmaterialJsonMapper = new FoodmaterialJsonMapper();


    public List<Food> transformFoodList(JsonArray foodList) {
        List<Food> list = new ArrayList<>();

        for (int i = 0; i < foodList.size(); i++) {
            // Each element must be a JSON object or the cast throws ClassCastException.
            JsonObject value = (JsonObject) foodList.get(i);
            Food food = new Food();


            // These twelve keys are required; a missing one makes get return null and the getAs
            // call throw NullPointerException.
            food.setName(value.get("name").getAsString());
            food.setFoodType(value.get("food_type").getAsInt());
            food.setServerId(value.get("food_id").getAsLong());
            food.setCollectFlag(value.get("collect_flag").getAsInt());
            food.setHealthType(value.get("health_type").getAsInt());
            food.setPerCalorie(value.get("per_calorie").getAsInt());
            food.setRemoteImage(value.get("remote_image").getAsString());
            food.setPerIntake(value.get("per_intake").getAsInt());
            food.setDescription(value.get("description").getAsString());
            food.setLocalImage(value.get("local_image").getAsString());
            food.setUserShowFlag(value.get("user_show_flag").getAsInt());
            food.setUserAccountName(value.get("user_account_name").getAsString());

            // Record fields are present only for logged intake entries, so each is set only when
            // its key exists and otherwise keeps Food's default.
            if (value.has("data_id")) {
                food.setRecordId(value.get("data_id").getAsLong());
            }

            if (value.has("intake_value")) {
                food.setRecordValue(value.get("intake_value").getAsInt());
            }

            if (value.has("calorie")) {
                food.setRecordCal(value.get("calorie").getAsInt());
            }

            // Nutritions and materials are mapped by the child mappers; when a key is absent the
            // list is not set at all.
            if (value.has("nutritions")) {
                JsonArray nutritionArray = value.get("nutritions").getAsJsonArray();
                food.setFoodNutritionList(foodNutritionJsonMapper.transform(nutritionArray));
            }

            if (value.has("food_practice")) {
                food.setFoodPractice(value.get("food_practice").getAsString());
            }

            if (value.has("food_materials")) {
                JsonArray foodMaterialArray = value.get("food_materials").getAsJsonArray();
                food.setFoodMaterialList(foodmaterialJsonMapper.transform(foodMaterialArray));
            }

            list.add(food);
        }
        return list;
    }

    public List<List<Food>> transformList(JsonArray array) {
        // The outer list is presized to the array's size; each element must itself be a JSON array
        // or the cast throws.
        List<List<Food>> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(transformFoodList((JsonArray) array.get(i)));
        }
        return list;
    }

    public List<Food> transformQuickFoodList(JsonArray array) {
        List<Food> list = new ArrayList<>();
        // Keeps input order; each element must be an object or getAsJsonObject throws
        // IllegalStateException.
        for (JsonElement element : array) {
            list.add(transformQuickFoodModel(element.getAsJsonObject()));
        }
        return list;
    }

    public Food transformQuickFoodModel(JsonObject jsonObject) {
        Food food = new Food();

        food.setName(jsonObject.get("name").getAsString());

        // An id of 0 is treated as "no record", so the record id is left unset; "id" itself is
        // still required.
        if (jsonObject.get("id").getAsLong() != 0) {
            food.setRecordId(jsonObject.get("id").getAsLong());
        }

        food.setRecordCal(jsonObject.get("calorie").getAsInt());
        food.setUpLoadStatus(jsonObject.get("upload_flag").getAsInt());

        // "check_status" is stored as the show flag here, but if a nested "food" object is present
        // its "user_show_flag" overwrites it below.
        food.setUserShowFlag(jsonObject.get("check_status").getAsInt());

        if (jsonObject.has("food_id")) {
            food.setServerId(jsonObject.get("food_id").getAsLong());
        }

        if (jsonObject.has("food_type")) {
            food.setFoodType(jsonObject.get("food_type").getAsInt());
        } else {
            // When "food_type" is absent the type defaults to 2.
            food.setFoodType(2);
        }

        // The nested object overwrites the name and show flag read above and supplies the
        // remaining catalogue fields; its six keys are required once "food" is present.
        if (jsonObject.has("food")) {
            JsonObject foodObj = jsonObject.get("food").getAsJsonObject();
            food.setName(foodObj.get("name").getAsString());
            food.setPerCalorie(foodObj.get("per_calorie").getAsInt());
            food.setHealthType(foodObj.get("health_type").getAsInt());
            food.setUserShowFlag(foodObj.get("user_show_flag").getAsInt());
            food.setLocalImage(foodObj.get("local_image").getAsString());
            food.setDescription(foodObj.get("description").getAsString());
            if (foodObj.has("materials")) {
                JsonArray materialArray = foodObj.get("materials").getAsJsonArray();
                // Empty material or detail arrays leave the corresponding list unset rather than
                // set to an empty list.
                if (materialArray != null && materialArray.size() != 0) {
                    List<FoodMaterial> foodMaterials = new ArrayList<>(materialArray.size());
                    for (int i = 0; i < materialArray.size(); i++) {
                        FoodMaterial foodMaterial = new FoodMaterial();
                        JsonObject obj = materialArray.get(i).getAsJsonObject();
                        // Materials are built field by field from id, name, value and unit,
                        // instead of through FoodmaterialJsonMapper's Gson mapping.
                        foodMaterial.setId(obj.get("id").getAsLong());
                        foodMaterial.setName(obj.get("name").getAsString());
                        foodMaterial.setValue(obj.get("value").getAsString());
                        foodMaterial.setUnit(obj.get("unit").getAsString());
                        foodMaterials.add(foodMaterial);
                    }
                    food.setFoodMaterialList(foodMaterials);
                }
            }
            if (foodObj.has("details")) {
                JsonArray nutritionArray = foodObj.get("details").getAsJsonArray();
                if (nutritionArray != null && nutritionArray.size() != 0) {
                    List<FoodNutrition> foodNutritions = new ArrayList<>(nutritionArray.size());
                    for (int i = 0; i < nutritionArray.size(); i++) {
                        FoodNutrition foodNutrition = new FoodNutrition();
                        JsonObject obj = nutritionArray.get(i).getAsJsonObject();
                        // Only id, name, value and unit are filled; foodId and the other
                        // FoodNutrition fields keep their defaults.
                        foodNutrition.setId(obj.get("id").getAsLong());
                        foodNutrition.setName(obj.get("name").getAsString());
                        foodNutrition.setValue(obj.get("value").getAsString());
                        foodNutrition.setUnit(obj.get("unit").getAsString());
                        foodNutritions.add(foodNutrition);
                    }
                    food.setFoodNutritionList(foodNutritions);
                }
            }
        }
        return food;
    }
}

/*
 * Turns server JSON for foods, dishes, sports and quick-added items into FoodModel objects.
 * transformFoodList is the general parser: it takes the id from food_id or sport_id, reads the
 * descriptive fields only when that id is non-zero, then adds the record values and the optional
 * nutrition, unit and material sub-lists. transformList applies it to an array of arrays and
 * stamps each item with its outer index as category. transformQuickFoodList parses quick-add
 * entries, and transformSportCollectJsonArray parses sport favorites through the stricter
 * transformSportJson.
 */
package com.torravel.health.dietexercise.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.model.FoodUnitModel;

import java.util.ArrayList;
import java.util.List;

public class FoodJsonToModeDirectMapper {

    /*可以就是食物记录，也可以是检索返回的列表*/
    public List<FoodModel> transformFoodList(JsonArray jsonArray) {
        List<FoodModel> foodQueryModelList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
            FoodModel foodModel = new FoodModel();
            /**食物服务器id*/
            if (jsonObject.has("food_id")) {
                foodModel.serverId = jsonObject.get("food_id").getAsLong();
            }
            // Read after food_id, so an object carrying both keys ends up with the sport id.
            if (jsonObject.has("sport_id")) {
                foodModel.serverId = jsonObject.get("sport_id").getAsLong();
            }

            /**
             * 没有服务器id时只取名称
             * */
            if (foodModel.serverId == 0) {
                // Only the name is taken; type, flags, images and per-unit figures stay unset,
                // while the record id, intake value, calorie and sub-lists below are still read if
                // present.
                foodModel.name = jsonObject.get("name").getAsString();
            } else {
                /**
                 * 运动 类型 和 食物 类型区分
                 * */
                if (jsonObject.has("food_type")) {
                    foodModel.foodType = jsonObject.get("food_type").getAsInt();
                }
                // As with the ids, sport_type is read second and wins when both type keys appear;
                // this type is what getCollect joins with serverId to key favorites.
                if (jsonObject.has("sport_type")) {
                    foodModel.foodType=jsonObject.get("sport_type").getAsInt();
                }

                foodModel.name = jsonObject.get("name").getAsString();
                // For any item with an id, collect_flag, user_show_flag, user_account_name,
                // per_calorie, description and both image keys are required, since get returns
                // null for a missing key and the call throws; only health_type and the period keys
                // are optional.
                foodModel.collectFlag = jsonObject.get("collect_flag").getAsInt();
                if (jsonObject.has("health_type")) {
                    foodModel.healthType = jsonObject.get("health_type").getAsInt();
                }
                foodModel.userShowFlag = jsonObject.get("user_show_flag").getAsInt();
                foodModel.userAccountName = jsonObject.get("user_account_name").getAsString();
                foodModel.perCalorie = jsonObject.get("per_calorie").getAsInt();
                // A sport's period is its per_duration in minutes, as transformSportJson reads it.
                // With neither key the field stays 0, and calcFoodIntakeKcal returns 0 for this item.
                if (jsonObject.has("per_intake"))
                    foodModel.perIntake = jsonObject.get("per_intake").getAsInt();
                else if (jsonObject.has("per_duration"))
                    foodModel.perIntake = jsonObject.get("per_duration").getAsInt();
                foodModel.description = jsonObject.get("description").getAsString();
                foodModel.remoteImage = jsonObject.get("remote_image").getAsString();
                foodModel.localImage = jsonObject.get("local_image").getAsString();

            }

            /** 记录id*/
            if (jsonObject.has("data_id")) {
                foodModel.recordId = jsonObject.get("data_id").getAsInt();

            }
            // intake_value fills recordVal and calorie fills recordCal, the value
            // transformFoodAddQuickFood later sends back as calorie.
            if (jsonObject.has("intake_value")) {
                foodModel.recordVal = jsonObject.get("intake_value").getAsInt();
            }

            if (jsonObject.has("calorie")) {
                foodModel.recordCal = jsonObject.get("calorie").getAsInt();
            }

            /** 食物做法*/
            if (jsonObject.has("food_practice")) {
                foodModel.foodPractice = jsonObject.get("food_practice").getAsString();
            }

            /*营养成分*/
            if (jsonObject.has("nutritions")) {
                // Nutrient values stay strings and the per-nutrient health_type is optional; each
                // element must be an object with name and value.
                JsonArray nutritionsJsonArray = jsonObject.get("nutritions").getAsJsonArray();
                List<FoodNutritionModel> foodNutritionModelList = new ArrayList<>();
                for (int j = 0; j < nutritionsJsonArray.size(); j++) {
                    JsonObject nutritionsJsonObject = (JsonObject) nutritionsJsonArray.get(j);
                    FoodNutritionModel foodNutritionModel = new FoodNutritionModel();
                    foodNutritionModel.name = nutritionsJsonObject.get("name").getAsString();
                    foodNutritionModel.value = nutritionsJsonObject.get("value").getAsString();
                    if (nutritionsJsonObject.has("health_type")) {
                        foodNutritionModel.healthLevel = nutritionsJsonObject.get("health_type").getAsInt();
                    }
                    foodNutritionModelList.add(foodNutritionModel);
                }

                foodModel.nutritions = foodNutritionModelList;
            }

            /*规格*/
            if (jsonObject.has("unit_type")) {
                // Each unit maps per_intake to rate and carries its own per_calorie, so every
                // listed unit has its own amount and calorie figure.
                JsonArray specificationsJsonArray = jsonObject.get("unit_type").getAsJsonArray();
                List<FoodUnitModel> foodUnitModelList = new ArrayList<>();
                for (int j = 0; j < specificationsJsonArray.size(); j++) {
                    JsonObject specificationsJsonObject = (JsonObject) specificationsJsonArray.get(j);
                    FoodUnitModel foodUnitModel = new FoodUnitModel();
                    foodUnitModel.name = specificationsJsonObject.get("name").getAsString();
                    foodUnitModel.rate = specificationsJsonObject.get("per_intake").getAsInt();
                    foodUnitModel.perCalorie = specificationsJsonObject.get("per_calorie").getAsInt();
                    foodUnitModelList.add(foodUnitModel);
                }
                foodModel.units = foodUnitModelList;


            }


            /**食物材料*/
            if (jsonObject.has("food_materials")) {
                JsonArray foodMaterialJsonArray = jsonObject.get("food_materials").getAsJsonArray();
                List<FoodMaterialModel> foodMaterialModelList = new ArrayList<>();
                for (int j = 0; j < foodMaterialJsonArray.size(); j++) {
                    // Material values are kept as strings, so no unit conversion happens here.
                    JsonObject foodMaterialJsonObject = foodMaterialJsonArray.get(j).getAsJsonObject();
                    FoodMaterialModel foodMaterialModel = new FoodMaterialModel();
                    foodMaterialModel.name = foodMaterialJsonObject.get("name").getAsString();
                    foodMaterialModel.value = foodMaterialJsonObject.get("value").getAsString();
                    foodMaterialModelList.add(foodMaterialModel);
                }

                foodModel.materials = foodMaterialModelList;
            }


            foodQueryModelList.add(foodModel);
        }
        return foodQueryModelList;
    }


    /**
     * 二维数组的转化
     */
    public List<List<FoodModel>> transformList(JsonArray jsonArray) {
        // The outer array is indexed by category, so the items of the first inner array get
        // category 0 (breakfast in categoryNamesEn) and those of the seventh get 6, the first
        // sport category.
        List<List<FoodModel>> foodQueryDataModelList = new ArrayList<>(jsonArray.size());

        for (int k = 0; k < jsonArray.size(); k++) {
            JsonArray childJsonArray = ((JsonArray) jsonArray.get(k));

            List<FoodModel> models = transformFoodList(childJsonArray);
            for (int i = 0; i < models.size(); i++) {
                // Overwrites any earlier category; it is the only place in this class that sets
                // category, which transformFoodAddQuickFood later sends as food_type.
                models.get(i).category = k;
            }
            foodQueryDataModelList.add(models);
        }

        return foodQueryDataModelList;

    }


    /**
     * 快速添加的对象转换
     */
    public List<FoodModel> transformQuickFoodList(JsonArray jsonArray) {
        List<FoodModel> foodModelList = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {


            foodModelList.add(transformQuickFoodModel(jsonArray.get(i).getAsJsonObject()));

        }
        return foodModelList;
    }

    /**
     * 单个快速添加的食物的对象转换
     */
    public FoodModel transformQuickFoodModel(JsonObject jsonObject) {
        FoodModel foodModel = new FoodModel();

        foodModel.name = jsonObject.get("name").getAsString();
        /*这个是主键的设置*/
        foodModel.quickAddId = jsonObject.get("id").getAsLong();
        foodModel.perCalorie = jsonObject.get("calorie").getAsInt();
        // A quick item carries only one calorie figure, so it serves as both the per-unit value
        // and the recorded value; perIntake is not set here.
        foodModel.recordCal = foodModel.perCalorie;


        /**上传和审核状态*/
        foodModel.upLoadStatus = jsonObject.get("upload_flag").getAsInt();
        // check_status is stored in userShowFlag, the same field the general parser fills from
        // user_show_flag.
        foodModel.userShowFlag = jsonObject.get("check_status").getAsInt();

        /**服务器生成食物id*/
        if (jsonObject.has("food_id")) {
            foodModel.serverId = jsonObject.get("food_id").getAsLong();
        }
        /**服务器生成食物类型*/
        if (jsonObject.has("food_type")) {
            foodModel.foodType = jsonObject.get("food_type").getAsInt();
        }
        return foodModel;
    }


    /**
     * 运动数据请求回来的json
     */
    public List<FoodModel> transformSportCollectJsonArray(JsonArray jsonArray) {
        List<FoodModel> foodModelList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            FoodModel foodModel = transformSportJson(jsonObject);

            foodModelList.add(foodModel);
        }


        return foodModelList;
    }

    /**
     * Unlike transformFoodList, every key here is required, no record fields or sub-lists are read
     * and health_type is ignored; a missing key makes get return null and the call throws.
     */
    public FoodModel transformSportJson(JsonObject jsonObject) {
        FoodModel foodModel = new FoodModel();
        foodModel.serverId = jsonObject.get("sport_id").getAsLong();
        foodModel.name = jsonObject.get("name").getAsString();
        foodModel.perCalorie = jsonObject.get("per_calorie").getAsInt();
        foodModel.foodType = jsonObject.get("sport_type").getAsInt();
        foodModel.perIntake = jsonObject.get("per_duration").getAsInt();
        foodModel.description = jsonObject.get("description").getAsString();
        foodModel.collectFlag = jsonObject.get("collect_flag").getAsInt();
        foodModel.localImage = jsonObject.get("local_image").getAsString();
        foodModel.remoteImage = jsonObject.get("remote_image").getAsString();
        foodModel.userShowFlag = jsonObject.get("user_show_flag").getAsInt();
        foodModel.userAccountName = jsonObject.get("user_account_name").getAsString();

        return foodModel;
    }

}

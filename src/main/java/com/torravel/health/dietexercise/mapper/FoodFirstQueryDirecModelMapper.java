/*
 * Parses the first-load responses of the food and sport pickers. Category arrays become
 * FoodCategoryDataModel lists through the array transform, and the collects array becomes
 * FoodModel lists through FoodJsonToModeDirectMapper: the general parser for foods, the sport
 * parser for sports. The food response fills the single-food, dish and food-favorite lists, the
 * sport response fills the sport category and sport-favorite lists, and the other lists keep their
 * defaults.
 */
package com.torravel.health.dietexercise.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodFirstQueryDataModel;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;

import java.util.ArrayList;
import java.util.List;

public class FoodFirstQueryDirecModelMapper extends BaseJsonMapper<FoodCategoryDataModel> {

    FoodJsonToModeDirectMapper foodJsonToModeDirectMapper=new FoodJsonToModeDirectMapper();
    @Override
    public List<FoodCategoryDataModel> transform(JsonArray jsonArray) {
        List<FoodCategoryDataModel> foodFirstQueryDataModelList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
            FoodCategoryDataModel foodCategoryDataModel = new FoodCategoryDataModel();
            foodCategoryDataModel.serverId = jsonObject.get("category_id").getAsLong();
            foodCategoryDataModel.name = jsonObject.get("name").getAsString();
            foodCategoryDataModel.localUrl = jsonObject.get("local_image").getAsString();
            foodCategoryDataModel.remoteUrl = jsonObject.get("remote_image").getAsString();
            foodFirstQueryDataModelList.add(foodCategoryDataModel);
        }

        return foodFirstQueryDataModelList;

    }

    @Override
    public FoodCategoryDataModel transform(JsonObject jsonObject) {
        return null;
    }


    /**
     * 饮食界面的请求
     * */
    public FoodFirstQueryDataModel transformFirstQueryData(JsonObject json) {
        FoodFirstQueryDataModel foodFirstQueryDataModel = new FoodFirstQueryDataModel();
        foodFirstQueryDataModel.foodCategoryDataList =  transform(json.get("single_food").getAsJsonArray());
        foodFirstQueryDataModel.dishCategoryDataList =  transform(json.get("cooked_food").getAsJsonArray());
        // Food favorites go through transformFoodList, which accepts either food_id or sport_id
        // and treats many keys as optional.
        foodFirstQueryDataModel.collectFoodModelList=foodJsonToModeDirectMapper.transformFoodList(json.get("collects").getAsJsonArray());
        return foodFirstQueryDataModel;
    }
    /**
     * 运动界面的请求
     * */
    public FoodFirstQueryDataModel transformSportFirstQueryData(JsonObject json){
        FoodFirstQueryDataModel foodFirstQueryDataModel = new FoodFirstQueryDataModel();
        foodFirstQueryDataModel.sportCategoryDataList = transform(json.get("sport").getAsJsonArray());
        // Sport favorites use transformSportJson, where every key is required, so one favorite
        // missing a key fails the whole parse.
        foodFirstQueryDataModel.collectSportModelList=foodJsonToModeDirectMapper.transformSportCollectJsonArray(json.get("collects").getAsJsonArray());
        return foodFirstQueryDataModel;
    }


}

/*
 * Parses the first-query response into FoodFirstQueryData: two category lists ("single_food" and
 * "cooked_food") and a flat list of collected foods, which is delegated to FoodJsonMapper.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.food.FoodCategoryData;
import com.torravel.health.domain.food.FoodFirstQueryData;

import java.util.ArrayList;
import java.util.List;

public class FoodFirstQueryJsonMapper extends BaseJsonMapper<FoodCategoryData> {
    FoodJsonMapper foodJsonMapper = new FoodJsonMapper();

    @Override
    public List<FoodCategoryData> transform(JsonArray array) {
        List<FoodCategoryData> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JsonObject jsonObject = (JsonObject) array.get(i);

            FoodCategoryData categoryData = new FoodCategoryData();
            categoryData.serverId = jsonObject.get("category_id").getAsLong();
            categoryData.name = jsonObject.get("name").getAsString();
            categoryData.localUrl = jsonObject.get("local_image").getAsString();
            categoryData.remoteUrl = jsonObject.get("remote_image").getAsString();

            list.add(categoryData);
        }

        return list;
    }

    public FoodFirstQueryData transformFirstQueryData(JsonObject jsonObject) {
        FoodFirstQueryData firstQueryData = new FoodFirstQueryData();
        // "single_food" and "cooked_food" go through the same array transform into two separate
        // lists. Any of the three keys missing makes get return null and the getAsJsonArray call
        // throw.
        firstQueryData.foodCategoryDataList = transform(jsonObject.get("single_food").getAsJsonArray());
        firstQueryData.dishCategoryDataList = transform(jsonObject.get("cooked_food").getAsJsonArray());
        // Collected foods are a flat array, so transformFoodList is used, not transformList.
        firstQueryData.collectFoodList = foodJsonMapper.transformFoodList(jsonObject.get("collects").getAsJsonArray());

        return firstQueryData;
    }

    @Override
    public FoodCategoryData transform(JsonObject jsonObject) {
        // Always returns null; only the array overload and transformFirstQueryData produce data.
        return null;
    }
}

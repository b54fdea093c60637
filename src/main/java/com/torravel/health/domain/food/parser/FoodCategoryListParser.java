/*
 * Parses a JSON array of food categories into FoodCategory objects through the BaseJsonParser list
 * hook; single-object parsing goes through parseCategory.
 */
package com.torravel.health.domain.food.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.food.FoodCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：食物分类列表解析类
 */
public class FoodCategoryListParser extends BaseJsonParser {
    FoodParser foodParser = new FoodParser();

    @Override
    public Object parse(JsonObject jsonObject) {
        return parseCategory(jsonObject);
    }

    public FoodCategory parseCategory(JsonObject jsonObject) {
        return null;
    }

    @Override
    public List<FoodCategory> parseList(JsonArray jsonArray) {
        List<FoodCategory> list = new ArrayList<>();
        FoodCategory foodCategory;
        // Each element is cast to JsonObject and must hold category_id, name, local_image and
        // remote_image; a missing key makes get return null and the following getAs call throw,
        // aborting the whole list. Output keeps the array's order, and an empty array gives an
        // empty list.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(i);
            foodCategory = new FoodCategory();
            foodCategory.categoryId = jsonObj.get("category_id").getAsLong();
            foodCategory.name = jsonObj.get("name").getAsString();
            foodCategory.localImage = jsonObj.get("local_image").getAsString();
            foodCategory.remoteImage = jsonObj.get("remote_image").getAsString();
            list.add(foodCategory);
        }
        return list;
    }
}

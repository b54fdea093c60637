/*
 * Builds FoodCategory objects from JSON by reading four keys by hand; parseList maps each array
 * element through parseCategory, so single and list parsing share one path.
 */
package com.torravel.health.domain.food.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.food.FoodCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：食物分类解析类
 */
public class FoodCategoryParser extends BaseJsonParser {
    @Override
    public Object parse(JsonObject jsonObject) {
        return parseCategory(jsonObject);
    }

    /**
     * Needs name, category_id, local_image and remote_image all present and non-null; a missing
     * key yields a NullPointerException, and a JSON null throws from getAsString.
     */
    public FoodCategory parseCategory(JsonObject jsonObject) {
        FoodCategory foodCategory = new FoodCategory();
        foodCategory.name = jsonObject.get("name").getAsString();
        foodCategory.categoryId = jsonObject.get("category_id").getAsLong();
        foodCategory.localImage = jsonObject.get("local_image").getAsString();
        foodCategory.remoteImage = jsonObject.get("remote_image").getAsString();
        return foodCategory;
    }

    @Override
    public List<FoodCategory> parseList(JsonArray jsonArray) {
        List<FoodCategory> list = new ArrayList<>();
        // getAsJsonObject throws if an element is not an object, so one bad entry fails the list.
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(parseCategory(jsonArray.get(i).getAsJsonObject()));
        }
        return list;
    }
}

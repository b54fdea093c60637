/*
 * Converts category JSON into FoodCategoryData, reading the name, server id, and local and remote
 * image paths from each object, and maps an array element by element through the single-object
 * transform.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.food.FoodCategoryData;

import java.util.ArrayList;
import java.util.List;

public class FoodCategoryJsonMapper extends BaseJsonMapper<FoodCategoryData> {
    /**
     * All four keys are required: Gson's JsonObject.get returns null for a missing key, so the
     * following getAs call throws NullPointerException.
     */
    @Override
    public FoodCategoryData transform(JsonObject jsonObject) {

        FoodCategoryData categoryData = new FoodCategoryData();

        categoryData.name = jsonObject.get("name").getAsString();
        categoryData.serverId = jsonObject.get("category_id").getAsLong();
        categoryData.localUrl = jsonObject.get("local_image").getAsString();
        categoryData.remoteUrl = jsonObject.get("remote_image").getAsString();

        return categoryData;
    }

    @Override
    public List<FoodCategoryData> transform(JsonArray jsonArray) {

        List<FoodCategoryData> categoryDataList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element must be a JSON object, otherwise getAsJsonObject throws
            // IllegalStateException; the output keeps the array's order.
            categoryDataList.add(transform(jsonArray.get(i).getAsJsonObject()));
        }
        return categoryDataList;
    }
}

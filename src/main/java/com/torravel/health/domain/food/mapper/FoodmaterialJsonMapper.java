/*
 * Maps food-material JSON to FoodMaterial using Gson reflection, either one object at a time or
 * for a whole array in order.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.food.FoodMaterial;

import java.util.ArrayList;
import java.util.List;

public class FoodmaterialJsonMapper extends BaseJsonMapper<FoodMaterial> {
    /**
     * Any Date-typed fields are parsed with this "yyyy-MM-dd HH:mm:ss" pattern.
     */
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public FoodMaterial transform(JsonObject json) {

        // Gson fills FoodMaterial fields whose names or serialized-name annotations match the JSON
        // keys; unmatched keys are ignored.
        return gson.fromJson(json, FoodMaterial.class);
    }

    @Override
    public List<FoodMaterial> transform(JsonArray array) {
        List<FoodMaterial> materialList = new ArrayList<>();
        // Each element must be an object, otherwise getAsJsonObject throws IllegalStateException.
        for (JsonElement json : array) {
            materialList.add(transform(json.getAsJsonObject()));
        }
        return materialList;

    }
}

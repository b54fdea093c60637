/*
 * Reads nutrition JSON into FoodNutrition objects: name and value are required, and the other four
 * fields are set only when present and not JSON null, so absent ones stay null.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.food.FoodNutrition;

import java.util.ArrayList;
import java.util.List;

/**
 * A food's "nutritions" entries: name and value always, and when present the health level
 * (health_type), unit, nutrition id and serial number.
 */
public class FoodNutritionJsonMapper extends BaseJsonMapper<FoodNutrition> {

    @Override
    public FoodNutrition transform(JsonObject json) {
        FoodNutrition nutrition = new FoodNutrition();
        // If the name or value key is missing, get returns null and this call throws, so that
        // entry fails the whole mapping.
        nutrition.setName(json.get("name").getAsString());
        nutrition.setValue(json.get("value").getAsString());
        if (has(json, "health_type")) {
            nutrition.setHealthLevel(json.get("health_type").getAsInt());
        }
        if (has(json, "unit")) {
            nutrition.setUnit(json.get("unit").getAsString());
        }
        if (has(json, "nutrition_id")) {
            nutrition.setNutritionId(json.get("nutrition_id").getAsInt());
        }
        if (has(json, "serial_number")) {
            nutrition.setSerialNum(json.get("serial_number").getAsInt());
        }
        return nutrition;
    }

    @Override
    public List<FoodNutrition> transform(JsonArray array) {
        List<FoodNutrition> list = new ArrayList<>();
        // Unlike the base class, nothing is skipped here: the array must not be null and every
        // element must be a JSON object.
        for (JsonElement json : array) {
            list.add(transform(json.getAsJsonObject()));
        }
        return list;
    }

    private static boolean has(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull();
    }
}

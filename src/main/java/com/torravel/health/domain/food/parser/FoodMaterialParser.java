/*
 * Converts ingredient JSON into FoodMaterial objects with a reflection-based Gson instance;
 * parseList runs each array element through parseMaterial in order.
 */
package com.torravel.health.domain.food.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.food.FoodMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：食物原材料信息解析类
 */
public class FoodMaterialParser extends BaseJsonParser {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public Object parse(JsonObject jsonObject) {
        return parseMaterial(jsonObject);
    }

    public FoodMaterial parseMaterial(JsonObject jsonObject) {
        // Absent keys leave fields null, or 0 for ordinal, rather than throwing.
        return gson.fromJson(jsonObject, FoodMaterial.class);
    }

    @Override
    public List<FoodMaterial> parseList(JsonArray jsonArray) {
        List<FoodMaterial> list = new ArrayList<>();
        // An element that is not an object makes getAsJsonObject throw, so one bad entry fails the
        // whole list.
        for (JsonElement element : jsonArray) {
            list.add(parseMaterial(element.getAsJsonObject()));
        }
        return list;
    }
}

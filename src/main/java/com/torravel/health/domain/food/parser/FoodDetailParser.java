/*
 * Converts nutrient JSON into FoodDetail objects with a Gson instance that maps fields by
 * reflection, one element at a time for lists.
 */
package com.torravel.health.domain.food.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.food.FoodDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：食物营养成分解析类
 */
public class FoodDetailParser extends BaseJsonParser {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public Object parse(JsonObject jsonObject) {
        return parseDetail(jsonObject);
    }

    public FoodDetail parseDetail(JsonObject jsonObject) {
        // Keys missing from the JSON leave the matching fields at their defaults instead of
        // failing, unlike the hand-written category parsers, which throw.
        return gson.fromJson(jsonObject, FoodDetail.class);
    }

    @Override
    public List<FoodDetail> parseList(JsonArray jsonArray) {
        List<FoodDetail> list = new ArrayList<>();
        // Output order matches the array order.
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(parseDetail(jsonArray.get(i).getAsJsonObject()));
        }
        return list;
    }
}

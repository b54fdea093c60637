package com.torravel.health.domain.base.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a JSON object of a server answer onto T; an array is mapped element by element (objects
 * only).
 */
public abstract class BaseJsonMapper<T> {

    public abstract T transform(JsonObject jsonObject);

    /** Null gives an empty list. */
    public List<T> transform(JsonArray jsonArray) {
        List<T> list = new ArrayList<>();
        if (jsonArray == null) return list;
        for (JsonElement e : jsonArray) {
            if (e != null && e.isJsonObject()) {
                list.add(transform(e.getAsJsonObject()));
            }
        }
        return list;
    }
}

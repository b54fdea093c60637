package com.torravel.health.measure.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Map to JSON conversion.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The map as a JSON object (nested maps and lists included); an empty object for null. */
    public static JsonObject mapToJson(Map map) {
        if (map == null) return new JsonObject();
        JsonElement tree = GSON.toJsonTree(map);
        return tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
    }
}

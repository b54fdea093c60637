package com.torravel.health.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The comparison map (as ReportShareModuleImpl builds it, turned into JSON) read into a
 * CompareSharedDataBean.
 */
public class CompareSharedDataJsonMapper {
    private final Gson gson = new Gson();

    public CompareSharedDataBean transform(JsonObject jsonObject) {
        return gson.fromJson(jsonObject, CompareSharedDataBean.class);
    }
}

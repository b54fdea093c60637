package com.torravel.health.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The report map (as ReportShareModuleImpl builds it, turned into JSON) read into a ReportDataBean.
 */
public class ReportDataJsonMapper {
    private final Gson gson = new Gson();

    public ReportDataBean transform(JsonObject jsonObject) {
        return gson.fromJson(jsonObject, ReportDataBean.class);
    }
}

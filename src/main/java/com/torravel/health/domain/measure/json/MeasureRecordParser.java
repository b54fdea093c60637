/*
 * Turns device JSON into DeviceInfo objects. parseRecords sends each array element through
 * parseRecord, which binds the fields with the shared Gson instance and then corrects two of them
 * by hand.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.measure.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MeasureRecordParser {
    /**
     * Gson reads date fields in the bound objects with the pattern year-month-day
     * hours:minutes:seconds.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public DeviceInfo parseRecord(JsonElement jsonElement) {
        DeviceInfo measureRecord = gson.fromJson(jsonElement, DeviceInfo.class);
        // A blank internal model is replaced with the fixed value "0000".
        if(StringUtils.isBlank(measureRecord.getInternalModel())) {
            measureRecord.setInternalModel("0000");
        }
        // Every parsed record gets status 2, whatever status the JSON held.
        measureRecord.setStatus(2);
        return measureRecord;
    }

    public List<DeviceInfo> parseRecords(JsonArray jsonArray) {
        // The list is sized to the array up front, with one record per element.
        List<DeviceInfo> measureRecords = new ArrayList<>(jsonArray.size());
        for (JsonElement jsonElement : jsonArray) {
            measureRecords.add(parseRecord(jsonElement));
        }
        return measureRecords;
    }
}

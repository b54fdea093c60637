/*
 * Builds chart rows from the server's measurement JSON: each object becomes a ChartData stamped
 * with the caller's user id, with its numbers read leniently and its date cut to the day, and the
 * array form keeps only the rows that ended up with a date.
 */
package com.torravel.health.domain.chart.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.chart.ChartData;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 趋势图数据的json映射: one ChartData per entry of the server's measurement array, read with the
 * field names of the measurement json (weight, bodyfat, bmi, water, muscle, bmr, local_updated_at).
 */
public class ChartDataJsonMapper {

    public ChartData transform(long userId, JsonObject json) {
        ChartData data = new ChartData();
        data.setUserId(userId);
        data.setWeight(getFloat(json, "weight"));
        data.setBodyfat(getFloat(json, "bodyfat"));
        data.setBmi(getFloat(json, "bmi"));
        data.setWater(getFloat(json, "water"));
        data.setMuscle(getFloat(json, "muscle"));
        data.setBmr(getFloat(json, "bmr"));
        String date = getString(json, "local_updated_at");
        // Falls back to measure_date when local_updated_at is missing or JSON null.
        if (date == null) {
            date = getString(json, "measure_date");
        }
        if (date != null) {
            // The chart keeps one row per day, so the time of day is dropped.
            Date d = DateUtils.stringToDate(date);
            // Formatting with dateToString's default pattern and parsing the result back drops the
            // time of day; an unparsable string leaves the date null.
            data.setMeasureDate(d == null ? null : DateUtils.stringToDate(DateUtils.dateToString(d)));
        }
        return data;
    }

    public List<ChartData> transform(long userId, JsonArray array) {
        List<ChartData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (JsonElement element : array) {
            if (element != null && element.isJsonObject()) {
                ChartData data = transform(userId, element.getAsJsonObject());
                // Rows without a measure date are skipped, so the result can be shorter than the
                // array; null and non-object entries are skipped too.
                if (data.getMeasureDate() != null) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    private static Float getFloat(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            // A value that isn't a number, such as "abc", throws here and is read as null instead
            // of failing the whole row.
            return e.getAsFloat();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

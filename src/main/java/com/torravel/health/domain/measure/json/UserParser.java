/*
 * Turns user JSON into MeasuredData. Gson binds the matching fields, then two values are patched
 * by hand. parseRecords applies the same steps to each element of an array.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.measure.MeasuredData;

import java.util.ArrayList;
import java.util.List;

public class UserParser extends BaseJsonParser {
    /**
     * Gson reads bound date fields with the pattern year-month-day hours:minutes:seconds.
     */
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public Object parse(JsonObject jsonObject) {
        return parseUser(jsonObject);
    }

    public MeasuredData parseUser(JsonObject jsonObject) {
        MeasuredData measuredData = gson.fromJson(jsonObject, MeasuredData.class);
        // A blank internal model becomes "0000", the same default MeasureRecordParser applies.
        if (StringUtils.isBlank(measuredData.getInternalModel())) {
            measuredData.setInternalModel("0000");
        }
        // When birthday is present, DateUtils.parseDate sets it from its text after binding,
        // replacing any value Gson set; when absent, the bound value stays.
        if (jsonObject.has("birthday")) {
            measuredData.setBirthday(DateUtils.parseDate(jsonObject.get("birthday").getAsString()));
        }
        return measuredData;
    }

    public List<MeasuredData> parseRecords(JsonArray jsonArray) {
        List<MeasuredData> records = new ArrayList<>(jsonArray.size());
        for (JsonElement jsonElement : jsonArray) {
            // Each element must be a JSON object; results keep the array's order.
            records.add(parseUser(jsonElement.getAsJsonObject()));
        }
        return records;
    }
}

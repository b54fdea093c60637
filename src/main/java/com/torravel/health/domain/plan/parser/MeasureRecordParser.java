/*
 * Builds a DailyRecord from one day's JSON. It parses the measurements array with UserParser and
 * hands details_list to DetailListParser.
 */
package com.torravel.health.domain.plan.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.json.UserParser;
import com.torravel.health.domain.plan.DailyRecord;

import java.util.ArrayList;
import java.util.List;

public class MeasureRecordParser {

    /**
     * Both helpers are created per instance and reused on every parse call.
     */
    UserParser measurementParser = new UserParser();
    DetailListParser detailListParser = new DetailListParser();

    public DailyRecord parse(JsonObject json) {
        DailyRecord record = new DailyRecord();
        JsonArray array = null;

        // Each section is optional; an absent key leaves the matching field null rather than an
        // empty list.
        if (json.has("measurements")) {
            array = json.get("measurements").getAsJsonArray();
            List<MeasuredData> list = new ArrayList<MeasuredData>();
            for (int i = 0; i < array.size(); i++) {
                JsonObject obj = array.get(i).getAsJsonObject();
                list.add(measurementParser.parseUser(obj));
            }
            record.measurements = list;
        }

        if (json.has("details_list")) {
            // The whole object is passed because parseDetails looks up details_list itself.
            record.details = detailListParser.parseDetails(json);
        }

        return record;
    }
}

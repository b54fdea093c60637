/*
 * Reads leaderboard entries into Record objects by reusing Record's general-purpose fields.
 * parseRanks maps each element of an array in order.
 */
package com.torravel.health.domain.airhealth.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankParser {
    public Record parseRank(JsonObject json) {
        Record record = new Record();
        // The mapping is i_flag to type, user_id to timestamp, avatar to name, account_name to
        // remark, role_type to count, ranking to status, gender to level and value to score. Every
        // key is required and must be non-null.
        record.type = json.get("i_flag").getAsInt();
        record.timestamp = json.get("user_id").getAsLong();
        record.name = json.get("avatar").getAsString();
        record.remark = json.get("account_name").getAsString();
        record.count = json.get("role_type").getAsInt();
        record.status = json.get("ranking").getAsInt();
        record.level = json.get("gender").getAsInt();
        record.score = json.get("value").getAsFloat();
        return record;
    }

    public List<Record> parseRanks(JsonArray json) {
        List<Record> records = new ArrayList<>();
        for (JsonElement jsonElement : json) {
            Record _record = parseRank((JsonObject) jsonElement);
            records.add(_record);
        }
        return records;
    }


}

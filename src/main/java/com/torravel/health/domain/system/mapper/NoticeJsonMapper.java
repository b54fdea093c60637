/*
 * Converts server notice JSON into Notice objects by handing each object to one NoticeParser held
 * for the mapper's lifetime; the array form returns the notices in array order.
 */
package com.torravel.health.domain.system.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.system.Notice;
import com.torravel.health.domain.system.parser.NoticeParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the server's notices onto Notice (the fields by name, dates as "yyyy-MM-dd HH:mm:ss").
 */
public class NoticeJsonMapper {

    private final NoticeParser parser = new NoticeParser();

    public Notice transform(JsonObject obj) {
        return parser.parseNotice(obj);
    }

    public List<Notice> transform(JsonArray array) {
        List<Notice> list = new ArrayList<>();
        for (JsonElement e : array) {
            // An array element that is not a JSON object makes getAsJsonObject throw.
            list.add(transform(e.getAsJsonObject()));
        }
        return list;
    }
}

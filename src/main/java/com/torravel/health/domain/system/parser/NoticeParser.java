/*
 * Turns one notice JSON object into a Notice with Gson, matching keys to field names and reading
 * dates with a fixed pattern.
 */
package com.torravel.health.domain.system.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.system.Notice;

public class NoticeParser extends BaseJsonParser{
    Gson gson;

    public NoticeParser() {
        // Date strings must match this pattern exactly; text in any other form makes fromJson
        // throw.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    @Override
    public Object parseObject(JsonObject obj) {
        return this.parseNotice(obj);
    }

    public Notice parseNotice(JsonObject obj){
        return gson.fromJson(obj, Notice.class);
    }
}

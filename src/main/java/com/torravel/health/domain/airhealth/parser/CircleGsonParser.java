/*
 * Maps a JSON object onto a Club using Gson reflection, so JSON keys match Club field names; parse
 * just delegates to parseCircle.
 */
package com.torravel.health.domain.airhealth.parser;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.airhealth.Club;

public class CircleGsonParser extends BaseJsonParser {

    private Gson gson = new Gson();

    public Club parseCircle(JsonObject json) {
        return gson.fromJson(json, Club.class);
    }

    @Override
    public Object parse(JsonObject json) {
        return parseCircle(json);
    }
}

/*
 * Deserializes review messages with Gson, reading dates as yyyy-MM-dd HH:mm:ss. It flattens an
 * array of review threads into one list.
 */
package com.torravel.health.domain.airhealth.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.airhealth.Message2;

import java.util.ArrayList;
import java.util.List;

public class ReviewParser extends BaseJsonParser {
    private Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public Message2 parseReview(JsonObject json) {
        return gson.fromJson(json, Message2.class);
    }

    @Override
    public List<Message2> parseList(JsonArray jsonArray) {
        List<Message2> reviews = new ArrayList<>();
        for(int i = 0; i < jsonArray.size(); i++) {
            // This is reset for each thread, so replies only ever link to the head of their own
            // inner array.
            Message2 prevEntity = null;
            for(int j = 0; j < jsonArray.get(i).getAsJsonArray().size(); j++) {
                Message2 topicMessage2 = parseReview(jsonArray.get(i).getAsJsonArray().get(j).getAsJsonObject());
                reviews.add(topicMessage2);
                // The first message is the thread head and keeps whatever topic id Gson read. Each
                // later message takes the head's id as its topic id, so a head with id 7 gives its
                // replies topicId 7.
                if (j == 0) {
                    prevEntity = topicMessage2;
                } else {
                    topicMessage2.setTopicId(prevEntity.getId());
                }
            }
        }
        return reviews;
    }

    @Override
    public Object parse(JsonObject json) {
        return parseReview(json);
    }
}

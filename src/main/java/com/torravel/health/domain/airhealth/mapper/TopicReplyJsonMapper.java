/*
 * Maps reply JSON to TopicReply through Gson, and flattens an array of reply threads into one list
 * in thread order. Unlike TopicJsonMapper, no topic id, image or user flags are set here.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.TopicReply;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyJsonMapper extends BaseJsonMapper<TopicReply> {
    //定义解析日期的格式
    private Gson replayGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public TopicReply transform(JsonObject jsonObject) {
        return replayGson.fromJson(jsonObject, TopicReply.class);
    }

    @Override
    public List<TopicReply> transform(JsonArray jsonArray) {
        List<TopicReply> topicReplyList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            TopicReply topicReplyGroup = null;
            // Each outer element must itself be an array; its first reply is the thread root.
            for (int j = 0; j < jsonArray.get(i).getAsJsonArray().size(); j++) {
                JsonElement jsonElement = jsonArray.get(i).getAsJsonArray().get(j);
                TopicReply topicReply = transform(jsonElement.getAsJsonObject());
                topicReplyList.add(topicReply);
                if (j == 0) {
                    //保存id
                    topicReplyGroup = topicReply;
                } else {
                    // Later replies link to the root's server id, e.g. a thread [A(id 9), B] gives
                    // B groupId 9.
                    topicReply.setGroupId(topicReplyGroup.getServerId());
                }
            }
        }
        return topicReplyList;
    }
}

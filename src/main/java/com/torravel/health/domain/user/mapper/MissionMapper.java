/*
 * Turns a JSON array of mission objects into a list of TorraVelMission. The list overload first
 * stores taskType in a field and then runs the single-object transform on each element in order.
 * That transform copies the field into each mission alongside the JSON values, so calling it on
 * its own stamps whatever task type the last list call left, or null if none ran.
 */
package com.torravel.health.domain.user.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.user.TorraVelMission;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps mission JSON objects to TorraVelMission. The task type does not come from the JSON; it is
 * stamped from the list call.
 */
public class MissionMapper extends BaseJsonMapper<TorraVelMission> {

    /**
     * Written only by the list overload and read by transform(JsonObject); the value stays set
     * after the list call returns.
     */
    String taskType;

    @Override
    public TorraVelMission transform(JsonObject jsonObject) {
        TorraVelMission mission = new TorraVelMission();
        // Each key read here must be present and non-null, because Gson's get returns null for a
        // missing key and the getAs call then throws.
        mission.setServerId(jsonObject.get("data_id").getAsLong());
        mission.setTaskType(taskType);
        mission.setName(jsonObject.get("name").getAsString());
        mission.setBeanCount(jsonObject.get("bean_count").getAsInt());
        mission.setContent(jsonObject.get("content").getAsString());
        mission.setLogoImage(jsonObject.get("android_icon").getAsString());
        mission.setLogoBigImage(jsonObject.get("android_c_icon").getAsString());
        mission.setFlag(jsonObject.get("unique_flag").getAsInt());
        return mission;
    }

    public List<TorraVelMission> transform(JsonArray jsonArray, String taskType) {
        // This must be assigned before the loop, since every element's transform reads it.
        this.taskType = taskType;
        List<TorraVelMission> missions = new ArrayList<TorraVelMission>();
        TorraVelMission mission;
        for (int i = 0; i < jsonArray.size(); i++) {
            mission = transform(jsonArray.get(i).getAsJsonObject());
            missions.add(mission);
        }
        return missions;
    }
}

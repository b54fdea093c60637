/*
 * Turns the server's background JSON objects into IndividualColorData, one object or a whole array
 * at a time, marking each as exchanged when its data_id appears in the caller's id array and
 * leaving every result on the default background.
 */
package com.torravel.health.domain.system.mapper;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.domain.system.constant.SystemConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the server's personal backgrounds ("data_id", "txt", "file_url", "bean_count",
 * "color" {r, g, b}) onto IndividualColorData; those whose id is in the user's list count as
 * already exchanged.
 */
public class IndividualColorJsonMapper {

    public IndividualColorData transform(JsonObject obj, int[] exchangedIds) {
        IndividualColorData data = new IndividualColorData();
        // Every key is required: JsonObject.get returns null for a missing one and the chained
        // getter then throws.
        int dataId = obj.get("data_id").getAsInt();
        data.setServerId(dataId);
        data.setColorName(obj.get("txt").getAsString());
        data.setColorBgUrl(obj.get("file_url").getAsString());
        data.setBeanCount(obj.get("bean_count").getAsInt());
        JsonObject color = obj.get("color").getAsJsonObject();
        // Color.rgb sets alpha to 255, so r 255, g 128, b 0 gives 0xFFFF8000.
        data.setColorInt(Color.rgb(color.get("r").getAsInt(), color.get("g").getAsInt(), color.get("b").getAsInt()));
        boolean exchanged = false;
        // A null id array means none is exchanged; the scan stops at the first match.
        if (exchangedIds != null) {
            for (int id : exchangedIds) {
                if (id == dataId) {
                    exchanged = true;
                    break;
                }
            }
        }
        data.setIsExchangeOrNot(exchanged ? SystemConst.INDIVIDUAL_ALREADY_EXCHANGE : SystemConst.INDIVIDUAL_NOT_EXCHANGE);
        data.setUseDefineOrDefault(SystemConst.USE_DEFAULT_BG);
        return data;
    }

    public List<IndividualColorData> transform(JsonArray array, int[] exchangedIds) {
        List<IndividualColorData> list = new ArrayList<>();
        // Keeps the array's order; an element that is not an object throws.
        for (JsonElement e : array) {
            list.add(transform(e.getAsJsonObject(), exchangedIds));
        }
        return list;
    }
}

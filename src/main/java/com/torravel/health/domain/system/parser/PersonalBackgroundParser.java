/*
 * Builds IndividualColorData objects from the background JSON. For each item it reads the id,
 * label, image URL, bean count and RGB colour, then it marks the items whose id is in a given set.
 */
package com.torravel.health.domain.system.parser;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.system.IndividualColorData;

import java.util.ArrayList;
import java.util.List;

public class PersonalBackgroundParser {
    public IndividualColorData parseColorData(JsonObject obj) {
        IndividualColorData data = new IndividualColorData();
        // Every key read here must be present; a missing key makes get return null, and the call
        // then throws.
        data.setServerId(obj.get("data_id").getAsInt());
        data.setColorName(obj.get("txt").getAsString());
        data.setColorBgUrl(obj.get("file_url").getAsString());
        data.setBeanCount(obj.get("bean_count").getAsInt());
        JsonObject colorObj = obj.get("color").getAsJsonObject();
        // Color.rgb packs the three channels into one opaque ARGB int; for example, r=255, g=0,
        // b=0 gives 0xFFFF0000.
        data.setColorInt(Color.rgb(colorObj.get("r").getAsInt(), colorObj.get("g").getAsInt(), colorObj.get("b").getAsInt()));
        return data;
    }

    public List<IndividualColorData> parseColorDataList(JsonArray array,int[] dataIds) {
        List<IndividualColorData> colorDataList = new ArrayList<>();
        for (JsonElement arrayItem : array) {
            colorDataList.add(parseColorData(arrayItem.getAsJsonObject()));
        }
        // items whose data id is among the given ids are marked as selected
        for (IndividualColorData item : colorDataList) {
            boolean selected = false;
            // With null or empty ids no item matches, so every item is stored with isExchangeOrNot
            // 0. For example, ids {3, 7} set only the items with server id 3 or 7 to 1.
            if (dataIds != null && dataIds.length != 0){
                for (int id : dataIds) {
                    if (item.getServerId() == id){
                        selected = true;
                        break;
                    }
                }
            }
            item.setIsExchangeOrNot(selected ? 1 :0);
            // Every parsed item has useDefineOrDefault reset to 0, whether or not it was selected.
            item.setUseDefineOrDefault(0);
        }
        return colorDataList;
    }
}

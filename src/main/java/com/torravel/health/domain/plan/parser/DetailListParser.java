/*
 * Turns the details_list array of a day's JSON into DetailItem objects, one per element, named by
 * position.
 */
package com.torravel.health.domain.plan.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.plan.DetailItem;

import java.util.ArrayList;
import java.util.List;

public class DetailListParser {
    /**
     * keys and labels are parallel: element i is read under keys[i] and named labels[i], so the
     * server array order must follow this list.
     */
    private String[] keys = {"measurement", "breakfast", "morning_tea", "lunch", "afternoon_tea", "dinner", "supper", "aerobic", "anaerobic"};
    private String[] labels = {"测量", "早餐", "上午茶", "午餐", "下午茶", "晚餐", "夜宵", "有氧运动", "无氧运动"};

    public List<DetailItem> parseDetails(JsonObject json) {
        List<DetailItem> detailItemList = new ArrayList<>();
        JsonArray detailArray = json.get("details_list").getAsJsonArray();

        // Stops at the shorter of the array and the nine labels; for example, three elements yield
        // measurement, breakfast and morning tea.
        for (int i = 0; i < detailArray.size() && i <= labels.length - 1; i++) {
            JsonObject detailItem = detailArray.get(i).getAsJsonObject();
            JsonObject item = detailItem.get(keys[i]).getAsJsonObject();

            DetailItem detail = new DetailItem();
            if (i == 0) {
                // Only the measurement entry has a value array; its first two entries become
                // actual and expected.
                JsonArray values = item.get("value").getAsJsonArray();

                detail.values = new float[]{values.get(0).getAsFloat(), values.get(1).getAsFloat()};
            } else {
                // 如果有热量值，则优先取热量值
                detail.values = new float[]{item.has("calorie_value") ? item.get("calorie_value").getAsFloat() : item.get("value").getAsFloat(), item.get("expect_intake_value").getAsFloat()};
            }

            // A missing content key makes get return null, and this call throws.
            detail.content = item.get("content").getAsString();
            detail.name = labels[i];

            detailItemList.add(detail);
        }

        return detailItemList;
    }

}

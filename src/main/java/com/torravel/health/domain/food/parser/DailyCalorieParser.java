/*
 * Turns a month's calorie JSON response into a list of DailyCalorie records, one per entry in its
 * month_datas array, converting each current_date string to a Date through DateUtils with the
 * yyyy-MM-dd pattern.
 */
package com.torravel.health.domain.food.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.food.DailyCalorie;

import java.util.ArrayList;
import java.util.List;

public class DailyCalorieParser {
    public DailyCalorieParser() {
    }

    //解析每月的日常消耗数据
    public List<DailyCalorie> parseMonthDatas(JsonObject jsonObject) {
        List<DailyCalorie> dailyCalories = new ArrayList<>();
        int dataslength = jsonObject.get("datas_length").getAsInt();
        // datas_length only gates the parse: when it is 0 or negative the result is an empty list
        // and month_datas is never read, even if present; otherwise the loop follows the array's
        // real size, not this count.
        if (dataslength > 0) {
            //解析数据
            JsonArray monthDatas = jsonObject.get("month_datas").getAsJsonArray();
            for (int i = 0; i < monthDatas.size(); i++) {
                JsonObject dailyData = (JsonObject) monthDatas.get(i);
                DailyCalorie dailyCalorie = new DailyCalorie();
                dailyCalorie.basicCalorie = dailyData.get("basic_calorie").getAsInt();
                dailyCalorie.totalIntakeCalorie = dailyData.get("total_intake_calorie").getAsInt();
                dailyCalorie.totalConsumeCalorie = dailyData.get("total_consume_calorie").getAsInt();
                dailyCalorie.date = DateUtils.stringToDate(dailyData.get("current_date").getAsString(),"yyyy-MM-dd");
                dailyCalories.add(dailyCalorie);
            }
        }
        return dailyCalories;
    }
}

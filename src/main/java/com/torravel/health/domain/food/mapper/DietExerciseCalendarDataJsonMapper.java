/*
 * Turns a month-calendar JSON object into a list of DietExerciseCalendarData, one entry per
 * element of "month_datas", each holding three calorie figures and a date parsed with the
 * "yyyy-MM-dd" pattern.
 */
package com.torravel.health.domain.food.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.food.DietExerciseCalendarData;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DietExerciseCalendarDataJsonMapper {

    public List<DietExerciseCalendarData> transformCalendarDataList(JsonObject jsonObject) {

        List<DietExerciseCalendarData> dataList = new ArrayList<>();

        // "datas_length" only gates the parsing: when it is zero or negative an empty list is
        // returned and "month_datas" is never read. When it is positive, the loop count comes from
        // the array's size, not from this value.
        int length = jsonObject.get("datas_length").getAsInt();
        if (length > 0) {
            JsonArray monthData = jsonObject.get("month_datas").getAsJsonArray();

            for (int i = 0; i < monthData.size(); i++) {
                // The cast throws ClassCastException if an element is not a JSON object.
                JsonObject data = (JsonObject) monthData.get(i);

                DietExerciseCalendarData calendarData = new DietExerciseCalendarData();
                calendarData.baseCalory = data.get("basic_calorie").getAsInt();
                calendarData.intakeCalory = data.get("total_intake_calorie").getAsInt();
                calendarData.consumeCalory = data.get("total_consume_calorie").getAsInt();

                String time = data.get("current_date").getAsString();
                // The text is parsed through DateUtils with the "yyyy-MM-dd" pattern.
                calendarData.date = DateUtils.stringToDate(time, "yyyy-MM-dd");

                dataList.add(calendarData);
            }
        }

        return dataList;


    }
}

/*
 * Converts plan JSON into TwentyOnePlanTotalData and per-day lists. transformJson parses a
 * "yyyy-MM-dd" start date, the plan header fields and the "details_step" array. transformJson2
 * parses a bare per-day array against a start date the caller supplies. Both fill each day with
 * the same fields, so a change to one loop must be repeated in the other.
 */
package com.torravel.health.domain.twentyoneplan.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanPerDayData;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwentyOnePlanTotalDataJsonMapper {

    /**
     * Use when the JSON holds only the days; the caller supplies the plan start date that
     * transformJson would otherwise parse itself.
     */
    public List<TwentyOnePlanPerDayData> transformJson2(JsonArray jsonArray,Date startDate) {
        List<TwentyOnePlanPerDayData> perDayDataList=new ArrayList<>();
        for(int i=0;i<jsonArray.size();i++){
            TwentyOnePlanPerDayData perDayData =new TwentyOnePlanPerDayData();
            JsonObject jo=jsonArray.get(i).getAsJsonObject();
            perDayData.positionDayOfPlan=jo.get("position_of_day").getAsInt();
            // position_of_day is 1-based: the offset passed is the position minus one, so day 1
            // gives 0 and day 5 gives 4.
            perDayData.date= DateUtils.getDifferDay(startDate,perDayData.positionDayOfPlan-1);
            perDayData.weight=jo.get("weight").getAsFloat();
            perDayData.bodyfat=jo.get("bodyfat").getAsFloat();
            perDayData.standardIntake=jo.get("standard_intake_value").getAsFloat();
            perDayData.standardConsume=jo.get("standard_consume_value").getAsFloat();
            perDayData.expectIntake=jo.get("expect_intake_value").getAsFloat();
            perDayData.expectConsume=jo.get("expect_consume_value").getAsFloat();
            perDayData.actualIntake=jo.get("actual_intake_value").getAsFloat();
            perDayData.actualConsume=jo.get("actual_consume_value").getAsFloat();
            perDayDataList.add(perDayData);
        }
        return perDayDataList;
    }


    public TwentyOnePlanTotalData transformJson(JsonObject jsonObject){
        TwentyOnePlanTotalData totalData=new TwentyOnePlanTotalData();
        List<TwentyOnePlanPerDayData> perDayDataList=new ArrayList<>();
        // The start date is parsed first because every per-day date below is computed from it.
        totalData.startDate= DateUtils.stringToDate(jsonObject.get("plan_start_date").getAsString(),"yyyy-MM-dd");
        // user_plan_id is the only optional header key; "plan", "profession", "intent_weight" and
        // "details_step" must be present or get returns null and the call throws.
        if(jsonObject.has("user_plan_id")){
            totalData.planId=jsonObject.get("user_plan_id").getAsInt();
        }
        totalData.projectName=jsonObject.get("plan").getAsString();
        totalData.professionName=jsonObject.get("profession").getAsString();
        totalData.intentWeight=jsonObject.get("intent_weight").getAsFloat();

        JsonArray perDayArray=jsonObject.get("details_step").getAsJsonArray();
        for(int i=0;i<perDayArray.size();i++){
            JsonObject perDayJo=perDayArray.get(i).getAsJsonObject();
            TwentyOnePlanPerDayData perDayData=new TwentyOnePlanPerDayData();
            perDayData.positionDayOfPlan=perDayJo.get("position_of_day").getAsInt();
            // Same derivation as in transformJson2: position 3 passes offset 2 from the parsed
            // start date.
            perDayData.date= DateUtils.getDifferDay(totalData.startDate,perDayData.positionDayOfPlan-1);
            perDayData.weight=perDayJo.get("weight").getAsFloat();
            perDayData.bodyfat=perDayJo.get("bodyfat").getAsFloat();
            perDayData.standardIntake=perDayJo.get("standard_intake_value").getAsFloat();
            perDayData.standardConsume=perDayJo.get("standard_consume_value").getAsFloat();
            perDayData.expectIntake=perDayJo.get("expect_intake_value").getAsFloat();
            perDayData.expectConsume=perDayJo.get("expect_consume_value").getAsFloat();
            perDayData.actualIntake=perDayJo.get("actual_intake_value").getAsFloat();
            perDayData.actualConsume=perDayJo.get("actual_consume_value").getAsFloat();
            perDayDataList.add(perDayData);
        }

        totalData.perDayDataList=perDayDataList;

        return totalData;
    }

}

/*
 * Builds one CalendarPlanItemClickData from a JSON object by delegating to two other mappers. Each
 * element of "measurements" goes through MeasuredDataJsonMapper. When "details_list" exists, the
 * whole object goes to PlanPerDayDetailDataJsonMapper. A field whose key is absent is never
 * assigned.
 */
package com.torravel.health.domain.twentyoneplan.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.mapper.MeasuredDataJsonMapper;
import com.torravel.health.domain.twentyoneplan.CalendarPlanItemClickData;
import com.torravel.health.domain.twentyoneplan.PlanPerDayDetailData;

import java.util.ArrayList;
import java.util.List;

public class CalendarPlanItemClickDataJsonMapper {

    MeasuredDataJsonMapper measuredDataJsonMapper=new MeasuredDataJsonMapper();
    PlanPerDayDetailDataJsonMapper perDayDetailDataJsonMapper=new PlanPerDayDetailDataJsonMapper();

    public CalendarPlanItemClickData tranformJson(JsonObject jsonObject){
        CalendarPlanItemClickData planItemClickData=new CalendarPlanItemClickData();
        // Every element of "measurements" must be a JSON object, or getAsJsonObject throws; output
        // keeps the array order.
        if(jsonObject.has("measurements")){
            JsonArray jsonArray=jsonObject.get("measurements").getAsJsonArray();
            List<MeasuredData> measuredDataList=new ArrayList<>();
            for(int i=0;i<jsonArray.size();i++){
                JsonObject jo=jsonArray.get(i).getAsJsonObject();
                MeasuredData measuredData=measuredDataJsonMapper.transform(jo);
                measuredDataList.add(measuredData);
            }
            planItemClickData.measuredDataList=measuredDataList;
        }
        if(jsonObject.has("details_list")){
            // The parent object is passed, not the array, because transformPerDetailList looks up
            // "details_list" itself.
            List<PlanPerDayDetailData> perDayDetailDataList=perDayDetailDataJsonMapper.transformPerDetailList(jsonObject);
            planItemClickData.planPerDayDetailDataList=perDayDetailDataList;
        }
        return planItemClickData;
    }


}

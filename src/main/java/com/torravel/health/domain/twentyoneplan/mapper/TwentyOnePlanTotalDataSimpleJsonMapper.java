/*
 * Reads the nested "user_plan" object into a TwentyOnePlanTotalData holding only the ids and a
 * "yyyy-MM-dd" start date. measurement_id is stored in dataId.
 */
package com.torravel.health.domain.twentyoneplan.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;

public class TwentyOnePlanTotalDataSimpleJsonMapper {

    public TwentyOnePlanTotalData tranform(JsonObject jsonObject){
        TwentyOnePlanTotalData planTotalData=new TwentyOnePlanTotalData();
        // Every key read here is required; a missing "user_plan" or inner key makes get return
        // null and throws.
        JsonObject jo=jsonObject.get("user_plan").getAsJsonObject();
        planTotalData.userId=jo.get("user_id").getAsLong();
        planTotalData.projectId=jo.get("plan_id").getAsInt();
        planTotalData.professionId=jo.get("profession_id").getAsInt();
        planTotalData.dataId=jo.get("measurement_id").getAsLong();
        planTotalData.startDate= DateUtils.stringToDate(jo.get("start_date").getAsString(),"yyyy-MM-dd");
        return planTotalData;
    }

}

/*
 * Converts three separate server records, a plan, a sport or diet record and a diary entry, into
 * their domain objects by reading each key by hand. The methods share no state and can be called
 * in any order. Each expects its listed keys to be present and throws otherwise.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasureDiary;
import com.torravel.health.domain.measure.MeasurePlan;
import com.torravel.health.domain.measure.MeasureSportOrDietRecord;
import com.torravel.health.domain.other.date.DateUtils;

public class MeasureOtherDataJsonMapper {

    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public MeasurePlan transformPlan(JsonObject jsonObject){
        MeasurePlan data=new MeasurePlan();
        data.userPlanId=jsonObject.get("user_plan_id").getAsInt();
        data.planStatus=jsonObject.get("plan_status").getAsInt();
        // The start date string goes through DateUtils.stringToDate rather than Gson, so its
        // expected format is whatever that helper accepts.
        data.planStartDate= DateUtils.stringToDate(jsonObject.get("plan_start_date").getAsString());
        data.positionDayOfPlan=jsonObject.get("position_of_day").getAsInt();
        data.startWeight=jsonObject.get("start_weight").getAsFloat();
        data.startBodyFat=jsonObject.get("start_bodyfat").getAsFloat();
        data.curPlanStep=jsonObject.get("current_step").getAsInt();
        data.curPlanStepState=jsonObject.get("current_step_status").getAsInt();
        // current_weight and current_bodyfat are optional, and when absent their fields keep their
        // initial values; every other key in this method must be present.
        if (jsonObject.has("current_weight"))
        {
            data.currentWeight=jsonObject.get("current_weight").getAsFloat();
        }
        if (jsonObject.has("current_bodyfat"))
        {
            data.currentBodyFat=jsonObject.get("current_bodyfat").getAsFloat();
        }
        data.profession_coefficient=jsonObject.get("profession_coefficient").getAsFloat();
        data.calorie=jsonObject.get("calorie").getAsFloat();
        // intake_discrepancy is read as an int, while calorie is read as a float.
        data.intakeDiscrepancy=jsonObject.get("intake_discrepancy").getAsInt();
        return data;
    }
    public MeasureSportOrDietRecord transformSportDietRecord(JsonObject jsonObject){
        MeasureSportOrDietRecord data=new MeasureSportOrDietRecord();
        data.recordId=jsonObject.get("record_id").getAsInt();
        // Only the record id and total_calorie are read, both as ints.
        data.TotalCalorie=jsonObject.get("total_calorie").getAsInt();
        return data;
    }

    public MeasureDiary  transformDiary(JsonObject jsonObject){
        MeasureDiary data=new MeasureDiary();
        data.diaryId=jsonObject.get("diary_id").getAsInt();
        data.content=jsonObject.get("content").getAsString();
        data.imgFlag=jsonObject.get("img_flag").getAsInt();
        // diary_image must be an object with both enlarge and thumb strings, whatever img_flag
        // holds, since both are read unconditionally.
        data.enlargeUrl=jsonObject.get("diary_image").getAsJsonObject().get("enlarge").getAsString();
        data.thumbUrl=jsonObject.get("diary_image").getAsJsonObject().get("thumb").getAsString();
        return data;
    }
}

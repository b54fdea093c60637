/*
 * Maps the "details_list" array to PlanPerDayDetailData by position. Element i must hold the key
 * type_key[i] and is labelled with type_name[i]. Element 0 is the measurement and carries a
 * two-number range. Each later element carries a value and an expected intake.
 */
package com.torravel.health.domain.twentyoneplan.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.twentyoneplan.PlanPerDayDetailData;

import java.util.ArrayList;
import java.util.List;

public class PlanPerDayDetailDataJsonMapper {

    /**
     * Index i of this array pairs with index i of type_name, so the two must keep the same length
     * and order.
     */
    private  String[] type_key={"measurement","breakfast","morning_tea","lunch","afternoon_tea","dinner","supper","aerobic","anaerobic"};

    private String[] type_name={"测量","早餐","上午茶","午餐","下午茶","晚餐","夜宵","有氧运动","无氧运动"};


    public List<PlanPerDayDetailData> transformPerDetailList(JsonObject jsonObject){
        List<PlanPerDayDetailData> perDayDetailDataList=new ArrayList<>();
        JsonArray planDetailArray=jsonObject.get("details_list").getAsJsonArray();
        // Stops at whichever runs out first, the array or the nine categories. For example, 12
        // elements give 9 results, and 3 elements give measurement, breakfast and morning_tea.
        for(int i=0;i<planDetailArray.size() && i<=type_name.length-1;i++){

            JsonObject detailItem=planDetailArray.get(i).getAsJsonObject();
            // An element lacking the key for its position makes get return null and this throws.
            JsonObject typeDetail= detailItem.get(type_key[i]).getAsJsonObject();
            PlanPerDayDetailData planPerDayDetailData=new PlanPerDayDetailData();

            //测量json中的额度是下限和上限的区间
            if(i==0){
                // Both bounds are read as ints and stored as floats, so [60, 80] becomes {60f,
                // 80f} and fractional parts are dropped.
                JsonArray value=typeDetail.get("value").getAsJsonArray();
                planPerDayDetailData.value=new float[]{value.get(0).getAsInt(),value.get(1).getAsInt()};
            }else {
                float value;
                // calorie_value wins over value. For example,
                // {"calorie_value":300,"value":2,"expect_intake_value":500} yields {300f, 500f}.
                if(typeDetail.has("calorie_value")){
                    value=typeDetail.get("calorie_value").getAsInt();
                }else {
                    value=typeDetail.get("value").getAsInt();
                }
                float expectIntakeValue=typeDetail.get("expect_intake_value").getAsInt();
                planPerDayDetailData.value=new float[]{value,expectIntakeValue};
            }
            planPerDayDetailData.context=typeDetail.get("content").getAsString();
            planPerDayDetailData.category=type_name[i];
            perDayDetailDataList.add(planPerDayDetailData);

        }
        return perDayDetailDataList;
    }

}

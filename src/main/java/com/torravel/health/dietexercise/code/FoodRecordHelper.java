/*
 * Helpers for the food and sport record screens: meal slot tables, icon lookup by calorie grade,
 * sport calorie calculation, a checked-state map per item, and upload params for a meal's food
 * list. MEAL_NAMES and MEAL_CODES are parallel: indexes 0–5 are meals and 6–7 are sport types, and
 * buildFoodParams relies on that split. Checked state lives in one static map shared by every
 * caller, keyed by type plus food id.
 */
package com.torravel.health.dietexercise.code;

import com.google.gson.Gson;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.format.NumberFormats;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodRecordHelper {


    public static final String[] MEAL_NAMES={"早餐","上午茶","午餐","下午茶","晚餐","夜宵","有氧运动","无氧运动"};
    /**
     * The index is the meal type passed to buildFoodParams; a value outside 0–7 throws
     * ArrayIndexOutOfBoundsException there.
     */
    public static final String[] MEAL_CODES={"breakfast","morning_tea", "lunch","afternoon_tea","dinner","supper","aerobic","anaerobic"};
    public static final String[] FOOD_MEAL_NAMES={"早餐","上午茶","午餐","下午茶","晚餐","夜宵"};
    public static final String[] SPORT_TYPE_NAMES={"有氧运动","无氧运动"};

    public static Map<String,Boolean> checkedStates=new HashMap<>();
    /**
     * 根据食物热量等级,选择相应图标
     * 0 绿色
     * 1 黄色
     * 2 红色
     */
    public static int getGradeIcon(int level){
        // Levels other than 0, 1 or 2 fall through and are returned unchanged, not as a drawable
        // id.
        switch (level){
            case 0:
                level= R.drawable.food_grade_green;
                break;
            case 1:
                level= R.drawable.food_grade_yellow;
                break;
            case 2:
                level= R.drawable.food_grade_red;
                break;
            default:break;
        }
        return level;
    }

    /**
     * The arithmetic runs in float before rounding; e.g. speed 6, weight 60, duration 1200 gives 6
     * × 60 × 1200 / 3600 = 120.0.
     */
    public static double calculateSportCalorie(DietFood food,float weight,int duration) {
        // 单位热量 × 体重 × 时长 / 3600，保留一位小数
        return NumberFormats.roundHalfUp(food.speed * 1.0f * weight * duration / 60 / 60,1);
    }


    public static boolean isItemChecked(DietFood item){
        boolean checked;
        String checkKey=item.type+"_"+item.foodId;
        // With no stored state, the item's unitType decides, and 1 means checked. Once
        // setItemChecked has run for this type and id, the map value wins.
        if (checkedStates.get(checkKey)==null){
                if(item.unitType==1){
                    checked=true;
                }else{
                    checked=false;
                }
            }else{
                checked=checkedStates.get(checkKey);
        }
        return checked;
    }

    public static void setItemChecked(DietFood item,boolean check){
        String checkKey=item.type+"_"+item.foodId;
        if (check){
            // Mirrors the state into unitType, so the fallback in isItemChecked agrees with the
            // map, and FoodItemConverter.convertToDomain sends it on as the collect flag.
            item.unitType=1;
        }else{
            item.unitType=0;
        }
        checkedStates.put(checkKey,check);
    }

    public static RequestParams buildFoodParams(List<DietFood> foodList, int mealType, long foodRecordId) {
       RequestParams params=new RequestParams();
        // A null or empty list returns params with no keys, not even the record id.
        if(foodList==null||foodList.size()==0){
            return  params;
        }
        List<Map> groupFoods=new ArrayList<>(foodList.size());
        for(DietFood food:foodList){
            Map hashMap = new HashMap();
            hashMap.put("name", food.name);
            hashMap.put("calorie", food.calorie);
            // food_id is always sent as 0; food_type carries codeIndex, which
            // parseGroupedFoodLists sets to the item's group position.
            hashMap.put("food_id", 0);
            hashMap.put("food_type", food.codeIndex);
            hashMap.put("code",FoodRecordHelper.MEAL_CODES[mealType]);
            hashMap.put("image_url", food.imageUrl);
            groupFoods.add(hashMap);
        }
        // Types 6 and 7 are the sport slots in MEAL_CODES, so their list goes under sport_params.
        if (mealType>5){
            params.put("sport_params",new Gson().toJson(groupFoods));
        }else{
            params.put("food_params",new Gson().toJson(groupFoods));
        }
        params.put("food_sport_record_id", foodRecordId);
        return params;
    }


}

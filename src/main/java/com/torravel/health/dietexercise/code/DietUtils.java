/*
 * Holds shared diet constants and two calorie helpers: planIconsFor turns a kilocalorie amount
 * into an icon resource plus a count, and toKilojoule converts kilocalories to whole kilojoules.
 * currentRecordId is mutable static state. FoodRecordConverter.parseRecord overwrites it on each
 * parsed record, so a reader sees the most recently parsed record.
 */
package com.torravel.health.dietexercise.code;

import com.dravanex.health.R;

public class DietUtils {
    public static int CATEGORY_BREAKFAST_CODE=0;
    public static int CATEGORY_SPORT_CODE=1;
    public static int CATEGORY_MENU_CODE=2;
    public static int currentRecordId;
    /**
     * Picks a band by kcal and divides by that band's unit, rounding half up. For example, 250
     * falls in the up-to-300 band, and 250 / 150 = 1.67 rounds to 2, giving the ice-cream icon
     * with count 2. A count that rounds to 0, such as 9 kcal (9 / 20 = 0.45), returns null instead
     * of the array, so callers must handle null.
     */
    public static int[] planIconsFor(double kcal) {
        //推荐
        double caloire;
        int[] result=new int[2];
        if (kcal <= 100) {
            caloire=(int)Math.round(kcal / 20);
            result[0]= R.drawable.plan_candy;
            result[1]=(int)caloire;
        } else if (kcal <= 300) {
            caloire = (int)Math.round(kcal / 150);
            result[0]= R.drawable.plan_ice_cream;
            result[1]=(int)caloire;
        } else if (kcal <= 600) {
            caloire = (int)Math.round(kcal / 300);
            result[0]= R.drawable.plan_ried_leg;
            result[1]=(int)caloire;
        } else {
            caloire = (int)Math.round(kcal / 600);
            result[0]= R.drawable.plan_cake;
            result[1]=(int)caloire;
        }
        return result[1]==0?null:result;
    }
    public static String KEY_CATEGORY="key_category";
    public static String KEY_FROM_TYPE="key_from_type";
    public static String ACTION_FOOD_RECORD="action_food_record";
    public static String ACTION_DELETE_FOOD_RECORD="action_delete_food_record";
    public static String ACTION_UPDATE_FOOD_RECORD="action_update_food_record";
    public static String ACTION_ADD_FOOD_LIST="action_add_food_list";
    public static String BACK_ADD_FOOD_LIST="back_add_food_list";
    public static String KEY_BACK_FOOD_SECOND_MODEL="key_back_food_second_model";
    public static String KEY_COACH_MAKE_PLAN_FOOD="key_coach_make_plan_food";
    public static String KEY_COACH_MAKE_PLAN_SPORT="KEY_COACH_MAKE_PLAN_SPORT";
    public static String KEY_COACH_MAKE_PLAN_FOOD_MODEL ="key_coach_make_plan_food_model";
    public static String KEY_BACK_FOOD_SECOND_MODEL_UPDATE ="key_back_food_second_model_update";
    public static String KEY_PER_DAY_RECORD_ID="key_per_day_record_id";

    /*
        千焦耗能计算比率
     */
    public static double KJ_PER_KCAL =4.185;
    /**
     * Zero short-circuits to 0; otherwise adding 0.5 before the int cast rounds the result, e.g.
     * 100 kcal gives 418.5 + 0.5 = 419.
     */
    public static int toKilojoule(double cal) {
        return cal == 0 ? 0 : (int) (cal * KJ_PER_KCAL + 0.5);
    }
}

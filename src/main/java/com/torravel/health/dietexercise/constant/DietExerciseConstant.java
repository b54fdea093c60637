/*
 * Shared constants and helpers for the diet and exercise screens: intent keys and action strings,
 * a mutable static day record id that the mappers overwrite on every parse, kilocalorie and
 * kilojoule conversion with half-up rounding, and a picker that shows a calorie value as a count
 * of one snack image.
 */
package com.torravel.health.dietexercise.constant;

import com.torravel.health.R;

public class DietExerciseConstant {

    /**
     * 来源类型;
     */
    public static String KEY_FROM_TYPE = "key_from_type";
    /*教练来为用户制定计划*/
    public static int FROM_COACH_MAKE_PLAN_FOR_USER = 1;
    /*在饮食运动模块使用*/
    public static int FROM_DIET_EXERCISE_FRAGMENT = 2;
    /*用户执行计划和监测模块使用*/
    public static int FROM_USER_EXECUTE_PLAN_OR_MEASURE_FRAGMENT;


    /*一天饮食运动的记录id*/
    public static int perDayRecordId = 0;
    public static String KEY_PER_DAY_RECORD_ID = "key_per_day_record_id";

    public static String ACTION_FOOD_RECORD = "action_food_record";
    public static String KEY_CATEGORY = "key_category";

    public static String ACTION_ADD_QUICK_FOOD_LIST = "action_add_food_list";
    public static String KEY_BACK_ADD_QUICK_FOOD_LIST = "back_add_food_list";

    public static String ACTION_UPDATE_FOOD_RECORD = "action_update_food_record";
    public static String ACTION_DELETE_FOOD_RECORD = "action_delete_food_record";
    public static String KEY_BACK_FOOD_SECOND_MODEL_UPDATE = "key_back_food_second_model_update";

    public static String KEY_BACK_FOOD_SECOND_MODEL="key_back_food_second_model";

    /*教练给制定运动计划*/
    public static String KEY_COACH_MAKE_PLAN_SPORT="KEY_COACH_MAKE_PLAN_SPORT";
    /*教师给制定饮食计划*/
    public static String KEY_COACH_MAKE_PLAN_FOOD="key_coach_make_plan_food";
    /*教练饮食返回的List<FoodModel>*/
    public static String KEY_COACH_MAKE_PLAN_FOOD_MODEL="key_coach_make_plan_food_model";



    /** kj单位和kcal单位的转换系数 */
    public static double standerKjUnit = 4.185d;

    /** kcal单位转换为kj单位*/
    public static int kcalToKJ(double value) {
        /** 值为0时，就不需要进行计算了,直接返回0*/
        if (value == 0) {
            return 0;
        } else {
            // Adding 0.5 before the int cast rounds half up for positive values, e.g. 100 gives
            // 418.5 + 0.5 = 419; a negative value truncates toward zero instead.
            return (int) (value * standerKjUnit + 0.5d);
        }


    }

    /** kj单位转换为kcal单位*/
    public static int KJToKcal(double value) {
        // Same half-up rounding without a zero shortcut, since 0 divided by the factor is already
        // 0; e.g. 419 gives about 100.12 + 0.5, so 100.
        return (int) (value / standerKjUnit + 0.5d);
    }



    /**
     * Up to 100 counts in units of 20, up to 300 in units of 150, up to 600 in units of 300, and
     * above that in units of 600, each band with its own drawable; e.g. 250 gives round(1.67) = 2
     * of the second image.
     */
    public static int[] getResId(double value) {
        int[] result = new int[2];

        double num;

        if (value <= 100) {
            num = (int) Math.round(value /20);
            result[0] = R.drawable.plan_candy;
            result[1] = (int) num;
        } else if (value <= 300) {
            num = (int) Math.round(value /150);
            result[0] = R.drawable.plan_ice_cream;
            result[1] = (int) num;
        } else if (value <= 600) {
            num = (int) Math.round(value /300);
            result[0] = R.drawable.plan_ried_leg;
            result[1] = (int) num;
        } else {
            num = (int) Math.round(value /600);
            result[0] = R.drawable.plan_cake;
            result[1] = (int) num;
        }
        // Only the first band can give 0 here, because any value above 100 divides to at least
        // 0.67 and rounds to 1 or more; e.g. 9 gives round(0.45) = 0 and null, while 10 gives 1.
        if (result[1] == 0) {
            return null;
        }
        return result;

    }
}

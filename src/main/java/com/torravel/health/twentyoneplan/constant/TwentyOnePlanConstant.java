/*
 * Turns calorie figures into display data for the plan's per-day detail screens. Every method is
 * static and keeps no state, and getCricleColor expects the array that getKcalValues builds.
 */
package com.torravel.health.twentyoneplan.constant;

import android.graphics.Color;

import com.torravel.health.R;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TwentyOnePlanConstant {
    public static final int PLAN_REPORT_STEP_1 = 0;
    public static final int PLAN_REPORT_STEP_2 = 1;
    public static final int PLAN_REPORT_FINISH = 3;
    public static final int PLAN_REPORT_HISTORY = 4;

    public static final String KEY_PLAN_WHEEL_ALL_DATA = "key_plan_wheel_all_data";

    public static final int FOOD_UNIT_KCAL = 0;
    public static final int FOOD_UNIT_KJ = 1;


    /**
     * Each band divides by its own unit and rounds half up: 50 kcal gives 50 / 20 = 2.5, so 3 of
     * the first band's picture, and 450 kcal gives 450 / 300 = 1.5, so 2. Returns {picture id,
     * count}, or null when the count comes out as 0, which for non-negative input means under 10
     * kcal.
     */
    public static int[] getResId(double kcal) {
        double value;
        int[] resId = new int[2];
        if (kcal <= 100) {
            value = (int) Math.round(kcal / 20);
            resId[0] = R.drawable.plan_per_day_detail_data_title_candy;
            resId[1] = (int)value;
        } else if (kcal <= 300) {
            value = (int) Math.round(kcal / 150);
            resId[0] = R.drawable.plan_per_day_detail_data_title_ice_cream;
            resId[1] = (int)value;
        } else if (kcal <= 600) {
            value = (int) Math.round(kcal / 300);
            resId[0] = R.drawable.plan_per_day_detail_data_title_ried_leg;
            resId[1] = (int)value;
        } else {
            value = (int) Math.round(kcal / 600);
            resId[0] = R.drawable.plan_per_day_detail_data_title_cake;
            resId[1] = (int)value;
        }

        if (resId[1] == 0)
            return null;

        return resId;
    }

    /**
     * Needs at least four values. The second color switches to the third's default when base minus
     * diet is negative, and the third switches to the second's default when bmr minus sport is
     * negative; the two checks are independent.
     */
    public static int[] getCricleColor(int colorType, float[] kcalValues) {
        int[] colorArray = new int[]{
                getKcalColor(colorType),
                Color.parseColor("#63C917"),
                Color.parseColor("#D42933")
        };

        double diet = kcalValues[0] - kcalValues[2];
        double sport = kcalValues[1] - kcalValues[3];
        if (diet < 0) {
            colorArray[1] = Color.parseColor("#D42933");
        }

        if (sport < 0) {
            colorArray[2] = Color.parseColor("#63C917");
        }

        return colorArray;
    }

    /**
     * Types 0, 1, 2 and 4 have their own colors; any other value, 3 included, gets the same color
     * as 0.
     */
    public static int getKcalColor(int colorType) {
        switch (colorType) {
            case 0:
                return Color.parseColor("#662D91");

            case 1:
                return Color.parseColor("#63c917");

            case 2:
                return Color.parseColor("#D42933");

            case 4:
                return Color.parseColor("#FFC028");
        }
        return Color.parseColor("#662D91");
    }

    /**
     * Row 0 supplies base and bmr from its value[0] and value[1], rows 1 to 6 are summed into the
     * diet total and rows 7 and 8 into the sport total. Later rows are ignored, and an empty list
     * yields four zeros.
     */
    public static float[] getKcalValues(List<PlanPerDayDetailModel> modelList) {
        float baseKcal = 0, bmrKcal = 0;
        int dietKcal = 0, sportKcal = 0;
        for (int i = 0; i < modelList.size(); i++) {
            PlanPerDayDetailModel detailModel = modelList.get(i);
            if (i == 0) {
                baseKcal = detailModel.value[0];
                bmrKcal = detailModel.value[1];
            } else if (i > 0 && i <= 6) {
                dietKcal += detailModel.value[0];
            } else if (i > 6 && i <= 8) {
                sportKcal += detailModel.value[0];
            }
        }
        return new float[]{baseKcal, bmrKcal, dietKcal, sportKcal};
    }
}

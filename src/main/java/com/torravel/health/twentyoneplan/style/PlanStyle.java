/*
 * Static helpers that pick drawing resources and colours for the plan screens. They give an icon
 * and count for a calorie amount, trend colours from two pairs of measurements, and a colour for
 * each measure item code.
 */
package com.torravel.health.twentyoneplan.style;

import android.graphics.Color;

import com.dravanex.health.R;

public class PlanStyle {

    /**
     * Returns {drawable id, count}, or null when the count rounds to 0. Each band divides by its
     * own unit and rounds half up. For example, 50 gives 50/20 = 2.5, so 3; 250 gives 250/150 ≈
     * 1.67, so 2; 450 gives 450/300 = 1.5, so 2; 1300 gives 1300/600 ≈ 2.17, so 2. Any value below
     * 10 gives null.
     */
    public static int[] getPlanIcon(double calorie) {
        int[] result = new int[2];
        if (calorie <= 100f) {
            double number = (int) Math.round(calorie / 20f);
            result[0] = R.drawable.plan_per_day_detail_data_title_candy;
            result[1] = (int) number;
        } else if (calorie <= 300f) {
            double number = (int) Math.round(calorie / 150f);
            result[0] = R.drawable.plan_per_day_detail_data_title_ice_cream;
            result[1] = (int) number;
        } else if (calorie <= 600) {
            double number = (int) Math.round(calorie / 300f);
            result[0] = R.drawable.plan_per_day_detail_data_title_ried_leg;
            result[1] = (int) number;
        } else {
            double number = (int) Math.round(calorie / 600f);
            result[0] = R.drawable.plan_per_day_detail_data_title_cake;
            result[1] = (int) number;
        }
        return result[1] == 0 ? null : result;
    }

    /**
     * measureData needs at least four entries. result[1] starts as #63C917 and switches to #D42933
     * when measureData[0] < measureData[2]. result[2] starts as #D42933 and switches to #63C917
     * when measureData[1] < measureData[3].
     */
    public static int[] getTrendColors(int bizCode, float[] measureData) {
        int[] result = new int[3];
        result[0] = getColor(bizCode);
        result[1] = Color.parseColor("#63C917");
        result[2] = Color.parseColor("#D42933");
        double trendWeight = measureData[0] - measureData[2];
        double trendBodyFat = measureData[1] - measureData[3];
        if (trendWeight < 0) {
            result[1] = Color.parseColor("#D42933");
        }
        if (trendBodyFat < 0) {
            result[2] = Color.parseColor("#63C917");
        }
        return result;
    }

    /**
     * Codes 1, 2 and 4 have distinct colours, while code 0 and every unlisted code share one.
     * parseColor ignores hex case, so #63c917 is the same colour as #63C917.
     */
    public static int getColor(int measureItem) {
        int result;
        switch (measureItem) {
            case 0:
                result = Color.parseColor("#662D91");
                break;
            case 4:
                result = Color.parseColor("#FFC028");
                break;
            case 1:
                result = Color.parseColor("#63c917");
                break;
            case 2:
                result = Color.parseColor("#D42933");
                break;
            default:
                result = Color.parseColor("#662D91");
                break;
        }
        return result;
    }
}

/*
 * Converts between kilocalories and kilojoules at 4.185 kJ per kcal, rounding half up, and checks
 * a plan day's figures against a fixed tolerance. checkPlan rejects plans whose weight bounds are
 * both zero, and otherwise defers to withinTolerance.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.twentyoneplan.model.PlanDayRecord;

public class EnergyUtil {
    public static float kjPerKcal = 4.185f;

    /**
     * kcal换算成kJ
     */
    public static int toKj(float kcal) {
        // Adding 0.5 before the int cast rounds half up for non-negative input: 100 kcal gives
        // 418.5 + 0.5, which becomes 419.
        return kcal == 0 ? 0 : (int) (kjPerKcal * kcal + 0.5);
    }

    /**
     * kj换算成千卡，只保留整数不要小数
     */
    public static int toKcal(float kj) {
        // For example, 1000 kJ gives 238.95 + 0.5, which becomes 239.
        return (int) (kj / kjPerKcal + 0.5);
    }


    /**
     * 校验方案有没有超出肌肉范围，如果没有返回true
     */
    public static boolean checkPlan(PlanDayRecord plan) {
        //如果体重范围全都是0说明没有数据
        if (plan.minWeight == 0 && plan.maxWeight == 0) {
            return false;
        }
        // The arguments are positional, so the test becomes (minWeight - targetMuscle) -
        // (maxWeight - targetCalories) <= 100.
        return withinTolerance(plan.targetMuscle, plan.targetCalories, plan.minWeight, plan.maxWeight, 100);
    }

    public static boolean withinTolerance(float minMuscle, float minCallories, float maxMuscle, float maxCallories, float tolerance) {
        float callories = maxCallories - minCallories;
        return maxMuscle - minMuscle - callories <= tolerance;//在误差范围之内就符合条件
    }

    /**
     * Computes the same difference that withinTolerance compares, without the comparison; a value
     * above the tolerance means the check fails.
     */
    public static float margin(float minMuscle, float minCallories, float maxMuscle, float maxCallories) {

        float callories = maxCallories - minCallories;
        return maxMuscle - minMuscle - callories;
    }


}

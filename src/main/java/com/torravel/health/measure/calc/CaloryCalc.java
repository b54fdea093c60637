/*
 * Converts between kilocalories and kilojoules and decides whether a day of a 21-day plan met its
 * energy target. The check compares how far intake exceeded its plan against how far burning
 * exceeded its plan.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;

public class CaloryCalc {
    public static float standerKjUnit = 4.185f;

    public static int kcalToKJ(float kcal) {
        if (kcal == 0) {
            return 0;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number, e.g.
        // 100 kcal gives 418.5 + 0.5 and so 419.
        return (int) (kcal * standerKjUnit + 0.5);
    }

    public static int KJToKcal(float kj) {

        return (int) (kj / standerKjUnit + 0.5);
    }

    public static boolean hasFinish(TwentyOnePlanPerDayDataModel tem) {
        // A day with no recorded intake and no recorded burning counts as unfinished, whatever the
        // targets are.
        if (tem.actualIntake == 0 && tem.actualConsume == 0) {
            return false;
        }
        return hasFinish(tem.expectIntake, tem.expectConsume,
                tem.actualIntake, tem.actualConsume, 100);
    }

    public static float getkcal(float expectIntake, float expectConsume,
                                float actualIntake, float actualConsume) {

        float dis = actualIntake - expectIntake;
        float burn = actualConsume - expectConsume;

        return dis - burn;
    }

    /**
     * Finished when extra intake minus extra burning is at most range, e.g. plan 1500 in and 300
     * out, actual 1650 in and 400 out gives 150 - 100 = 50, which passes a range of 100.
     */
    public static boolean hasFinish(float expectIntake, float expectConsume,
                                    float actualIntake, float actualConsume, float range) {
        float dis = actualIntake - expectIntake;
        float burn = actualConsume - expectConsume;

        return dis - burn <= range;
    }
}

/*
 * Compares the measured basal metabolic rate with a standard daily energy estimate built from
 * height, weight and an age-and-gender factor. The result is marked as met or not met and is
 * coloured accordingly. evaluate gets the factor from getAgeFactor, feeds it to calcDailyEnergy,
 * and records the absolute gap between the two values. calcBmrKatch is a separate lean-mass
 * formula that evaluate does not call.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * Bmr Report
 */
public class BmrReport extends BaseIndexCalc {
    @Override
    public int getTypeId() {
        return 12;
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
        // The stored value is multiplied by 10 before it is compared with the kcal standard and
        // shown in kcal.
        float bmr = data.bmr * 10;
        int age = data.getAge();
        int gender = data.gender;

        float afratio = getAgeFactor(gender, age);

        int stdBmr = calcDailyEnergy(data, afratio);
        IndicatorResult res = new IndicatorResult();
        res.rawValue = bmr;
        res.unit = "kcal";
        res.displayMode = 1;
        res.standard = 1;
        res.type = getTypeId();
        // A value equal to the standard counts as met.
        if (bmr >= stdBmr) {
            res.level = 1;
            res.levelName = "您的标准基础代谢率为" + stdBmr + "kcal，处于达标状态。保持基础代谢率最有效的方式是每天都进行适量的运动。";
        } else {
            res.level = 0;
            res.levelName = "您的标准基础代谢率为" + stdBmr + "kcal,目前处于未达标状态。持续轻量运动能够提高身体的基础代谢率，而节食基础代谢会大幅下降。";
        }
        // Only the size of the gap is kept; its direction is carried by level.
        res.standardValue = Math.abs(bmr - stdBmr);
        res.levelName += "\n\n基础代谢率：是指人体在非活动状态下，维持生命所需必须消耗的能量。";
        if (res.isNormal()) {
            res.extraQ = colorCyan;
        } else {
            res.extraQ = colorYellow;
        }
        return res;
    }

    /**
     * Gender 1 uses one table and every other value uses the second. For gender 1, ages 41–50 keep
     * the default 36.8. For the other table, ages 18–19 match neither chain and also keep 36.8.
     */
    protected static float getAgeFactor(int gender, int age) {
        float ageRadio;
        if (gender == 1) {
            ageRadio = 36.8f;
            if (age <= 15) {
                ageRadio = 46.7f;
            } else if (age <= 17) {
                ageRadio = 46.2f;
            } else if (age <= 19) {
                ageRadio = 39.7f;
            } else if (age <= 30) {
                ageRadio = 37.7f;
            } else if (age <= 40) {
                ageRadio = 37.9f;
            } else if (age > 50) {
                ageRadio = 35.6f;
            }
        } else {
            float afratio = 36.8f;
            if (age <= 15) {
                afratio = 41.2f;
            } else if (age <= 17) {
                afratio = 43.4f;
            }
            if (age > 19) {
                if (age <= 30) {
                    afratio = 35.0f;
                } else if (age <= 40) {
                    afratio = 35.0f;
                } else if (age <= 50) {
                    afratio = 34.0f;
                } else {
                    afratio = 33.1f;
                }
            }
            ageRadio = afratio;
        }
        return ageRadio;
    }

    public static float calcBmrKatch(MeasuredDataModel data) {
        // Lean mass is weight × (100 − fat%) / 100. For example, 70 kg at 20% fat gives 370 + 21.6
        // × 56 = 1579.6.
        float bmr = 370 + 21.6f * (100 - data.bodyFatPercent) * data.weight / 100.f;
        return bmr;
    }

    public static int calcDailyEnergy(MeasuredDataModel data, float afratio) {

        // Example: 170 cm, 60 kg, gender 1, age 25 (factor 37.7). The bracket is 1.037 + 0.768 −
        // 0.1529 = 1.6521. Multiplying by 24 and by 37.7 gives ≈ 1494.8, and subtracting 80 leaves
        // ≈ 1414.8. The int cast truncates this to 1414.
        int bmr = (int) ((0.0061 * data.height + 0.0128 * data.weight - 0.1529) * 24f * afratio - 80f);

        return bmr;
    }

    @Override
    public int getBarRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bmr;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"", ""};
    }
}

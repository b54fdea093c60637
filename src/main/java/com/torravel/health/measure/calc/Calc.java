package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.MeasuredDataModel;

/**
 * 评分的公共方法
 */
public class Calc {
    private Calc() {
    }

    /**
     * 100 at the standard value, 50 at the edge, linear in between and beyond: stand 22, edge 28,
     * value 25 scores 100 - 3 x 50 / 6 = 75.
     */
    public static float calcScore(float stand, float value, float edge) {
        float distance = Math.abs(value - stand);
        float range = Math.abs(edge - stand);
        if (range == 0) {
            return value == stand ? 100 : 50;
        }
        return 100 - distance * 50f / range;
    }

    /**
     * The health score of one measurement: the mean of the weight, body fat and BMI scores,
     * rounded to one decimal. Body fat is left out when the measurement has none.
     */
    public static float calcScore(MeasuredDataModel data) {
        float weightScore = WeightCalc.getScore(data.weight, data.gender, data.height);
        float bmiScore = calcBmiScore(data.bmi);
        float sum = weightScore + bmiScore;
        int count = 2;
        if (data.bodyfat > 0) {
            sum += BodyfatCalc.getScore(data.bodyfat, data.gender);
            count++;
        }
        return Math.round(sum / count * 10) / 10f;
    }

    /**
     * The top of a bar chart's scale: the largest of the values, or 1 when none is above 0, so
     * that value / max stays a number.
     */
    public static float calcMaxValue(float[] values) {
        float max = 0;
        for (float v : values) {
            max = Math.max(max, v);
        }
        return max > 0 ? max : 1;
    }

    /**
     * 100 at BMI 22, falling to 50 at 35 above and at 13 below; 50 beyond 35, 40 down to 10.
     */
    static float calcBmiScore(float bmi) {
        if (bmi <= 0) {
            return 0;
        }
        if (bmi >= 22) {
            return bmi >= 35 ? 50 : calcScore(22, bmi, 35);
        }
        return bmi > 13 ? calcScore(22, bmi, 13) : 40;
    }
}

/*
 * Scoring helpers. overallScore averages the weight, body-fat and BMI sub-scores produced
 * elsewhere and rounds the mean to two decimals.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.MeasuredDataModel;

public class ScoreUtil {
    /**
     * 基本评价公式，x到center的距离
     *
     * @param x      基准值
     * @param center 输入值
     * @param edge   边界
     */
    public static float scoreFromDistance(float x, float center, float edge) {
        // The score is 100 at x == center and drops linearly, reaching 50 when the distance equals
        // |x - edge|. For example, x=20, center=22, edge=25 gives step 10 and score 80. If x
        // equals edge, the step is infinite.
        float distance = Math.abs(x - center);
        float baseEdge = Math.abs(x - edge);//总长度中位50-100两段各占一半
        float scoreStep = 50.0f / baseEdge;
        return 100 - distance * scoreStep;
    }

    /**
     * 获取一系列数的平均值
     */
    public static float average(float... values) {
        float sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        // An empty argument list gives 0/0, which is NaN.
        return sum / values.length;
    }

    public static float max(float... values) {
        // Starting at -1 means an empty list, or one where every value is below -1, returns -1.
        float max = -1;
        for (int i = 0; i < values.length; i++) {
            if (max < values[i]) {
                max = values[i];
            }
        }
        return max;
    }


    /**
     * 依据体重、体脂率和BMI评分，求均值得出健康评分
     */

    public static float overallScore(MeasuredDataModel r) {
        float weight = r.weight;
        int sex = r.sex;
        float weightScore = WeightItem.scoreOf(weight, sex, r.height);
        float fatScore = BodyfatCalc.getScore(r.bodyFatRate, sex);
        float bmiScore = BmiReport.calcBmiScore(weight, r.height);
        return NumberFormats.roundToTwoDecimals((double) average(weightScore, fatScore, bmiScore));
    }

}

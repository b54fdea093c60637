package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.MeasuredDataModel;

/**
 * 评分的公共方法
 */
public class Calc {
    private Calc() {
    }

    /**
     * 100 at the standard value, 50 at the edge, linear in between (ScoreUtil.scoreFromDistance).
     */
    public static float calcScore(float stand, float value, float edge) {
        return ScoreUtil.scoreFromDistance(stand, value, edge);
    }

    /**
     * The health score of one measurement: the mean of the weight, body fat and BMI scores.
     */
    public static float calcScore(MeasuredDataModel data) {
        return ScoreUtil.overallScore(data);
    }
}

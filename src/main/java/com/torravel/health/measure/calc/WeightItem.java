/*
 * Evaluates body weight against an ideal weight computed from gender code and height. evaluate
 * builds thresholds at 80, 90, 110 and 120 percent of that ideal and lets the inherited fillResult
 * grade the weight. The resulting level then indexes five advice texts. scoreOf maps a weight to a
 * score from the same ideal: 100 exactly at the ideal, ScoreUtil near it, and fixed steps further
 * away.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

public class WeightItem extends BaseIndexCalc {

    @Override
    public int getTypeId() {
        return 2;
    }

    private static final String[] weightTips = {
            "体重是衡量一个人健康状况的重要标志，过瘦也是不利于健康的呢，长期体重过轻会导致一系列如脱发、厌食症等身体问题的哦，多摄入一些营养吧。",
            "虽然瘦是大家追求的目标，但过于消瘦会显得没有精神哦，建议你可以加强营养，平衡饮食，做一个精瘦的健康代表。",
            "你的体重已经是理想的标准状态哦，保持健康合理的生活方式，维持好状态就很完美啦~",
            "体重偏重，略显肥胖，坚持一周进行３-５次有氧运动，减少主食（米饭面食等）的摄入，增加高纤维粗粮比例可以帮助你体重降下来哦，加油。",
            "可能家里做的饭太好吃，你的体重已经严重超标，建议多吃低脂、低胆固醇、高纤维膳食，增加运动量来进行体重控制，加油，不要只幻想自己瘦的样子而不努力哦。"
    };

    public static float scoreOf(float weight, int gender, int height) {
        // Above the ideal, ScoreUtil scores weights up to 130% of it and anything heavier gets a
        // flat 50. Below the ideal, ScoreUtil covers weights above 70%.
        float ideal = idealWeight(gender, height);
        float slimScoreZone = ideal * 0.7f;
        float fatScoreZone = ideal * 1.3f;

        if (weight == ideal) {
            return 100;
        } else if (weight > ideal) {
            if (weight > fatScoreZone) {
                return 50.0f;
            } else {
                return ScoreUtil.scoreFromDistance(ideal, weight, fatScoreZone);
            }
        } else if (weight < ideal) {
            if (weight > slimScoreZone) {
                return ScoreUtil.scoreFromDistance(ideal, weight, slimScoreZone);
            } else if (weight >= ideal * 0.6) {
                return 50f;
            } else if (weight >= ideal * 0.5) {
                return 40f;
            } else if (weight >= ideal * 0.4) {
                return 30f;
            } else if (weight >= ideal * 0.3) {
                return 20f;
            } else if (weight >= ideal * 0) {
                return 10f;

            }
            // Reached only for negative weights.
            return 0f;
        }
        // Reached only when a comparison involves NaN, since the three branches otherwise cover
        // every case.
        return 0;
    }

    public static float idealWeight(int gender, float height) {
        float ideal;
        // Gender code 0 uses the first formula and any other code uses the second; for example,
        // height 170 gives 55.305 for code 0 and 63 otherwise.
        if (gender == 0) {
            ideal = (height * 1.37f - 110) * 0.45f;
        } else {
            ideal = (height - 80) * 0.7f;
        }
        return ideal;
    }

    @Override
    public boolean isReversed() {
        return true;
    }

    @Override
    public int getMaxScore() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_weight;
    }

    @Override
    public String getName() {
        return "体重";
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel m, ProductFeatures pf) {
        IndicatorResult result = new IndicatorResult();
        float ideal = WeightItem.idealWeight(m.genderCode, m.height);
        float[] standards = new float[]{ideal * 0.8f, ideal * 0.9f, ideal * 1.1f, ideal * 1.2f};

        for (int i = 0; i < standards.length; ++i) {
            // Thresholds are rounded to two decimals before grading; for example, ideal 63 gives
            // 50.4, 56.7, 69.3 and 75.6.
            standards[i] = NumberFormats.roundToTwoDecimals((double) standards[i]);
        }

        int[] levelMeans = new int[]{1, 1, 0, 1};
        result.type = this.getTypeId();
        fillResult(result, standards, levelMeans, m.weight, 2);
        result.switchToJin();
        // result.level indexes weightTips directly, so it must stay within 0–4, matching the five
        // level names.
        result.levelName = weightTips[result.level];
        return result;
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar5;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"严重偏低", "偏低", "标准", "偏高", "严重偏高"};
    }

}

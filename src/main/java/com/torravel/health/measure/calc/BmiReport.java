/*
 * Computes body-mass index from weight and height, turns it into a score, and grades a stored BMI
 * into report levels. evaluate picks an adult or a child limit table from the product feature flag
 * and passes the value to the inherited fillResult. It then attaches advice text chosen by the
 * resulting level. isAdult is set in evaluate and read by getBarRes and getLevelNames, so those
 * should be called after evaluate.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * Bmi评估报告
 */
public class BmiReport extends BaseIndexCalc {

    public static float calcBmi(float weight, float height) {
        float bmi;

        // Height is divided by 100, so it is taken in centimetres: 70 kg at 175 cm gives 70 /
        // (1.75 × 1.75) ≈ 22.86, rounded to 22.9.
        height = height / 100f;

        bmi = weight / (height * height);

        try {
            bmi = NumberFormats.roundFloatToOneDecimal(bmi);
        } catch (Exception e) {
            bmi = 0;
        }
        return bmi;
    }

    public static float calcBmiScore(float weight, float height) {
        float score = 0;
        float bmi = calcBmi(weight, height);

        // A BMI of exactly 22 scores 100. Above 22 it is scored by distance over a span of 35, and
        // from 35 up it is fixed at 50. From 15 to 22 it is scored over a span of 9. Exactly 15
        // falls to the next branch and scores 40. Negative or NaN values keep score 0.
        if (bmi == 22) {
            score = 100;
        } else if (bmi > 22) {
            score = bmi >= 35 ? 50 : ScoreUtil.scoreFromDistance(22, bmi, 35);
        } else if (bmi > 15 && bmi < 22) {
            score = ScoreUtil.scoreFromDistance(22, bmi, 9);
        } else if (bmi >= 10) {
            score = 40;
        } else if (bmi >= 5) {
            score = 30;
        } else if (bmi >= 0) {
            score = 20;
        }
        return score;
    }

    public static final String[] labels = new String[]{"", "", ""};

    @Override
    public int getTypeId() {
        return 3;
    }

    private static final String[] advices = new String[]{
            "",
            "",
            ""
    };

    /**
     * Holds the table choice made by the last evaluate call.
     */
    public boolean isAdult;

    @Override
    public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
        IndicatorResult res = new IndicatorResult();
        res.standard = 1;

        float[] limits;
        int[] colors;

        isAdult = features.hasHmReport() ;
        if (isAdult) {
            // The adult table has five bounds and the child table two.
            limits = new float[]{18f, 24f, 30, 35f, 40f};
            colors = new int[]{};
        } else {
            limits = new float[]{18.5f, 25f};
            colors = new int[]{};
        }
        res.type = getTypeId();
        fillResult(res, limits, colors, data.bmi, 1);
        // Partial data at level 1 gets its own text. Otherwise the advice index is clamped to 2,
        // so every level above 2 shares the last advice.
        if (data.isPartialData() && res.level == 1) {
            res.levelName = "";
        } else {
            res.levelName = advices[res.level > 2 ? 2 : res.level];
        }
        res.levelName += "";
        return res;
    }


    @Override
    public boolean isReversed() {
        return true;
    }

    @Override
    public int getBarRes() {
        return isAdult ? R.drawable.bar6 : R.drawable.bar3_1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bmi;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String[] getLevelNames() {
        return isAdult ? new String[]{"", "", "", "", "", ""} : labels;
    }

    @Override
    public int getMaxScore() {
        return 4;
    }
}

/*
 * Builds the basal metabolic rate report item by comparing the stored measurement, scaled by ten,
 * with a reference computed from weight, height and a factor chosen by gender and age; the result
 * sets level, advice text, gap and pointer colour.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class BmrCalc extends ReportCalc {

    private final static String desc = "基础代谢率：是指人体在非活动状态下，维持生命所需必须消耗的能量。";

    /**
     * Lean-mass estimate: 370 plus 21.6 times weight times (100 − bodyfat)/100. Weight 60 at 20%
     * fat gives 370 + 21.6 × 48 = 1406.8. The report method does not call it.
     */
    public static float calcBmr(MeasuredDataModel measuredDataModel) {
        return 370 + 21.6f * (100 - measuredDataModel.bodyfat) * measuredDataModel.weight / 100;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        // The value shown, the gap and the pass test all use this scaled figure.
        float bmr = 10f * measuredDataModel.bmr;
        int standBmr = getStandBmr(measuredDataModel, getUnitBmr(measuredDataModel.gender, measuredDataModel.calcAge()));
        ReportItemData data = new ReportItemData();
        data.value = bmr;
        data.unit = "kcal";
        data.valueType = 1;
        data.standIndex = 1;
        data.type = getType();
        // Reaching the reference passes; level 1 is index 1, "达标", in getLevelNames.
        if (bmr >= (float) standBmr) {
            data.level = 1;
            data.textInfo = "您的标准基础代谢率为" + standBmr + "kcal，处于达标状态。保持基础代谢率最有效的方式是每天都进行适量的运动。";
        } else {
            data.level = 0;
            data.textInfo = "您的标准基础代谢率为" + standBmr + "kcal,目前处于未达标状态。持续轻量运动能够提高身体的基础代谢率，而节食基础代谢会大幅下降。";
        }
        data.difValue = Math.abs(bmr - (float) standBmr);
        data.textInfo = data.textInfo + "\n\n" + desc;
        if (data.isStand()) {
            data.pointerColor = COLOR_STAND;
        } else {
            data.pointerColor = COLOR_HIGHER;
        }
        return data;
    }

    static public int getStandBmr(MeasuredDataModel measuredDataModel, float unitBmr) {
        // For weight 60, height 170 and factor 37.7: (0.768 + 1.037 − 0.1529) × 24 × 37.7 − 80 ≈
        // 1414.8, cut to 1414 by the int cast.
        return (int) ((0.0128 * measuredDataModel.weight + 0.0061 * measuredDataModel.height - 0.1529) * 24 * unitBmr - 80);
    }

    public String[] getLevelNames() {
        return new String[]{"不达标", "达标"};
    }

    protected static float getUnitBmr(int gender, int age) {
        // 1 为男性，其余按女性计算
        if (gender == 1) {
            // Upper bounds are inclusive, so age 15 and below, zero or negative too, takes the
            // first factor and anything over 50 takes the last.
            if (age <= 15)
                return 46.7f;
            else if (age <= 17)
                return 46.2f;
            else if (age <= 19)
                return 39.7f;
            else if (age <= 30)
                return 37.7f;
            else if (age <= 40)
                return 37.9f;
            else if (age <= 50)
                return 36.8f;
            else
                return 35.6f;
        } else {
            if (age <= 15)
                return 41.2f;
            else if (age <= 17)
                return 43.4f;
            else if (age <= 19)
                return 36.8f;
            else if (age <= 30)
                return 35f;
            else if (age <= 40)
                return 35f;
            else if (age <= 50)
                return 34f;
            else
                return 33.1f;
        }
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public String getName() {
        return "基础代谢率";
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_bmr;
    }

    @Override
    public int getBarResId() {
        return 0;
    }
}

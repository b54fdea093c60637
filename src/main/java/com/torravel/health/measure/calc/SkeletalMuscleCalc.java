/*
 * Builds the muscle-mass item of the body report. getSkeletalMuscleCale derives a mass from
 * weight, body fat and bone. calcReportItemData grades model.skeletalMuscle against boundaries
 * chosen by sex and height, passing them to ReportCalc.initLevel with the standard band at level
 * 1. The level picks the advice text. The bar's upper end is then set to the body weight, and the
 * weight unit is applied last.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

/**
 * Description: 计算肌肉量
 */
public class SkeletalMuscleCalc extends ReportCalc {
    private final static String desc = "肌肉量：全身肌肉的重量，包括骨胳肌、心肌、平滑肌。";

    public static final String lowString = "你缺少足够的肌肉，需要通过加强运动，增加肌肉量喔~";
    public static final String middleString = "你的肌肉量已经达标，继续保持状态或者为追求更充足的肌肉量而努力吧~";
    public static final String highString = "你的肌肉比较发达，继续保持状态就很好喽~";

    public static final String[] textInfos = { lowString, middleString, highString };

    public static float getSkeletalMuscleCale(MeasuredDataModel model) {
        // A bone reading of zero or less returns 0. Example: weight 60, bodyfat 20 and bone 25
        // give 60 × 0.8 - 2.5 = 45.5.
        if (model.bone > 0) {
            return NumberUtils.getOnePrecision(model.weight * (1 - model.bodyfat / 100) - model.bone / 10f);
        }

        return 0f;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel model, DeviceInfoModel deviceInfoModel) {
        ReportItemData itemData = new ReportItemData();

        float[] levels;
        if (model.isManData()) {
            // Heights from 160 to 170 inclusive for men, or 150 to 160 for women, use the middle
            // pair; a man of height 170 gets 44 and 52.4.
            if (model.height < 160) {
                levels = new float[] {38.5f, 46.5f};
            } else if (model.height > 170) {
                levels = new float[] {49.4f, 59.4f};
            } else {
                levels = new float[] {44, 52.4f};
            }
        } else {
            if (model.height < 150) {
                levels = new float[] {29.1f, 34.7f};
            } else if (model.height > 160) {
                levels = new float[] {36.5f, 42.5f};
            } else {
                levels = new float[] {32.9f, 37.5f};
            }
        }

        // The lower edge is RIGHT and the upper edge is LEFT, so a value equal to either edge is
        // graded standard.
        initLevel(itemData, levels, new int[] {DIRECTION_RIGHT, DIRECTION_LEFT}, model.skeletalMuscle, 1);
        // The level is never negative, so levels 1 and 2 both count as standard.
        itemData.setStand(itemData.level != 0);
        itemData.textInfo = (textInfos[itemData.level] + "\n" + desc);
        // Set after initLevel, so the bar's upper end is the body weight.
        itemData.maxValue = model.weight;

        itemData.initWeightUnit();

        return itemData;
    }

    @Override
    public String[] getLevelNames() {
        return new String[] { "偏低", "标准", "充足"};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_skeletal_muscle;
    }

    @Override
    public int getMinAge() {
        return 18;
    }

    @Override
    public String getName() {
        return "肌肉量";
    }

    @Override
    public int getType() {
        return TYPE_SKELETAL_MUSCLE;
    }
}

/*
 * Builds the bone-mass report item and estimates bone mass for a weight-only scale.
 * calcReportItemData rescales the raw reading, chooses a two-threshold band by sex and body
 * weight, and lets the inherited initLevel assign the value and level, which then selects one of
 * the three texts. getMinAge restricts this item to users aged 18 or older.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class BoneCalc extends ReportCalc {

    public static final String[] textInfos = {
            "骨质疏松早知道早预防，你的骨量水平偏低。长期低钙饮食、缺乏运动、过度减肥等都可能引起骨量偏低，多吃含钙高的食物，多晒太阳，多运动及时补钙。",
            "你的骨量水平标准。骨量在短期内不会出现明显的变化，只要保证健康的饮食和适当的锻炼，就可以维持稳定健康的骨量水平。",
            "你的骨量水平偏高。说明骨骸中包含的钙等无机盐的含量非常充分，但要注意防范肾结石、低血压的风险。",
    };

    public static final String lowString = "骨质疏松早知道早预防，你的骨量水平偏低。长期低钙饮食、缺乏运动、过度减肥等都可能引起骨量偏低，多吃含钙高的食物，多晒太阳，多运动及时补钙。";
    public static final String middleString = "你的骨量水平标准。骨量在短期内不会出现明显的变化，只要保证健康的饮食和适当的锻炼，就可以维持稳定健康的骨量水平。";
    public static final String highString = "你的骨量水平偏高。说明骨骸中包含的钙等无机盐的含量非常充分，但要注意防范肾结石、低血压的风险。";

    @Override
    public String getName() {
        return "骨量";
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_bone;
    }

    @Override
    public int getMinAge() {
        return 18;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel data, DeviceInfoModel deviceInfoModel) {
        ReportItemData ret = new ReportItemData();
        float[] boneLevels;
        // The raw reading is divided by ten and kept to two places, e.g. 27 becomes 2.7.
        float bone = NumberUtils.getTwoPrecision(data.bone / 10.f);
        if (data.isManData()) {
            // 男
            if (data.weight <= 60f) {
                boneLevels = new float[]{2.3f, 2.7f};
            } else if (data.weight >= 60f && data.weight < 75f) {
                boneLevels = new float[]{2.7f, 3.1f};

            } else {
                boneLevels = new float[]{3.0f, 3.4f};
            }
        } else {
            // 女
            if (data.weight <= 45f) {
                boneLevels = new float[]{1.6f, 2.0f};
            } else if (data.weight >= 45f && data.weight < 60f) {
                boneLevels = new float[]{2.0f, 2.4f};
            } else {
                boneLevels = new float[]{2.3f, 2.7f};
            }
        }
        int[] scoreLevels = new int[]{1, 0};
        ret.type = getType();
        initLevel(ret, boneLevels, scoreLevels, bone, 1);
        // Rounds the value initLevel stored down to one place for display.
        ret.value = NumberUtils.getOnePrecision(ret.value);
        ret.textInfo = textInfos[ret.level];
        // Called after the value is final so the unit handling works on the rounded number.
        ret.initWeightUnit();
        return ret;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }

    /**
     * Estimates bone mass as 5% of weight when gender is 1 and 6% otherwise, to one place, e.g. 70
     * kg for gender 1 gives 3.5.
     */
    public static float calcBoneForWeightScale(MeasuredDataModel data, float weight) {
        float bone;
        if (data.gender == 1) {
            //男
            bone = 0.05f * weight;
        } else {
            bone = 0.06f * weight;
        }

        return NumberUtils.getOnePrecision(bone);
    }
}

/*
 * Computes BMI as weight in kg over height in metres squared, rounded to one decimal, and turns a
 * measurement's BMI into a report item. calcReportItemData places the measured bmi against the
 * bounds 18.5 and 25 through initLevel from ReportCalc. It then picks the advice text from
 * textInfos by the resulting level, so textInfos and getLevelNames must keep the same three-entry
 * order.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

/**
 * BMI = 体重(kg) / 身高(m)^2, 保留一位小数
 */
public class BmiCalc extends ReportCalc {
    public BmiCalc() {
    }

    /**
     * @param height in cm; 0 or less gives 0
     */
    public static float getBmi(float weight, float height) {
        // A weight that is not positive also gives 0, not just a bad height.
        if (height <= 0 || weight <= 0) {
            return 0;
        }
        // Worked example: 70 kg at 175 cm gives 1.75 m, 70 / 3.0625 = 22.857, times 10 rounds to
        // 229, divided by 10 gives 22.9.
        float meters = height / 100f;
        return Math.round(weight / (meters * meters) * 10) / 10f;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel model, DeviceInfoModel deviceInfoModel) {
        ReportItemData data = new ReportItemData();
        data.type = getType();
        // Two bounds give the three levels of getLevelNames; level 1 is the standard one.
        initLevel(data, new float[]{18.5f, 25f}, NumberUtils.getOnePrecision(model.bmi), 1);
        // The level read here indexes textInfos directly, so it has to lie in 0..2 or the array
        // access throws.
        data.textInfo = textInfos[data.level];
        return data;
    }

    private static final String[] textInfos = new String[]{
            "BMI偏低，体重相对身高偏轻，建议均衡饮食，适当增加热量和蛋白质的摄入。",
            "BMI处于标准范围，保持合理的饮食和适量的运动就能继续保持。",
            "BMI偏高，体重相对身高偏重，建议控制热量摄入，每周进行3-5次有氧运动。"
    };

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public String getName() {
        return "BMI";
    }

    @Override
    public int getType() {
        return TYPE_BMI;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_bmi;
    }
}

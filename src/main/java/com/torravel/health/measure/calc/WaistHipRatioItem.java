/*
 * Grades the waist-to-hip ratio as reaching or missing one gender-specific threshold: 0.9 for
 * males and 0.8 otherwise. The result carries the raw ratio, a fixed display range, the threshold,
 * the distance to it and an advice sentence. A measurement without hip data yields null, so
 * callers must check before using the result.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

public class WaistHipRatioItem extends BaseIndexCalc {

    @Override
    public int getTypeId() {
        return 14;
    }

    @Override
    public boolean isReversed() {
        return true;
    }

    @Override
    public int getMaxScore() {
        return 3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_waisthip;
    }

    @Override
    public String getName() {
        return "腰臀比";
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar2_1;
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel m, ProductFeatures pf) {
        if (!m.hasHipData()) {
            return null;
        }
        String level_str;
        IndicatorResult result = new IndicatorResult();
        float whRatio = m.getWaistHipRatio();

        result.rawValue = whRatio;
        result.type = this.getTypeId();

        // The 0.5–1.5 range is fixed and depends on neither gender nor the measured value.
        result.minValue = 0.5f;
        result.maxValue = 1.5f;

        if (m.isMale()) {
            result.values = new float[]{0.9f};
            // A ratio exactly equal to the threshold counts as level 1, not as reaching the
            // target.
            if (whRatio < 0.9f) {
                result.level = 0;
                level_str = "身材好不好看比例对不对，你的腰臀比已达标，已经拥有令人羡慕的好身材。";
            } else {
                result.level = 1;
                level_str = "腰臀比不仅是衡量男女身材性感与否的重要标志，也是判定体质健康与否的一大指标，你囤积了过多脂肪，"
                        + "可以通过有氧运动（如上下楼梯）和腹部运动（如仰卧起坐）减少腹部脂肪和增加肌肉来降低腰臀比。";
            }
            // The gap is unsigned and rounded to two decimals, so 0.95 and 0.85 both give 0.05.
            result.standardValue = NumberFormats.roundToTwoDecimals(Math.abs(0.9 - whRatio));
        } else {
            result.values = new float[]{0.8f};
            if (whRatio < 0.8) {
                result.level = 0;
                level_str = "美不美看比例好不好，你的腰臀比已达标，比例棒棒哒~";
            } else {
                result.level = 1;
                level_str = "腰臀比不仅是衡量男女身材性感与否的重要标志，也是判定体质健康与否的一大指标，你囤积了过多脂肪，"
                        + "可以通过有氧运动（如上下楼梯）和腹部运动（如仰卧起坐）减少腹部脂肪和增加肌肉来降低腰臀比。";
            }
            result.standardValue = NumberFormats.roundToTwoDecimals(Math.abs(0.8 - whRatio));
        }


        // levelName holds the full advice sentence rather than the short label from getLevelNames.
        result.levelName = level_str;
        return result;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{
                "达标",
                "不达标"
        };
    }
}

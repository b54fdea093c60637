/*
 * Rates the body water rate against gender-specific bounds, 55–65 for males and 45–60 otherwise.
 * The inherited fillResult does the grading, and the resulting level then selects one of three
 * advice texts.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

public class BodyWaterItem extends BaseIndexCalc {

    public final static String[] waterTips = {
            "体水分率下降，不但有损健康，更会导致体脂肪率上升，规律的饮食习惯和每天喝足8杯水可以维持正常的体水分水平，充足的水分可以促进代谢，带走废物和身体毒素喔~",
            "体水分率和肌肉量有着极其密切的关系，因为肌肉中含大量水分(大概70%），你目前处于标准值，适量饮水，适当运动，均衡饮食，保持好状态就可以哟~",
            "身体水分含量高，细胞活性高。充足的水分能帮助你更好地消化食物和吸收养分，并促进代谢，带走废物和毒素，继续保持吧~"
    };

    @Override
    public int getTypeId() {
        return 7;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_water;
    }

    @Override
    public String getName() {
        return "体水分";
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_3;
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel m, ProductFeatures pf) {
        IndicatorResult result = new IndicatorResult();
        result.unit = "%";
        float[] standards;
        if (m.isMale()) {
            standards = new float[]{55, 65};
        } else {
            standards = new float[]{45, 60};
        }
        // Each entry pairs with a threshold in standards and is passed to fillResult together with
        // the measured water rate.
        int[] levelMeans = new int[]{1, 0};
        result.type = this.getTypeId();
        fillResult(result, standards, levelMeans, m.waterRate, 1);
        // Override is set for every level above 0, that is, for both the standard and the
        // sufficient levels.
        result.setOverride(result.level > 0);
        // result.level indexes waterTips directly, so it must stay within 0–2, the same range as
        // the three level names.
        result.levelName = waterTips[result.level];
        return result;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "充足"};
    }

}

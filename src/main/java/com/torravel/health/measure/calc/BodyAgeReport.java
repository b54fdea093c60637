/*
 * Estimates body age by shifting actual age according to the band its weight index falls in, with
 * a floor of 18. It also reports whether the stored body age is at or below actual age. evaluate
 * reads data.bodyAge as already stored rather than calling calcBodyAge. The override flag, level
 * and colour all follow from that comparison.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * 身体年龄评估报告
 */
public class BodyAgeReport extends BaseIndexCalc {

    public static int calcBodyAge(MeasuredDataModel data) {
        int bodyAge = data.getAge();
        float weightIndex = data.weightIndex;
        // 按体重指数所在区间调整年龄

        double[] scaleList = new double[]{50, 60, 65, 67.5, 70, 72.5, 75, 80, 85, 87.5, 90, 92.5, 95, 96.5, 98, 99, 101};
        // The first bound above weightIndex, at position i, adds 8 − i. For example, age 30 with
        // index 73 first passes 75 at i = 6, giving 32. An index below 50 adds 8, and an index of
        // 101 or more leaves the age unchanged.
        int i = 0;
        for (; i < scaleList.length; i++) {
            if (weightIndex < scaleList[i]) {
                bodyAge = bodyAge + 8 - i;
                break;
            }
        }
        if (bodyAge <= 18) {
            bodyAge = 18;
        }
        return bodyAge;
    }

    @Override
    public int getTypeId() {
        return 13;
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
        IndicatorResult res = new IndicatorResult();
        res.unit = "";
        res.levelName = "理想的身体年龄＝实际年龄　*　２ / ３，谁不想拥有一个比实际年龄要年轻得多的身体年龄呢？你还有更年轻的空间，继续加油呀！";
        res.rawValue = data.bodyAge;
        res.displayMode = 1;
        // The override is true when body age does not exceed actual age. The level and colour then
        // branch on res.isNormal().
        res.setOverride(data.bodyAge <= data.getAge());
        res.standardValue = Math.abs(data.bodyAge - data.getAge());
        res.type = getTypeId();
        if (res.isNormal()) {
            res.extraQ = colorCyan;
            res.level = 0;
        } else {
            res.level = 1;
            res.extraQ = colorYellow;
        }
        return res;
    }

    @Override
    public int getBarRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bodyage;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"", ""};
    }

    @Override
    public int getMaxScore() {
        return 18;
    }
}

/*
 * Produces the body-age report item and a helper that derives body age from the health score and
 * actual age. The report compares the stored bodyage field with the actual age from calcAge(), not
 * with the value calcBodyAge would give.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class BodyAgeCalc extends ReportCalc {

    /**
     * 计算体年龄：根据健康评分所在区间在实际年龄上加减，结果不低于18岁
     */
    public static int calcBodyAge(MeasuredDataModel measuredData) {
        int age = measuredData.calcAge();
        float score = measuredData.score;
        // Thresholds rise strictly; the first one above the score, at index i, adds 8 − i years.
        // With age 30 and score 88 the first threshold above is 90 at index 10, giving 28. A score
        // below 50 adds 8, and 101 or more leaves the age unchanged.
        double[] nums = new double[]{50, 60, 65, 67.5, 70, 72.5, 75, 80, 85, 87.5, 90, 92.5, 95, 96.5, 98, 99, 101};
        for (int i = 0; i < nums.length; i++) {
            if (score < nums[i]) {
                age += 8;
                age -= i;
                break;
            }
        }
        // Results under 18 are raised to 18.
        return age>18 ? age : 18;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredData, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.unit = "岁";
        reportItemData.textInfo = "理想的身体年龄＝实际年龄　*　２ / ３，谁不想拥有一个比实际年龄要年轻得多的身体年龄呢？你还有更年轻的空间，继续加油呀！";
        reportItemData.value = measuredData.bodyage;
        reportItemData.valueType = 1;
        // Passing means body age not above actual age; level 0 then matches "达标" at index 0 of
        // getLevelNames.
        reportItemData.setStand(measuredData.bodyage <= measuredData.calcAge());
        reportItemData.difValue = Math.abs(measuredData.bodyage - measuredData.calcAge());
        reportItemData.type = getType();
        if (reportItemData.isStand()) {
            reportItemData.pointerColor = COLOR_STAND;
            reportItemData.level = 0;
        } else {
            reportItemData.level = 1;
            reportItemData.pointerColor = COLOR_HIGHER;
        }
        return reportItemData;
    }

    public String[] getLevelNames() {
        return new String[]{"达标", "不达标"};
    }

    @Override
    public int getMinAge(){
        return 18;
    }

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public String getName() {
        return "体年龄";
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_bodyage;
    }

    @Override
    public int getBarResId() {
        return 0;
    }
}

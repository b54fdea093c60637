/*
 * Computes an obesity degree as the percentage by which weight exceeds a standard weight from
 * WeightCalc.getStand for the person's gender and height. The result is rounded to one decimal and
 * clamped to 0 through 100. initLevel then places that value against the thresholds 15, 32, 52 and
 * 74 to pick one of five level names, and the item gets a fixed one-line description. alwaysValid
 * returns true and getMinAge returns 10.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class ObesityDegreeCalc extends ReportCalc {
    @Override
    public boolean alwaysValid() {
        return true;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportItemData=new ReportItemData();
        reportItemData.unit="%";


        float stand = WeightCalc.getStand(measuredDataModel.gender, measuredDataModel.height);
        // For example, a standard of 60 and a weight of 72 give 12 * 100 / 60 = 20.0. A weight
        // below the standard gives a negative result, which the check below raises to 0.
        reportItemData.value=NumberUtils.getOnePrecision((measuredDataModel.weight - stand) * 100 / stand);
        if (reportItemData.value > 100) {
            reportItemData.value = 100;
        }
        if (reportItemData.value < 0) {
            reportItemData.value = 0;
        }

       float[] thresholds={15f,32f,52f,74f};
        for (int i = 0; i < thresholds.length; i++) {
            thresholds[i] = NumberUtils.getOnePrecision(thresholds[i]);
        }

        int[]levels={0,1,0,1};

        reportItemData.type=getType();


        if (reportItemData.value < 0) {
            //当实际比理想的体重轻了，这里就不计算体重百分比，
            initLevel(reportItemData,thresholds,levels,0, 0);
        } else {
            initLevel(reportItemData,thresholds,levels,reportItemData.value, 0);
        }

        reportItemData.textInfo="判断是否肥胖的指标";
        return reportItemData;
    }


    @Override
    public String[] getLevelNames() {
        return new String[]{"标准", "超重","轻度肥胖", "中度肥胖", "严重肥胖"};
    }
    /** 计算理想体重   */
    public static int getIdeaWeight(int differenceValue){

        // Subtracts 105 from the argument, so 170 gives 65; there is no range check, so an
        // argument below 105 gives a negative result.
        return differenceValue - 105;
    }



    @Override
    public int getType() {
        return 18;
    }

    @Override
    public String getName() {
        return "肥胖等级";
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar5_obesitydegree;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_obesitydegree;
    }

    @Override
    public int getMinAge() {
        return 10;
    }


    private static  final String[] contentInfo={
            "长期体重过轻会导致一系统列问题，如脱发、厌食症等，身体机能会下降，需要加强营养，多吃高蛋白食物，摄入更多的热量以增加体重。",
            "体重偏低，身体消瘦，建议加强营养，平衡饮食，多吃高蛋白食物，摄入更多的热量以增加体重。",
            "恭喜您拥有理想的体重，保持合理健康的生活方式，适量参加运动，您就可以维持标准体重了。",
            "体重偏重，略显肥胖，建议一周进行３-５次有氧运动，减少主食（米饭面食等）的摄入，增加高纤维粗粮比例。",
            "体重严重超标，建议低脂、低胆固醇、高纤维膳食，补充多种维生素，增加运动量进行体重控制。"
    };
}

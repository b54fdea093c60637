/*
 * Builds the cardiac index entry of a health report from the measured heartIndex. It fills a
 * ReportItemData with its unit and value, lets the inherited initLevel place the value against the
 * thresholds 2.5 and 4.2, and then picks the advice text by the resulting level. The other
 * overrides supply the level names, type id, title and drawables.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class HeartIndexCalc extends ReportCalc {


    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportItemData=new ReportItemData();
        reportItemData.unit="L/Min/M²";
        reportItemData.value=measuredDataModel.heartIndex;
        float[] thresholds={2.5f,4.2f};
        int[]levels=new int[]{1,0};
        initLevel(reportItemData,thresholds,levels,measuredDataModel.heartIndex,1);

        // Ordered low, description of the measure, high, the same order as getLevelNames, so the
        // level must be 0 to 2 or the lookup below throws.
        String[] infos = new String[]{
                "低于正常范围很多会引起脑供血严重不足,记忆力减退等。具体的判断不能只依靠这一项的指标,需结合心电图及胸片的判断。",
                "心脏泵血功能的评定,以对心脏功能状态进行评价。单位是：L/min/m^2（升/分钟/平方米）",
                "高于正常值说明泵血过强,容易引起心慌。具体的判断不能只依靠这一项的指标,需结合心电图及胸片的判断"
        };

        reportItemData.textInfo=infos[reportItemData.level];
        return reportItemData;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public String getName() {
        return "心脏指数";
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_heart_index;
    }
}

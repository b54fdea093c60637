/*
 * Grades a visceral fat index into three levels and picks its advice text. calcReportItemData
 * stores a new ReportItemData in the reportData field, so the field only holds the latest result.
 * It chooses boundaries from the device standard, lets the inherited initLevel set the level, and
 * then indexes textInfos with that level, except for one exact value.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class VisfatCalc extends ReportCalc {
    ReportItemData reportData;
    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel mmData, DeviceInfoModel modelAndFirmwareVersion) {
        reportData = new ReportItemData();
        float[] boundaries = new float[] {9.0f, 14.0f};
        // Devices on the MeiDao standard lower the first cut point from 9.0 to 4.0, and the second
        // stays at 14.0. modelAndFirmwareVersion is dereferenced here, so it must not be null.
        if(modelAndFirmwareVersion.isMeiDaoReportStandard()){
            boundaries[0] = 4.0f;
            boundaries[1] = 14.0f;
        }
        reportData.valueType = 1;

        int[] stands = new int[]{0, 0};
        reportData.type = getType();
        initLevel(reportData, boundaries, stands, mmData.visfat, 0);

        // An index of exactly 9 gets standString, a warning that fat is starting to build up, in
        // place of the level text. With the default boundaries, 9 sits right on the first cut
        // point.
        if(mmData.visfat == 9){
            reportData.textInfo = standString;
        }else {
            reportData.textInfo = textInfos[reportData.level];
        }

        return reportData;
    }

    @Override
    public int getMinAge() {
        return 18;
    }

    public static final String middleString = "身体健不健康，内脏脂肪得多关注，你的内脏脂肪指数处于标准值，目前没有太大风险。";
    public static final String heightString = "身体健不健康，内脏脂肪需要多关注，你目前内脏脂肪指数偏高，以标准程度为目标，进行适当运动和限制卡路里来改善吧。";
    private static final String standString = "虽然处于标准范围，但内脏脂肪已经开始悄悄堆积，要积极运动，改变久坐不动、饮食不均衡等不良习惯。";
    public static final String degString = "内脏脂肪指数越高，患心脏病、高血压、高血脂和Ⅱ型糖尿病的几率越高，你迫切需要控制体重、积极运动和限制饮食来改善身体健康状况了。";

    public static final String[] textInfos = new String[]{
            middleString,
            heightString,
            degString
    };


    @Override
    public String[] getLevelNames() {
        return new String[]{"标准", "偏高", "严重偏高"};
    }

    @Override
    public String getName() {
        return "内脏脂肪等级";
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_visfat;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_2;
    }

}

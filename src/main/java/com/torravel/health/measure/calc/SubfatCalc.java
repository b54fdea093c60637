/*
 * Grades a subcutaneous fat percentage into one of three levels for a report item, using
 * boundaries that depend on sex, and attaches the matching advice text. calcReportItemData sets
 * the unit and type. It hands the boundaries and the value from NumberUtils.getOnePrecision to the
 * inherited initLevel, then uses the level stored there as an index into textInfos. textInfos and
 * getLevelNames must therefore keep the same low, standard, high order.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class SubfatCalc extends ReportCalc {
    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel mmData, DeviceInfoModel modelAndFirmwareVersion) {
        ReportItemData reportData = new ReportItemData();
        reportData.unit = "%";

        float[] boundaries;
        // Men get cut points 8.6 and 16.7, and everyone else gets 18.5 and 26.7. Each pair gives
        // two cut points to match the three level names.
        if(mmData.isManData()){
            boundaries = new float[] {8.6f, 16.7f};
        }else {
            boundaries = new float[] {18.5f, 26.7f};
        }

        int[] stands = new int[]{1, 0};
        reportData.type = getType();
        initLevel(reportData, boundaries, stands, NumberUtils.getOnePrecision(mmData.subfat), 1);
        reportData.textInfo = textInfos[reportData.level];

        return reportData;
    }


    public static final String lowString = "适量的皮下脂肪能够保护内脏，还能御寒，你需要增加高蛋白、高热量食物来增加一定脂肪。";
    public static final String middleString = "你的皮下脂肪率处于标准范围。适当的运动加上合理的饮食就能继续保持。";
    public static final String highString = "皮下脂肪率反映了皮下脂肪的厚度，你现在偏高喔，除了有氧减脂外，多进行增肌训练，可以让你尽快拥有完美体形。";

    public static final String[] textInfos = new String[]{
            lowString,
            middleString,
            highString,
    };

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public String getName() {
        return "皮下脂肪率";
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_subfat;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }
}

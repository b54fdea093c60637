/*
 * Grades the waist-to-hip ratio as meeting or missing a single threshold that depends on sex,
 * without using the inherited initLevel. calcReportItemData returns null when the measurement has
 * no ratio. Otherwise it fills the value, the type, a display range of 0.5 to 1.5, one boundary, a
 * level of 0 or 1, the advice text and the distance to the threshold. alwaysValid returns true and
 * getMinAge returns 3, overriding the base class.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class WaistHipCalc extends ReportCalc {
    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel mmData, DeviceInfoModel modelAndFirmwareVersion) {
        // Callers must handle null here, because no report item is built when haveWhr is false.
        if(!mmData.haveWhr()) return null;
        ReportItemData reportItemData = new ReportItemData();
        float value = NumberUtils.getTwoPrecision(mmData.getWhr());
        reportItemData.value = value;
        reportItemData.type = getType();
        reportItemData.minValue = 0.5f;
        reportItemData.maxValue = 1.5f;
        if(mmData.isManData()){
            reportItemData.boundaries = new float[]{0.9f};
            // Only a ratio strictly below 0.9 gets level 0. For example, 0.93 gives level 1 and a
            // difValue of 0.03, which is the absolute gap to the threshold.
            if(value < 0.9f){
                reportItemData.level = 0;
                reportItemData.textInfo = standManTextInfo;
            }else {
                reportItemData.level = 1;
                reportItemData.textInfo = nostandTextInfo;
            }
            reportItemData.difValue = NumberUtils.getTwoPrecision(Math.abs(0.9 - value));
            return reportItemData;
        }else {
            reportItemData.boundaries = new float[]{0.8f};
            // Women use 0.8. A ratio equal to the threshold, such as 0.80, is not below it, so it
            // gets level 1 with nostandTextInfo.
            if(value < 0.8){
                reportItemData.level = 0;
                reportItemData.textInfo = standWomanTextInfo;
            }else {
                reportItemData.level = 1;
                reportItemData.textInfo = nostandTextInfo;
            }
            reportItemData.difValue = NumberUtils.getTwoPrecision(Math.abs(0.8 - value));
            return reportItemData;
        }
    }

    public static final String standManTextInfo = "身材好不好看比例对不对，你的腰臀比已达标，已经拥有令人羡慕的好身材。";
    public static final String standWomanTextInfo = "美不美看比例好不好，你的腰臀比已达标，比例棒棒哒~";
    public static final String nostandTextInfo = "腰臀比不仅是衡量男女身材性感与否的重要标志，也是判定体质健康与否的一大指标，你囤积了过多脂肪，可以通过有氧运动（如上下楼梯）和腹部运动（如仰卧起坐）减少腹部脂肪和增加肌肉来降低腰臀比。";


    @Override
    public String[] getLevelNames() {
        return new String[]{"达标", "不达标"};
    }

    @Override
    public String getName() {
        return "腰臀比";
    }

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_waisthip;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar2_1;
    }

    @Override
    public int getMinAge() {
        return 3;
    }

    @Override
    public boolean alwaysValid() {
        return true;
    }
}

/*
 * Grades body water percentage into three levels (low, standard and ample) and marks whether it
 * counts as standard. calcReportItemData picks boundaries by sex and lets the inherited initLevel
 * set the level from mmData.water. It then derives the stand flag and the advice text from that
 * level, so textInfos must stay in the same order as getLevelNames.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class WaterCalc extends ReportCalc {

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel mmData, DeviceInfoModel modelAndFirmwareVersion) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.unit = "%";

        float[] boundaries;

        // Men use 55 and 65 percent, and everyone else uses 45 and 60.
        if(mmData.isManData()){
            boundaries = new float[] {55f, 65f};
        }else {
            boundaries = new float[] {45f, 60f};
        }
        int[] biggerIsBetterLevels = new int[]{1, 0};
        reportItemData.type = getType();

        initLevel(reportItemData, boundaries, biggerIsBetterLevels, mmData.water, 1);
        // Only level 0, the low band, is marked as not standard. Level 2 also counts as standard,
        // since it carries the ample name and positive advice text.
        reportItemData.setStand(reportItemData.level > 0);
        reportItemData.textInfo = textInfos[reportItemData.level];
        return reportItemData;
    }

    public static final String lowString = "体水分率下降，不但有损健康，更会导致体脂肪率上升，规律的饮食习惯和每天喝足8杯水可以维持正常的体水分水平，充足的水分可以促进代谢，带走废物和身体毒素喔~";
    public static final String middleString = "体水分率和肌肉量有着极其密切的关系，因为肌肉中含大量水分(大概70%），你目前处于标准值，适量饮水，适当运动，均衡饮食，保持好状态就可以喽~";
    public static final String heightString = "身体水分含量高，细胞活性高。充足的水分能帮助你更好地消化食物和吸收养分，并促进代谢，带走废物和毒素，继续保持吧~";

    public static final String[] textInfos = new String[]{
            lowString,
            middleString,
            heightString
    };


    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "充足"};
    }

    @Override
    public String getName() {
        return "体水分";
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_water;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_3;
    }

}

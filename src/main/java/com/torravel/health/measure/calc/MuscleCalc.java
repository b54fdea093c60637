/*
 * Rates the skeletal muscle ratio for the report, using gender-specific standard ranges of 49 to
 * 59 percent for men and 40 to 50 for women. initLevel sets the level from
 * measuredDataModel.muscle and these thresholds. The level then selects one of three advice texts,
 * and a fixed definition of the measure is appended to it. getMinAge returns 18 for this item.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class MuscleCalc extends ReportCalc {
    private static final String highString="如果脂肪比例正常，你应该很喜欢运动，适当的骨胳肌比率能够让你拥有健壮的身型，" +
            "但过高可能会影响你的灵活性。如果脂肪比例偏低，你可能偏瘦，" +
            "平衡身体各项参数，就能拥有健康标准的身材喔~";
    private static final String lowString="你的骨胳肌比率距离理想范围还有一点距离，静态活动过多、不运动会导致基础代谢降低、腰酸背痛、力量下降，也容易诱发心血管疾病，外在表现为发胖喔！";
    private static final String middleString="你的骨胳肌比率处于标准范围。运动量过少或者节食会导致肌肉流失，要保持合理的饮食习惯和适当的运动量来维持喔~";
    private static  final String desc="\n骨骼肌率：人体由多个肌肉组成，其中骨胳肌是可以通过锻炼增加的肌肉。";

    /**
     * Indexed by level in the order low, standard, high, the same order as getLevelNames.
     */
    public static final String[] textInfos ={
            lowString,middleString,highString
    };

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportItemData=new ReportItemData();
        reportItemData.unit="%";

        float[] thresholds;

        if (measuredDataModel.isManData()) {
            // 男性：骨骼肌率：49~59=标准
            thresholds = new float[]{49f, 59f};
        } else {
            // 女性：骨骼肌率：40~50=标准
            thresholds = new float[]{40f, 50f};
        }

        int[] level = new int[]{1, 0};
        // Copies this calculator's id, 8, onto the item before the level is set.
        reportItemData.type=getType();

        initLevel(reportItemData,thresholds,level,measuredDataModel.muscle,1);
        // desc starts with a newline, so the definition appears on its own line after the advice
        // text.
        reportItemData.textInfo= textInfos[reportItemData.level]+desc;

        return reportItemData;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public int getType() {
        return 8;
    }


    @Override
    public String getName() {
        return "骨骼肌率";
    }


    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_muscle;
    }

    @Override
    public int getMinAge() {
        return 18;
    }
}

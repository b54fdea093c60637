/*
 * Builds the protein item of a body report. calcProtein derives a protein percentage from body
 * fat, bone, water and weight. calcReportItemData grades the stored model.protein against
 * boundaries chosen by sex, passing them to ReportCalc.initLevel, and then picks the advice text
 * for the resulting level. The level runs from 0 to 2 and indexes textInfos, getLevelNames and the
 * three bands of the bar3_3 bar.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

/**
 * Description:          蛋白质
 */
public class ProteinCalc extends ReportCalc {

    private final static String desc = "蛋白质:生命的物质基础，是构成细胞的基本有机物。";

    public static final String lowInfo = "蛋白质不⾜会引起基础代谢减少，也会引起肌肉的数量减少。坚持长期运动，适当提高肌肉⽐例，辅于蛋⽩质的补充，可以提升蛋⽩质比例。";
    public static final String middleInfo = "蛋白质是生命活动的主要承担者，你的蛋白质处于标准状态，继续维持吧。";
    public static final String highInfo = "你的蛋白质⽐例充⾜，继续保持的同时也要防止摄取过量哦，蛋白质摄取过量也会在体内转化成脂肪，造成脂肪堆积。";

    public static final String[] textInfos = { lowInfo, middleInfo, highInfo };

    /**
     * 蛋白质 = 100 - 体脂率 - (bone / 10) 占体重的百分比 - 水分；水分或骨量为 0 时为 0
     */
    public static float calcProtein(MeasuredDataModel model) {
        float value = 0;
        // A zero water or bone reading leaves the result at 0. Example: bodyfat 20, bone 25,
        // weight 50 and water 55 give 100 - 20 - 5 - 55 = 20.0.
        if (model.water != 0 && model.bone != 0) {
            value = 100 - model.bodyfat - ( model.bone / 10f / model.weight) * 100 - model.water;
        }
        return NumberUtils.getOnePrecision(value);
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel model, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportItemData = new ReportItemData();

        reportItemData.unit = "%";

        float[] boundaries;

        if (model.isManData()) {
            boundaries = new float[] {16, 18};
        } else {
            boundaries = new float[] {14, 16};
        }

        // The lower edge is RIGHT and the upper edge is LEFT, so both ends are standard. For a
        // man, 16 and 18 both give level 1 and 18.1 gives level 2.
        int[] directions = new int[] {ReportCalc.DIRECTION_RIGHT, ReportCalc.DIRECTION_LEFT};

        // This must be set before initLevel, because initLevel picks the protein display range by
        // data.type: half the lower boundary to twice the upper, which is 8 to 36 for a man.
        reportItemData.type = getType();
        initLevel(reportItemData, boundaries, directions, model.protein, 1);

        // Both the standard and sufficient levels count as standard.
        reportItemData.setStand(reportItemData.level >0);
        reportItemData.textInfo = (textInfos[reportItemData.level] + "\n\n" + desc);

        return reportItemData;
    }

    @Override
    public String[] getLevelNames() {
        return new String[] { "偏低", "标准", "充足"};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_protein;
    }

    @Override
    public int getMinAge() {
        return 18;
    }

    @Override
    public String getName() {
        return "蛋白质";
    }

    @Override
    public int getType() {
        return TYPE_PROTEIN;
    }

}
